package bramevia.live_wallpaper.photo_animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Tumbling leaf: it swings from side to side around a slow drift while it turns about its centre,
 * wraps to the opposite vertical edge in a fresh column once it has left the screen, and can be
 * pushed away from a touch point.
 */
public class LeafSpriteA {

	private Bitmap bitmap;

	private float x;
	private float y;
	private float fallSpeed;

	private int maxX;
	private int endY;
	private boolean active;
	private float windOffset;
	private float sideSpeed;
	private int scaledWidth;
	private int scaledHeight;

	// Side-to-side swing: x moves by sin(swingPhase) * swingWidth each step.
	private float swingPhase;
	private float swingWidth;
	// Degrees, turned by spinRate each step.
	private float angle;
	private float spinRate;

	private Random randomizer = new Random();

	float speedFactor;

	public LeafSpriteA(Bitmap originalBitmap, int maxY, int maxX) {

		// Fall speed lies in [2, 4) per advance call.
		fallSpeed = randomizer.nextFloat() * 2 + 2;

		// Scale lies in [0.4, 0.8).
		float scale = randomizer.nextFloat() * 0.4f + 0.4f;

		scaledWidth = (int) (originalBitmap.getWidth() * scale);
		scaledHeight = (int) (originalBitmap.getHeight() * scale);

		// Fallback for when scaling rounds a side down to zero.
		if (scaledWidth == 0 || scaledHeight == 0) {
			scaledWidth = Math.max(1, originalBitmap.getWidth() / 4);
			scaledHeight = Math.max(1, originalBitmap.getHeight() / 4);
		}

		bitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);

		this.maxX = maxX;
		x = randomColumn();
		// Starts fully above the top edge; endY is fully below the bottom edge.
		y = -bitmap.getHeight();
		endY = maxY + bitmap.getHeight();

		sideSpeed = 8;
		active = false;

		// For simlating wind: a drift in [-1, 1) px per step.
		windOffset = randomizer.nextFloat() * 2 - 1;

		swingPhase = randomizer.nextFloat() * (float) (2 * Math.PI);
		// Swing lies in [1, 3) px per step at its widest.
		swingWidth = randomizer.nextFloat() * 2 + 1;
		angle = randomizer.nextFloat() * 360;
		// Spin lies in [-3, 3) degrees per step.
		spinRate = randomizer.nextFloat() * 6 - 3;
	}

	/**
	 * Column in [0, maxX - width), or 0 on a screen narrower than the bitmap.
	 */
	private float randomColumn() {
		return randomizer.nextFloat() * Math.max(0, maxX - bitmap.getWidth());
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean isActive) {
		this.active = isActive;
	}

	/**
	 * Draws the leaf at (x, y), turned by its current angle about its centre.
	 */
	public void draw(Canvas g, Paint paint) {
		g.save();
		g.rotate(angle, x + bitmap.getWidth() / 2.0f, y + bitmap.getHeight() / 2.0f);
		g.drawBitmap(bitmap, x, y, paint);
		g.restore();
	}

	/**
	 * Same push as Leaf.move: moves away from the finger diagonally by sideSpeed, which shrinks
	 * 10% per call from 8; once it falls below 1 it resets to 8 and the leaf turns inactive. The
	 * leaf spins three times as fast while it is pushed.
	 */
	public void move(float fingerX, float fingerY) {
		float leafX = x + bitmap.getWidth() / 2.0f;
		float leafY = y + bitmap.getHeight() / 2.0f;
		if (leafX <= fingerX) {
			x -= sideSpeed;
		} else {
			x += sideSpeed;
		}
		if (leafY <= fingerY) {
			y -= sideSpeed;
		} else {
			y += sideSpeed;
		}
		angle += spinRate * 3;
		sideSpeed *= 0.9;

		if (sideSpeed < 1) {
			sideSpeed = 8;
			active = false;
		}
	}

	/**
	 * One idle step, downward (falling) or upward (rising) as in Leaf.advance. Past the far edge
	 * the leaf goes back to the edge it came in from, in a fresh column.
	 */
	public void advance(boolean downward) {

		swingPhase += 0.05f;
		x += windOffset + (float) Math.sin(swingPhase) * swingWidth;
		angle += spinRate;

		if (downward) {
			y += fallSpeed;
			if (y >= endY) {
				y = -bitmap.getHeight();
				x = randomColumn();
			}
		} else {
			y -= fallSpeed;
			if (y <= -bitmap.getHeight()) {
				y = endY;
				x = randomColumn();
			}
		}
	}

	public void readSettings() {
		// Copies the current LeafSettingsActivity.bubbleNumber into speedFactor.
		speedFactor = LeafSettingsActivity.bubbleNumber;
	}
}
