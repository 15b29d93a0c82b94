package bramevia.live_wallpaper.photo_animation;

import android.graphics.Bitmap;

/**
 * Raindrop: a fast snowflake without sway. Unlike the other sprites it has no idle step: the
 * engine makes every drop active and then calls move on each frame, so move is both the fall and
 * the push from the finger. A drop slides sideways away from the touch point when it comes within
 * 80 px of it, so the rain parts around the last touch point.
 */
public class RainSprite extends SnowSprite {

	/**
	 * Takes the width before the height, unlike the other sprite constructors.
	 */
	public RainSprite(Bitmap originalBitmap, int maxX, int maxY) {
		// Fall speed lies in [12, 20) per move call, scale in [0.3, 0.7) and slant in [-1, 1) px
		// per step.
		super(originalBitmap, maxY, maxX, randomizer.nextFloat() * 8 + 12,
				randomizer.nextFloat() * 0.4f + 0.3f, randomizer.nextFloat() * 2 - 1, 0);
	}

	/**
	 * One falling step, then an 8 px slide away from the finger for a drop whose centre lies
	 * within 80 px of it on both axes. A negative finger position (no touch yet) pushes nothing.
	 * The drop stays active.
	 */
	@Override
	public void move(float fingerX, float fingerY) {
		advance(true);

		float dropX = x + bitmap.getWidth() / 2.0f;
		float dropY = y + bitmap.getHeight() / 2.0f;
		if (fingerX >= 0 && fingerY >= 0 && Math.abs(dropX - fingerX) <= 80
				&& Math.abs(dropY - fingerY) <= 80)
			x += dropX <= fingerX ? -8 : 8;
	}
}
