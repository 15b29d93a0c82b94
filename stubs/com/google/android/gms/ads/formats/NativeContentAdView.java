// Stand-in for Google Mobile Ads' content ad view: a FrameLayout that keeps its asset views and
// the ad bound to it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    private View headlineView, imageView, bodyView, callToActionView, logoView, advertiserView;
    private NativeAd nativeAd;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { headlineView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setImageView(View view) { imageView = view; }
    public View getImageView() { return imageView; }
    public void setBodyView(View view) { bodyView = view; }
    public View getBodyView() { return bodyView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setLogoView(View view) { logoView = view; }
    public View getLogoView() { return logoView; }
    public void setAdvertiserView(View view) { advertiserView = view; }
    public View getAdvertiserView() { return advertiserView; }
    public void setNativeAd(NativeAd ad) { nativeAd = ad; }
}
