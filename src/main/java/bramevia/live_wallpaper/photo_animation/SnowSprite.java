package bramevia.live_wallpaper.photo_animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Snowflake: small and slow, it sways gently around a light drift, wraps to the opposite vertical
 * edge in a fresh column once it has left the screen and to the opposite side past a side edge,
 * and can be pushed away from a touch point.
 */
public class SnowSprite {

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

	// Sway: x moves by sin(swayPhase) * swayWidth each step.
	private float swayPhase;
	private float swayWidth;

	private Random randomizer = new Random();

	float speedFactor;

	public SnowSprite(Bitmap originalBitmap, int maxY, int maxX) {

		// Fall speed lies in [1, 3) per advance call.
		fallSpeed = randomizer.nextFloat() * 2 + 1;

		// Scale lies in [0.2, 0.6), so flakes come in several sizes.
		float scale = randomizer.nextFloat() * 0.4f + 0.2f;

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

		// For simlating wind: a drift in [-0.5, 0.5) px per step.
		windOffset = randomizer.nextFloat() - 0.5f;

		swayPhase = randomizer.nextFloat() * (float) (2 * Math.PI);
		// Sway lies in [0.5, 1.5) px per step at its widest.
		swayWidth = randomizer.nextFloat() + 0.5f;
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

	public void draw(Canvas g, Paint paint) {
		g.drawBitmap(bitmap, x, y, paint);
	}

	/**
	 * Same push as Leaf.move: moves away from the finger diagonally by sideSpeed, which shrinks
	 * 10% per call from 8; once it falls below 1 it resets to 8 and the flake turns inactive.
	 */
	public void move(float fingerX, float fingerY) {
		float flakeX = x + bitmap.getWidth() / 2.0f;
		float flakeY = y + bitmap.getHeight() / 2.0f;
		if (flakeX <= fingerX) {
			x -= sideSpeed;
		} else {
			x += sideSpeed;
		}
		if (flakeY <= fingerY) {
			y -= sideSpeed;
		} else {
			y += sideSpeed;
		}
		sideSpeed *= 0.9;

		if (sideSpeed < 1) {
			sideSpeed = 8;
			active = false;
		}
	}

	/**
	 * One idle step, downward (falling) or upward (rising) as in Leaf.advance.
	 */
	public void advance(boolean downward) {

		swayPhase += 0.03f;
		x += windOffset + (float) Math.sin(swayPhase) * swayWidth;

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

		if (x > maxX)
			x = -bitmap.getWidth();
		else if (x < -bitmap.getWidth())
			x = maxX;
	}

	public void readSettings() {
		// Copies the current LeafSettingsActivity.bubbleNumber into speedFactor.
		speedFactor = LeafSettingsActivity.bubbleNumber;
	}
}
