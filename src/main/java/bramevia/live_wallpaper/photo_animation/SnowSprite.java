package bramevia.live_wallpaper.photo_animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Snowflake: small and slow, it sways gently around a light drift, wraps to the opposite vertical
 * edge in a fresh column once it has left the screen and to the opposite side past a side edge,
 * and can be pushed away from a touch point. LeafSpriteA, RainSprite and CircleSprite move the
 * same way with their own speed, size, drift and sway, and build on this class.
 */
public class SnowSprite {

	static final Random randomizer = new Random();

	Bitmap bitmap;

	float x;
	float y;
	private float fallSpeed;

	private int maxX;
	int endY;
	private boolean active;
	private float windOffset;
	private float sideSpeed;

	// Sway: x moves by sin(swayPhase) * swayWidth each step.
	private float swayPhase;
	private float swayWidth;

	float speedFactor;

	public SnowSprite(Bitmap originalBitmap, int maxY, int maxX) {
		// Fall speed lies in [1, 3) per advance call, scale in [0.2, 0.6) so flakes come in
		// several sizes, drift in [-0.5, 0.5) and sway in [0.5, 1.5) px per step at its widest.
		this(originalBitmap, maxY, maxX, randomizer.nextFloat() * 2 + 1,
				randomizer.nextFloat() * 0.4f + 0.2f, randomizer.nextFloat() - 0.5f,
				randomizer.nextFloat() + 0.5f);
	}

	SnowSprite(Bitmap originalBitmap, int maxY, int maxX, float fallSpeed, float scale,
			float windOffset, float swayWidth) {

		this.fallSpeed = fallSpeed;

		int scaledWidth = (int) (originalBitmap.getWidth() * scale);
		int scaledHeight = (int) (originalBitmap.getHeight() * scale);

		// Fallback for when scaling rounds a side down to zero.
		if (scaledWidth == 0 || scaledHeight == 0) {
			scaledWidth = Math.max(1, originalBitmap.getWidth() / 4);
			scaledHeight = Math.max(1, originalBitmap.getHeight() / 4);
		}

		// The engine may share one source bitmap between sprites, so each keeps its own scaled
		// copy and the source is never recycled here.
		bitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);

		this.maxX = maxX;
		x = randomColumn();
		// Starts fully above the top edge; endY is fully below the bottom edge.
		y = -bitmap.getHeight();
		endY = maxY + bitmap.getHeight();

		sideSpeed = 8;
		active = false;

		this.windOffset = windOffset;
		swayPhase = randomizer.nextFloat() * (float) (2 * Math.PI);
		this.swayWidth = swayWidth;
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
	 * 10% per call from 8; once it falls below 1 it resets to 8 and the sprite turns inactive.
	 */
	public void move(float fingerX, float fingerY) {
		float centreX = x + bitmap.getWidth() / 2.0f;
		float centreY = y + bitmap.getHeight() / 2.0f;
		if (centreX <= fingerX) {
			x -= sideSpeed;
		} else {
			x += sideSpeed;
		}
		if (centreY <= fingerY) {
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
	 * One idle step, downward (falling) or upward (rising) as in Leaf.advance. Past the far edge
	 * the sprite goes back to the edge it came in from, in a fresh column.
	 */
	public void advance(boolean downward) {

		swayPhase += 0.05f;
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
