package bramevia.live_wallpaper.photo_animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Small rising bubble. It starts just below the bottom edge in a random column, rises with its own
 * drift plus the wind passed to applyWind, wraps back to the bottom of its column once it has left
 * the top, wraps sideways at the left and right edges, and can be pushed away from a touch point.
 */
public class CircleSprite {

	private Bitmap bitmap;

	private float x;
	private float y;
	private float riseSpeed;

	private int maxX;
	private int endY;
	private float startX;
	private boolean active;
	private float windOffset;
	private float sideSpeed;
	private int scaledWidth;
	private int scaledHeight;

	float speedFactor;

	/**
	 * size is the "bubblesize" setting. 0 picks a random scale in [0.3, 1.0) for each circle, 1 to
	 * 3 fix it at 0.4, 0.7 and 1.0 of the source bitmap, and values above 3 count as 3.
	 */
	public CircleSprite(Bitmap originalBitmap, int maxY, int maxX, int size) {

		Random randomizer = new Random();
		// Rise speed lies in [2, 5) per applyWind call.
		riseSpeed = randomizer.nextFloat() * 3 + 2;

		float scale;
		if (size <= 0)
			scale = randomizer.nextFloat() * 0.7f + 0.3f;
		else
			scale = Math.min(size, 3) * 0.3f + 0.1f;

		scaledWidth = (int) (originalBitmap.getWidth() * scale);
		scaledHeight = (int) (originalBitmap.getHeight() * scale);

		// Fallback for when scaling rounds a side down to zero.
		if (scaledWidth == 0 || scaledHeight == 0) {
			scaledWidth = Math.max(1, originalBitmap.getWidth() / 4);
			scaledHeight = Math.max(1, originalBitmap.getHeight() / 4);
		}

		// The source bitmap is shared by every circle, so each one keeps its own scaled copy and
		// the source is never recycled here.
		bitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);

		this.maxX = maxX;
		// Start column lies in [0, maxX - width), or 0 on a screen narrower than the bitmap.
		startX = randomizer.nextFloat() * Math.max(0, maxX - bitmap.getWidth());
		x = startX;

		// Circles are added one per frame, so each starts up to a quarter screen below the bottom
		// edge to spread them out instead of rising in one clump.
		endY = maxY;
		y = endY + randomizer.nextFloat() * maxY / 4;

		sideSpeed = 8;
		active = false;

		// Own drift lies in [-1, 1) px per step.
		windOffset = randomizer.nextFloat() * 2 - 1;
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
	 * One idle step: rises by riseSpeed and moves sideways by its own drift plus wind (pixels per
	 * step, positive to the right). Above the top edge it goes back below the bottom edge in its
	 * start column; past a side edge it comes back in at the other side.
	 */
	public void applyWind(int wind) {
		y -= riseSpeed;
		x += windOffset + wind;

		if (y <= -bitmap.getHeight()) {
			y = endY;
			x = startX;
		}

		if (x > maxX)
			x = -bitmap.getWidth();
		else if (x < -bitmap.getWidth())
			x = maxX;
	}

	/**
	 * Same push as Leaf.move: moves away from the finger diagonally by sideSpeed, which shrinks
	 * 10% per call from 8; once it falls below 1 it resets to 8 and the circle turns inactive.
	 */
	public void move(float fingerX, float fingerY) {
		float circleX = x + bitmap.getWidth() / 2.0f;
		float circleY = y + bitmap.getHeight() / 2.0f;
		if (circleX <= fingerX) {
			x -= sideSpeed;
		} else {
			x += sideSpeed;
		}
		if (circleY <= fingerY) {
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

	public void readSettings() {
		// Copies the current LeafSettingsActivity.bubbleNumber into speedFactor.
		speedFactor = LeafSettingsActivity.bubbleNumber;
	}
}
