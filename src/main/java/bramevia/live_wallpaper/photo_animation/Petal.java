/*
 * Models one petal sprite that falls or rises at a random speed with a fixed wind step, wrapping
 * at the far edge back to a home column in the middle third of the width. Unlike Leaf it has no
 * fade, and its paint is static, so every petal draws with one shared Paint. move pushes it away
 * from a touch point in shrinking steps, as Leaf does.
 */
package bramevia.live_wallpaper.photo_animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Petal{

	private Bitmap bitmap;

	private float x;
	private float y;
	private float fallSpeed;


	private int endY;
	private float homeX;
	private boolean active;
	private float windOffset;
	private float sideSpeed;
	private int scaledWidth;
	private int scaledHeight;

	float speedFactor;
	/**
	 * Static, so it is shared by all petals and the alpha set by any constructor applies to every
	 * one.
	 */
	static Paint paint = new Paint();
	int alpha = 255;

	public Petal(Bitmap originalBitmap, int maxY, int maxX) {

		Random randomizer = new Random();

		// Speed per tick lies in [3, 6).
		fallSpeed = randomizer.nextFloat() * 3 + 3;
		float scale = randomizer.nextFloat()* .4f;
		// Draws at or below 0.1 become 0.3, so scale lies in (0.1, 0.4); createScaledBitmap then
		// halves the result again.
		if(scale <= 0.1)
		{
			scale = .3f;
		}

		scaledWidth = (int)(originalBitmap.getWidth()*scale);
		scaledHeight = (int)(originalBitmap.getHeight()*scale);

		if(scaledWidth == 0 || scaledHeight == 0)
		{
			scaledWidth = originalBitmap.getWidth()/4;
			scaledHeight = originalBitmap.getHeight()/4;
		}
		bitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth/2, scaledHeight/2, true);

		// maxX/3 is integer division; with maxX 900 the home column lies in [300, 600).
		homeX = maxX/3 + (randomizer.nextFloat() * maxX)/3;
		x = homeX;
		y = -this.bitmap.getHeight();
		endY = maxY + this.bitmap.getHeight();

		sideSpeed = 8;
		active = false;

		// For simlating wind.
		windOffset = randomizer.nextFloat() * 3;
		if (windOffset >= 1.5)
			windOffset -= 3; // 50% chance that wind blows to the left

		paint.setAlpha(alpha);
	}

	public float getX() {
		return x;
	}

	public void draw(Canvas g, Paint paint) {
		g.drawBitmap(bitmap, x-50, y, this.paint);
	}

	public void setActive(boolean isActive) {
		this.active = isActive;
	}

	public float getY() {
		return y;
	}

	public void move(float fingerX, float fingerY) {
		float leafX = x + bitmap.getWidth() / 2.0f;
		float leafY = y + bitmap.getHeight() / 2.0f;
		if (leafX <= fingerX) {
			x -= sideSpeed;
			if (leafY <= fingerY) {
				y -= sideSpeed;
			} else {
				y += sideSpeed;
			}
		} else {
			x += sideSpeed;
			if (leafY <= fingerY) {
				y -= sideSpeed;
			} else {
				y += sideSpeed;
			}
		}
		// As in Leaf, the step falls below 1 on the 20th call, which resets it to 8 and clears
		// active.
		sideSpeed *= 0.9;

		if (sideSpeed < 1) {
			sideSpeed = 8;
			active = false;
		}
	}

	public void advance(boolean downward) {

		if (downward)
		{
			y += fallSpeed;
			x+=windOffset;
			if (y >= endY) {
				y = -bitmap.getHeight();
				x = homeX;
			}
		}
		else {

			y -= fallSpeed;
			x+=windOffset;
			if (y <= -bitmap.getHeight()) {
				y = endY;
				x = homeX;

			}

		}
	}

	public boolean isActive() {
		return active;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void readSettings() {
		speedFactor = LeafSettingsActivity.bubbleNumber;
	}
}
