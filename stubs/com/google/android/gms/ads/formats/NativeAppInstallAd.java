// Stand-in for Google Mobile Ads' app-install native ad: a plain test ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {

    public NativeAppInstallAd(Context context) {
        super(context);
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public CharSequence getHeadline() {
        // The headline is fixed here, whereas the real SDK returns the loaded ad's own headline.
        return "Test app-install ad";
    }

    public CharSequence getBody() {
        return "A test app to install";
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return solidImage(Color.BLUE);
    }

    public List<Image> getImages() {
        return Collections.singletonList(solidImage(Color.CYAN));
    }

    public Double getStarRating() {
        return 4.5;
    }

    public CharSequence getPrice() {
        return "Free";
    }
}
