package bramevia.live_wallpaper.photo_animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Tumbling leaf: it moves like a snowflake, larger and with a wider swing, and turns about its
 * centre as it goes, faster while it is pushed away from a touch point.
 */
public class LeafSpriteA extends SnowSprite {

	// Degrees, turned by spinRate each step.
	private float angle;
	private float spinRate;

	public LeafSpriteA(Bitmap originalBitmap, int maxY, int maxX) {
		// Fall speed lies in [2, 4) per advance call, scale in [0.4, 0.8), drift in [-1, 1) and
		// swing in [1, 3) px per step at its widest.
		super(originalBitmap, maxY, maxX, randomizer.nextFloat() * 2 + 2,
				randomizer.nextFloat() * 0.4f + 0.4f, randomizer.nextFloat() * 2 - 1,
				randomizer.nextFloat() * 2 + 1);
		angle = randomizer.nextFloat() * 360;
		// Spin lies in [-3, 3) degrees per step.
		spinRate = randomizer.nextFloat() * 6 - 3;
	}

	/**
	 * Draws the leaf at (x, y), turned by its current angle about its centre.
	 */
	@Override
	public void draw(Canvas g, Paint paint) {
		g.save();
		g.rotate(angle, x + bitmap.getWidth() / 2.0f, y + bitmap.getHeight() / 2.0f);
		super.draw(g, paint);
		g.restore();
	}

	/**
	 * The leaf spins three times as fast while it is pushed.
	 */
	@Override
	public void move(float fingerX, float fingerY) {
		angle += spinRate * 3;
		super.move(fingerX, fingerY);
	}

	@Override
	public void advance(boolean downward) {
		angle += spinRate;
		super.advance(downward);
	}
}
