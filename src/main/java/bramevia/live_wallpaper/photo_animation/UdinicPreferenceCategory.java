/*
 * Preference category header restyled with a gray background and black text.
 */
package bramevia.live_wallpaper.photo_animation;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class UdinicPreferenceCategory extends PreferenceCategory {

    public UdinicPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public UdinicPreferenceCategory(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public UdinicPreferenceCategory(Context context) {

        super(context);
    }


    @Override
    protected View onCreateView(ViewGroup parent) {

        // The cast assumes the default category view is a TextView; any other view type makes it
        // throw ClassCastException.
        TextView titleView = (TextView) super.onCreateView(parent);
        titleView.setBackgroundColor(Color.GRAY);
        titleView.setTextColor(Color.BLACK);
        // The view the framework created is returned, so only its colours differ.
        return titleView;

    }
}
