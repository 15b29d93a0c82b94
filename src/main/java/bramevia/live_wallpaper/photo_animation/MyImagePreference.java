/*
 * Settings row that shows an image and text and never stores a value. Callers set text and
 * imageResource before the row is bound; onBindView then finds both views in the inflated layout
 * and fills them.
 */
package bramevia.live_wallpaper.photo_animation;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MyImagePreference extends Preference {

    private ImageView imageView;
    private TextView textView;
    public String text;
    public int imageResource;

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        imageView = (ImageView) view.findViewById(R.id.recommend_image );
        textView = (TextView) view.findViewById(R.id.recommend_text);

        imageView.setImageResource(imageResource);
        textView.setText(text);
    }

    public MyImagePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImagePreference(Context context) {
        super(context);
    }

    @Override
    public boolean isPersistent(){
        return false;
    }
}
