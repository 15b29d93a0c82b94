/*
 * Models one bubble sprite that rises from below the screen past its top, drifting sideways by a
 * fixed per-bubble wind step. Callers call advance each frame and draw to paint it. While active
 * it rises faster and shows the bitmap decoded from resourceId; once past the top it reverts to
 * the halved base bitmap and becomes inactive.
 */
package bramevia.live_wallpaper.photo_animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class AnimatedBubble {

	private Bitmap bitmap;
	private Bitmap baseBitmap;

	private float x;
	private float y;
	private float fallSpeed;


	private int endY;
	private float startX;
	private boolean active;
	private float windOffset;

	private int width;
	private int height;
	float speedFactor;
	int resourceId;
	int frame;
	public int ticks = 0;
	public int repeats = 0;
	Paint paint = new Paint();
	Resources resources;

	public AnimatedBubble(Bitmap originalBitmap, int resourceId, Resources res, int maxY, int maxX, int mode) {

		this.resources = res; 
		this.resourceId = resourceId;
		frame = 0;

		Random randomizer = new Random();
		// Rise speed lies in [2, 6) pixels per tick, before the 1.2 or 1.4 multiplier in advance.
		fallSpeed = randomizer.nextFloat() * 4 + 2;

		float driftRate = randomizer.nextFloat()* 0.5f + 10;
		if(driftRate<0.01)
		{
			driftRate = -1;
		}

		if(mode==0)
		{
			driftRate = randomizer.nextFloat()*0.3f;
			if(driftRate<=0.01)
			{
				driftRate = 0.1f;
			}
		}

		this.width = originalBitmap.getWidth();
		this.height = originalBitmap.getHeight();
		// The sprite is drawn at half the source size; baseBitmap keeps this copy so advance can
		// restore it after an active pass.
		bitmap = Bitmap.createScaledBitmap(originalBitmap, this.width/2, this.height/2, true);
		baseBitmap = bitmap;

		startX = 10 + randomizer.nextFloat() * maxX;

		x = startX;
		// y starts at the top wrap point, so the first inactive advance jumps it to endY and the
		// bubble enters from below the bottom edge.
		y = -this.bitmap.getHeight();
		endY = maxY + this.bitmap.getHeight();

		active = false;

		// For simlating wind.
		windOffset = randomizer.nextFloat() * 3;
		// A draw of 2.1 becomes -0.9, so each step lies in [-1.5, 1.5).
		if (windOffset >= 1.5)
			windOffset -= 3; // 50% chance that wind blows to the left

	}

	public float getX() {
		return x;
	}

	public void draw(Canvas g, Paint paint) {

		g.drawBitmap(bitmap, x, y, this.paint);

	}

	public void setActive(boolean isActive) {
		this.active = isActive;
	}

	public float getY() {
		return y;
	}


	/**
	 * Does nothing when reverseDrawing is true, so bubbles only move upward.
	 */
	public void advance(boolean reverseDrawing) {

		if (!reverseDrawing)
		{
			ticks++;
			if(!active)
			{
				y -= fallSpeed*1.2f;
				x += windOffset;
				if (y <= -bitmap.getHeight()) {
					y = endY;
					x = startX;

				}
			} else {
				if(active)
				{
					y -= fallSpeed*1.4f;
					bitmap =   BitmapFactory.decodeResource( resources, resourceId);
					frame++;
					if(frame <= this.resourceId)
					{
						frame = 0;
					}
					if (y <= -bitmap.getHeight()) {
						y = endY;
						x += windOffset;
						bitmap = baseBitmap;
						active = false;

					}

				}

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
