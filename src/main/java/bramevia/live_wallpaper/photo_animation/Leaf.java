/*
 * Models one falling leaf sprite that drifts sideways by a per-leaf wind step and is visible only
 * in the lower half of the screen. The constructor fixes speed, size and wind. On each frame
 * advance moves it down or up, wraps it at the far edge back to the horizontal centre, and calls
 * updateAlpha to hide it while it is in the upper half. move pushes it away from a touch point in
 * shrinking steps until the step falls below 1, which clears active.
 */
package bramevia.live_wallpaper.photo_animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Leaf {

	private Bitmap bitmap;

	private float x;
	private float y;
	private float fallSpeed;
	float driftRate;


	private int endY;
	private float startX;
	private boolean active;
	private float windOffset;
	private float sideSpeed;
	private int scaledWidth;
	private int scaledHeight;

	float speedFactor;
	/**
	 * Each leaf's own paint, so the alpha one leaf sets applies to that leaf alone.
	 */
	Paint paint = new Paint();
	int alpha = 255;
	public Leaf(Bitmap originalBitmap, int maxY, int maxX, int mode) {

		Random randomizer = new Random();
		// Speed per tick lies in [1, 5).
		fallSpeed = randomizer.nextFloat() * 4 + 1;

		// Modes other than 0 to 3 leave driftRate at 0.
		if(mode==0)
		{
			driftRate = randomizer.nextFloat()*0.3f;
			if(driftRate<=0.01)
			{
				driftRate = 0.1f;
			}
		}
		else if(mode == 3)
			driftRate = 0.3f;
		else if(mode == 2)
			driftRate = 0.2f;
		else if(mode == 1)
			driftRate = 0.1f;

		// nextFloat() is below 1, so the product is at most 0.5 and scale always ends as 0.5.
		float scale = randomizer.nextFloat()* .5f;

		if(scale <= 0.5f)
		{
			scale = .5f;
		}

		scaledWidth = (int)(originalBitmap.getWidth()*scale);
		scaledHeight = (int)(originalBitmap.getHeight()*scale);

		// Guards tiny sources: a 1-pixel side times 0.5 casts to 0, and createScaledBitmap rejects
		// a zero size.
		if(scaledWidth == 0 || scaledHeight == 0)
		{
			scaledWidth = originalBitmap.getWidth()/4;
			scaledHeight = originalBitmap.getHeight()/4;
		}

		bitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);

		// Every leaf starts at, and wraps back to, the horizontal centre.
		startX = maxX/2;

		x = startX;
		y = -this.bitmap.getHeight();
		endY = maxY + this.bitmap.getHeight();

		sideSpeed = 8;
		active = false;

		// For simlating wind.
		windOffset = randomizer.nextFloat() * 10;
		if (windOffset >= 5)
			windOffset -= 10; // 50% chance that wind blows to the left
		paint.setAlpha(alpha);
	}

	public float getX() {
		return x;
	}

	public void draw(Canvas g, Paint paint) {
		// Ignores the paint argument, uses this leaf's own paint, and draws 50 px left of x.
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
		// The step decays geometrically: 8 × 0.9^n first drops below 1 on the 20th call, which
		// resets it to 8 and clears active.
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
			updateAlpha();
			if (y >= endY) {
				y = -bitmap.getHeight();
				x = startX;
			}
		}
		else {

			y -= fallSpeed;
			x+=windOffset;
			updateAlpha();
			if (y <= -bitmap.getHeight()) {
				y = endY;
				x = startX;
			}

		}
	}

	public boolean isActive() {
		return active;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void updateAlpha()
	{
		// endY/2 is integer division; with maxY 1000 and a 40-pixel bitmap, endY is 1040, so the
		// leaf stays transparent until y passes 520.
		if(y<=endY/2)
		{
			alpha = 0;
			paint.setAlpha(alpha);
		}else
		{
			alpha = 255;
			paint.setAlpha(alpha);
		}
	}

	public void readSettings() {
		speedFactor = LeafSettingsActivity.bubbleNumber;
	}




}
