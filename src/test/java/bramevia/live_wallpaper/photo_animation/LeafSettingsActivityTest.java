/*
 * Robolectric tests for the leaf settings screen. They drive its preference list the way a user
 * would, through a list dialog, a checkbox and a seek bar, and read back what lands in the default
 * SharedPreferences and in the static LeafSettingsActivity.bubbleNumber. The second test calls
 * SeekBarPreference directly to check how its min offset, clamping, change veto and initial value
 * work. The position and seekBar helpers find a preference row by key, so the tests do not depend
 * on list order.
 */
package bramevia.live_wallpaper.photo_animation;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeafSettingsActivityTest {

    private LeafSettingsActivity activity;
    private ListView list;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The field is static and outlives each activity, so it is reset here; otherwise the 15
        // asserted below could be left over from an earlier test.
        LeafSettingsActivity.bubbleNumber = 0;
        activity = Robolectric.buildActivity(LeafSettingsActivity.class).setup().get();
        list = activity.getListView();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void changesReachTheDefaultSharedPreferences() {
        // Row 0 is the recommend header, not a Preference, which is why position skips
        // non-Preference items.
        assertEquals(activity.getString(R.string.settings_recommend_text),
                ((TextView) list.getChildAt(0).findViewById(R.id.recommend_text)).getText().toString());

        list.performItemClick(null, position("Heart_direction"), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        // The item click posts the dismiss on the dialog's window, which this host never attaches.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        list.performItemClick(null, position("touchbubble"), 0);
        SeekBar bar = seekBar("bubblenumber");
        // Three quarters along the usable track, between the paddings. The expected stored value
        // for this tap is 15.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));

        assertEquals("6", prefs.getString("Heart_direction", null));
        // A touchbubble checkbox that was on comes back off after one click; the default true only
        // shows if the key was never written.
        assertFalse(prefs.getBoolean("touchbubble", true));
        assertEquals(15, prefs.getInt("bubblenumber", 0));
        assertEquals(15, LeafSettingsActivity.bubbleNumber);
    }

    @Test
    public void seekBarPreferenceOffsetsByMinClampsAndPutsARejectedChangeBack() {
        SeekBar bar = seekBar("bubblesize");
        SeekBarPreference pref = (SeekBarPreference) list.getItemAtPosition(position("bubblesize"));
        TextView summary = (TextView) ((View) bar.getParent().getParent()).findViewById(android.R.id.summary);

        // With the starting min, progress 9 is out of range and the value stored is clamped to 3.
        pref.onProgressChanged(bar, 9, true);
        assertEquals(3, prefs.getInt("bubblesize", -1));
        ReflectionHelpers.setField(pref, "minValue", 1);
        // With minValue 1 the stored value is progress plus min, so progress 1 gives 2, and the
        // row's summary shows the same number.
        pref.onProgressChanged(bar, 1, true);
        assertEquals(2, prefs.getInt("bubblesize", -1));
        assertEquals("2", summary.getText().toString());
        // Progress below zero is clamped at the minimum, storing 1.
        pref.onProgressChanged(bar, -5, true);
        assertEquals(1, prefs.getInt("bubblesize", -1));

        // A listener that rejects every change makes the preference put the bar back: the stored 1
        // minus min 1 gives progress 0, and the stored value is left alone.
        pref.setOnPreferenceChangeListener((preference, value) -> false);
        bar.setProgress(2);
        assertEquals(0, bar.getProgress());
        assertEquals(1, prefs.getInt("bubblesize", -1));

        // A default that is not an Integer gives 0, and that 0 is stored.
        prefs.edit().putInt("bubblesize", 3).commit();
        pref.onSetInitialValue(false, "2");
        assertEquals(0, pref.value);
        assertEquals(0, prefs.getInt("bubblesize", -1));
    }

    private int position(String key) {
        // Scans every adapter item and returns the first Preference whose key matches; a missing
        // key fails the test with that key as the message.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) instanceof Preference
                    && key.equals(((Preference) list.getItemAtPosition(i)).getKey()))
                return i;
        throw new AssertionError(key);
    }

    /** Scrolls the row of key into view and returns the SeekBar it shows. */
    private SeekBar seekBar(String key) {
        int position = position(key);
        list.setSelection(position);
        // setSelection only schedules the scroll, so the main looper has to run before the row
        // exists as a child view.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only the visible rows, so the adapter position is shifted by the first
        // visible one.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The SeekBar is the first child of the row's bar container.
        return (SeekBar) ((ViewGroup) row.findViewById(R.id.seekBarPrefBarContainer)).getChildAt(0);
    }
}
