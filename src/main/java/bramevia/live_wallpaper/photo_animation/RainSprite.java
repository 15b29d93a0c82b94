package bramevia.live_wallpaper.photo_animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Raindrop. Unlike the other sprites it has no idle step: the engine makes every drop active and
 * then calls move on each frame, so move is both the fall and the push from the finger. A drop
 * falls fast with a slight slant, slides sideways away from the touch point when it comes within
 * 80 px of it, and starts again above the top edge in a fresh column once it has left the bottom.
 */
public class RainSprite {

	/**
	 * Half the side of the box around the touch point that pushes drops aside; the engine wakes
	 * the other sprites within the same distance.
	 */
	static final int PUSH_RANGE = 80;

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

	private Random randomizer = new Random();

	float speedFactor;

	/**
	 * Takes the width before the height, unlike the other sprite constructors.
	 */
	public RainSprite(Bitmap originalBitmap, int maxX, int maxY) {

		// Fall speed lies in [12, 20) per move call.
		fallSpeed = randomizer.nextFloat() * 8 + 12;

		// Scale lies in [0.3, 0.7).
		float scale = randomizer.nextFloat() * 0.4f + 0.3f;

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

		// Slant lies in [-1, 1) px per step.
		windOffset = randomizer.nextFloat() * 2 - 1;
	}

	/**
	 * Column in [0, maxX - width), or 0 on a screen narrower than the bitmap.
	 */
	private float randomColumn() {
		return randomizer.nextFloat() * Math.max(0, maxX - bitmap.getWidth());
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
	 * One step: falls by fallSpeed and slants by windOffset. A drop whose centre lies within
	 * PUSH_RANGE of the finger on both axes also slides sideSpeed (8) pixels away from it, so the
	 * rain parts around the last touch point. A negative finger position (no touch yet) pushes
	 * nothing. The drop stays active.
	 */
	public void move(float fingerX, float fingerY) {
		y += fallSpeed;
		x += windOffset;

		if (fingerX >= 0 && fingerY >= 0) {
			float dropX = x + bitmap.getWidth() / 2.0f;
			float dropY = y + bitmap.getHeight() / 2.0f;
			if (Math.abs(dropX - fingerX) <= PUSH_RANGE
					&& Math.abs(dropY - fingerY) <= PUSH_RANGE) {
				if (dropX <= fingerX)
					x -= sideSpeed;
				else
					x += sideSpeed;
			}
		}

		if (y >= endY) {
			y = -bitmap.getHeight();
			x = randomColumn();
		}
	}

	public void readSettings() {
		// Copies the current LeafSettingsActivity.bubbleNumber into speedFactor.
		speedFactor = LeafSettingsActivity.bubbleNumber;
	}
}
