/*
 * Settings row holding an integer that is chosen with a seek bar whose range is shifted by a
 * minimum. The bar spans 0 to max - min, so every conversion adds or subtracts minValue, while
 * value holds the shifted, stored number. The framework calls onCreateView and then onBindView,
 * which moves the single SeekBar into the new row and calls updateViews to sync the summary and
 * the bar. Dragging goes through onProgressChanged, which clamps the value, asks the change
 * listener, then stores and persists it.
 */
package bramevia.live_wallpaper.photo_animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private TextView summaryView;
    private final String logTag = getClass().getName();
    private int maxValue = 100, minValue = 0;
    public int value=0;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShouldDisableView(true);
        initSeekBar(context, attrs);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setShouldDisableView(true);
        initSeekBar(context, attrs);
    }

    private void initSeekBar(Context context, AttributeSet attrs) {

        readAttributes(attrs);
        seekBar = new SeekBar(context, attrs);
        // With min 10 and max 60 the bar spans 0 to 50, and progress 20 stands for value 30.
        seekBar.setMax(maxValue - minValue);
        seekBar.setOnSeekBarChangeListener(this);

    }

    private void readAttributes(AttributeSet attrs) {

        // max comes from the Android namespace and min from a separate custom namespace; they fall
        // back to 100 and 0 when absent.
        maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        minValue = attrs.getAttributeIntValue("http://flatworld.eu", "min", 0);
    }

    protected void updateViews(View view) {

        try
        {
            summaryView =  (TextView) ((LinearLayout) view).findViewById(android.R.id.summary);
            summaryView.setText(String.valueOf(value));
            summaryView.setMinimumWidth(30);
            seekBar.setProgress(value - minValue);
        }
        catch(Exception e) {
            Log.e(logTag, "Error updating seek bar preference", e);
        }
    }

    @Override
    public void onBindView(View view) {

        super.onBindView(view);
        try
        {
            // move our seekbar to the new view we've been given
            ViewParent oldContainer = seekBar.getParent();
            ViewGroup newContainer = (ViewGroup) view.findViewById(R.id.seekBarPrefBarContainer);

            // One SeekBar instance lives as long as the preference, but rows are re-inflated and a
            // view may have only one parent, so the bar is detached from the old row before it is
            // added to the new one.
            if (oldContainer != newContainer) {

                // remove the seekbar from the old view
                if (oldContainer != null)
                    ((ViewGroup) oldContainer).removeView(seekBar);

                // remove the existing seekbar (there may not be one) and add ours
                newContainer.removeAllViews();
                newContainer.addView(seekBar, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            TextView title = (TextView) view.findViewById(android.R.id.title);
            title.setEnabled(isEnabled());
            TextView summary = (TextView) view.findViewById(android.R.id.summary);
            summary.setEnabled(isEnabled());
            seekBar.setEnabled(isEnabled());
        }
        catch(Exception e) {
            Log.e(logTag, "Error binding view", e);
        }

        updateViews(view);
    }

    @Override

    protected View onCreateView(ViewGroup parent) {
        LinearLayout layout = null;
        try
        {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) li.inflate(R.layout.seek_bar_preference, parent, false);
        }
        catch(Exception e)
        {
            Log.e(logTag, "Error creating seek bar preference", e);
        }
        return layout;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {

        // Falls back to 50 when the defaultValue attribute holds no integer.
        return a.getInt(index, 50);
    }

    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {

        value += minValue;
        // Example of the clamp: with min 10 and max 60, progress 55 gives 65, which is stored as
        // 60.
        if(value > maxValue)
            value = maxValue;
        else if(value < minValue)
            value = minValue;

        // change rejected, revert to the previous value
        if(!callChangeListener(value)) {
            seek.setProgress(this.value - minValue);
            return;
        }

        // change accepted, store it
        this.value = value;
        // summaryView is the one found by the most recent updateViews call.
        summaryView.setText(String.valueOf(value));
        persistInt(value);
    }

    @Override

    protected void onSetInitialValue(boolean restoreValue, Object defaultValueObj) {
        int temp = 0;
        // Restoring reads the persisted int, falling back to the current value, which is 0 before
        // anything has been set.
        if(restoreValue)
            temp = getPersistedInt(value);
        else {
            try {
                // A default that is not an Integer is logged, and temp stays 0, which is still
                // persisted.
                temp = (Integer)defaultValueObj;
            } catch(Exception ex) {
                Log.e(logTag, "Invalid default value: " + defaultValueObj.toString(), ex);
            }
            persistInt(temp);
        }
        this.value = temp;
    }

    public void onStartTrackingTouch(SeekBar seek) {}

    public void onStopTrackingTouch(SeekBar seek) {

        setSummary(""+value);
         String key = getKey();
        // Needs a key to be set. Only "bubblenumber" publishes into
        // LeafSettingsActivity.bubbleNumber, the stored value, with minValue added back.
        if(key.equals("bubblenumber"))
        {
            LeafSettingsActivity.bubbleNumber = value;
        }
        // notifyChanged makes the framework rebind the row, so onBindView and updateViews run
        // again.
        notifyChanged();

    }
}
