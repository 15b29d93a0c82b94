// Stand-in for Google Mobile Ads' content native ad: a plain test ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {

    public NativeContentAd(Context context) {
        super(context);
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public CharSequence getHeadline() {
        // The headline is fixed here, whereas the real SDK returns the loaded ad's own headline.
        return "Test content ad";
    }

    public CharSequence getBody() {
        return "Test content to read";
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public Image getLogo() {
        return solidImage(Color.MAGENTA);
    }

    public List<Image> getImages() {
        return Collections.singletonList(solidImage(Color.YELLOW));
    }

    public CharSequence getAdvertiser() {
        return "Test advertiser";
    }
}
