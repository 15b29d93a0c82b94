// Stand-in for Google Mobile Ads' native ad base: a test ad whose images are small solid
// bitmaps.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    final Context context;

    NativeAd(Context context) {
        this.context = context;
    }

    Image solidImage(int color) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new Image(new BitmapDrawable(context.getResources(), bitmap));
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
