package bramevia.live_wallpaper.photo_animation;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings activity of the live wallpaper, named in xml/wallpaper. It shows xml/leaf_settings,
 * whose keys are the ones LeafFallingService1 reads. The screen writes to the default shared
 * preferences, and a running engine picks each change up through its preference listener.
 */
public class LeafSettingsActivity extends PreferenceActivity {

	/**
	 * Raw progress of the "bubblenumber" bar, written by SeekBarPreference.onStopTrackingTouch and
	 * copied by every sprite's readSettings into its speedFactor.
	 */
	public static int bubbleNumber;

	/**
	 * Particle cap: every particle list of the engine stops growing at this size, and the engine
	 * moves and draws at most this many sprites of a list. With 20, circles fill in 20 frames,
	 * bubbles in about 40 and the others in about 100, as the engine's spawn cadence expects. It
	 * is not final, so lowering it at run time leaves the extra sprites in their lists, skipped.
	 */
	public static int defaultBubbleCount = 20;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.leaf_settings);

		// MyImagePreference reads its public fields when the row is bound, which happens after
		// onCreate, so they are set here.
		MyImagePreference recommend = (MyImagePreference) findPreference("recommend");
		recommend.text = getString(R.string.settings_recommend_text);
		recommend.imageResource = R.drawable.slectpic;
	}
}
