package bramevia.live_wallpaper.photo_animation;

import android.graphics.Bitmap;

/**
 * Small rising bubble: a snowflake without sway that rises instead of falling, starts below the
 * bottom edge and also drifts with the wind passed to applyWind.
 */
public class CircleSprite extends SnowSprite {

	/**
	 * size is the "bubblesize" setting. 0 picks a random scale in [0.3, 1.0) for each circle, 1 to
	 * 3 fix it at 0.4, 0.7 and 1.0 of the source bitmap, and values above 3 count as 3.
	 */
	public CircleSprite(Bitmap originalBitmap, int maxY, int maxX, int size) {
		// Rise speed lies in [2, 5) per applyWind call and drift in [-1, 1) px per step.
		super(originalBitmap, maxY, maxX, randomizer.nextFloat() * 3 + 2,
				size <= 0 ? randomizer.nextFloat() * 0.7f + 0.3f : Math.min(size, 3) * 0.3f + 0.1f,
				randomizer.nextFloat() * 2 - 1, 0);
		// Circles are added one per frame, so each starts up to a quarter screen below the bottom
		// edge to spread them out instead of rising in one clump.
		y = endY + randomizer.nextFloat() * maxY / 4;
	}

	/**
	 * One idle step: rises and moves sideways by its own drift plus wind (pixels per step,
	 * positive to the right), wrapping as a snowflake does.
	 */
	public void applyWind(int wind) {
		x += wind;
		advance(false);
	}
}
