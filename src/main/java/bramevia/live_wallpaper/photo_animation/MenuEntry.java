/*
 * Plain holder pairing an icon and a title with the Intent to launch.
 */
package bramevia.live_wallpaper.photo_animation;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class MenuEntry {
	public Drawable icon;
	public CharSequence title;
	public Intent intent;
}
