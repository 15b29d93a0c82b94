package bramevia.live_wallpaper.photo_animation;

import android.graphics.Bitmap;

/**
 * Second leaf list of the wallpaper. It moves exactly like LeafSpriteA; only the bitmap the engine
 * passes in differs, so it reuses LeafSpriteA as it is.
 */
public class LeafSpriteB extends LeafSpriteA {

	public LeafSpriteB(Bitmap originalBitmap, int maxY, int maxX) {
		super(originalBitmap, maxY, maxX);
	}
}
