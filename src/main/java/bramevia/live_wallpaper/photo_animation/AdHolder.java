package bramevia.live_wallpaper.photo_animation;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * One preloaded native ad slot, filled by FrontActivity and read by the later screens. Either
 * format may arrive; each has its own ready flag.
 */
public class AdHolder {
	private NativeAppInstallAd appInstallAd;
	private NativeContentAd contentAd;
	private boolean appInstallAdReady, contentAdReady;

	public NativeAppInstallAd getAppInstallAd() {
		return appInstallAd;
	}

	public void setAppInstallAd(NativeAppInstallAd appInstallAd) {
		this.appInstallAd = appInstallAd;
	}

	public boolean isAppInstallAdReady() {
		return appInstallAdReady;
	}

	public void setAppInstallAdReady(boolean appInstallAdReady) {
		this.appInstallAdReady = appInstallAdReady;
	}

	public NativeContentAd getContentAd() {
		return contentAd;
	}

	public void setContentAd(NativeContentAd contentAd) {
		this.contentAd = contentAd;
	}

	public boolean isContentAdReady() {
		return contentAdReady;
	}

	public void setContentAdReady(boolean contentAdReady) {
		this.contentAdReady = contentAdReady;
	}
}
