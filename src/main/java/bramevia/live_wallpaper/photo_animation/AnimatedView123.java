/*
 * Draws a cropped photo, cut to one of twenty mask drawables and covered by a matching overlay
 * drawable, and moves it around the view, turning back at the edges. On every onDraw it reads
 * SinglePhotoanimation.selectedFrame and builds the frame from
 * SinglePhotoanimation.croppedBitmap3, or from a placeholder drawable when that is null. It then
 * advances the position, draws the frame and posts a delayed runnable that invalidates the view,
 * so each draw schedules the next one about 30 ms later. The position, velocity and last built
 * frame are static, so every instance shares them and they carry over between draws.
 */
package bramevia.live_wallpaper.photo_animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Paints its own frame onto the canvas it is given and never calls super.onDraw, so the
 * ImageView's own drawable is not drawn by this code.
 */
public class AnimatedView123 extends ImageView {

    private Context context;
    /**
     * Holds the canvas passed to the latest onDraw, which is only valid during that call. The
     * compose methods each declare a local canvas that hides this field.
     */
    Canvas canvas ;
    /**
     * A no-argument Handler binds to the looper of the thread that runs the constructor, and the
     * delayed invalidate calls are posted to that looper.
     */
    private Handler handler;
    /**
     * The frame built by the latest draw. The bounce test reads its size and drawBitmap paints it.
     * When selectedFrame matches no branch, it keeps whatever the previous draw built.
     */
    public static Bitmap currentFrame;
    /**
     * Milliseconds from the end of one draw to the invalidate that asks for the next. That allows
     * at most about 33 draws a second, and fewer when building the frame takes longer.
     */
    private final int frameDelay = 30;
    /**
     * Top-left x of the frame in view pixels. It starts at -2 and posY also starts negative, so
     * the first draw takes the centring branch in onDraw.
     */
    static int posX = -2;
    static int posY = -2;
    /**
     * Pixels moved per draw on each axis. A bounce only flips the sign, so the speed stays 3 px
     * per draw, which is at most about 100 px per second with the 30 ms delay.
     */
    static int velocityX = 3;
    static int velocityY = 3;
    static int modeTwo = 2;

    static int modeOne = 1;

    /**
     * Used only to derive the overlay offsets that onDraw passes to the compose methods. This
     * class never assigns them, and while they keep their default of 0 those offsets are 0.
     */
    static int screenWidth;
    static int screenHeight;

    /**
     * Layout inflation calls this two-argument constructor. It keeps the context and creates the
     * handler that drives the redraw loop.
     */
    public AnimatedView123(Context context,
                           AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        handler = new Handler();
    }

    /**
     * After each draw, onDraw posts this task. Its invalidate() asks the system for another
     * onDraw, which posts the task again. The loop goes on for as long as the system keeps calling
     * onDraw.
     */
    private Runnable redrawTask = new Runnable(){
        @Override
        public void run() {
            invalidate();
        }
    };
    /**
     * Returns a new bitmap the size of the overlay drawable resId. First, image is stretched to
     * the mask's size and kept only where the mask has alpha. Next, it is drawn at (x1, y1) on a
     * canvas rotated by Rotate degrees about its top-left corner. Last, the overlay is drawn on
     * top at the origin. Any part of the masked photo beyond the overlay's bounds is clipped. The
     * method decodes the overlay and allocates several bitmaps on each call, and onDraw calls it
     * on every draw.
     */
    public  Bitmap buildMaskedFrame(Resources resources, Bitmap image, Bitmap mask,int resId, int x1,int y1, int Rotate)
    {
        // Stretching to the mask's exact size, without keeping the aspect ratio, lines up each
        // photo pixel with the same mask pixel for the DST_IN step. For example, a 400x300 photo
        // and a 500x500 mask give a 500x500 photo.
        image = Bitmap.createScaledBitmap(image, mask.getWidth(), mask.getHeight(), true);

        // create a new bitmap on which to assemble the images
        Bitmap composedImage = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        // This local canvas draws only into composedImage, not into the view.
        Canvas canvas = new Canvas(composedImage);

        // Anti-aliasing smooths edges when composedImage and the overlay are drawn into result.
        // The same paint serves the masking step and both later draws.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // set the paint to use the "draw only where the image's opaque" mode
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // draw the image, then keep it only where the mask is opaque
        canvas.drawBitmap(image, 0, 0, null);
        // With DST_IN the photo is kept and scaled by the mask's alpha. A mask pixel of alpha 0
        // clears the photo there, 255 keeps it whole, and 128 leaves it about half transparent.
        canvas.drawBitmap(mask, 0, 0, paint);

        // reset Xfermode so the paint draws normally below
        paint.setXfermode(null);

        // Scales composedImage to the size it already has, so its dimensions stay those of the
        // mask.
        composedImage = Bitmap.createScaledBitmap(composedImage, mask.getWidth(), mask.getHeight(), true);

        // Decodes the overlay through the view's own getResources(). decodeResource scales for
        // screen density, and the decoded pixel size sets the size of the returned bitmap.
        Bitmap frame = BitmapFactory.decodeResource(getResources(), resId);
        // ARGB_8888 keeps a transparent background wherever neither the photo nor the overlay
        // paints.
        Bitmap result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(result); //Take result and load to canvas i.e tempCanvas

        // Rotate is in degrees about the canvas origin and affects only the drawBitmap that
        // follows. Every call in onDraw passes 0, so the photo is drawn unrotated.
        tempCanvas.rotate(Rotate);
        // (x1, y1) is the photo's top-left corner inside the overlay, measured in rotated
        // coordinates whenever Rotate is not 0.
        tempCanvas.drawBitmap(composedImage, x1, y1, paint);
        // Undoing the rotation before the overlay is drawn keeps the overlay upright and at the
        // origin whatever Rotate is.
        tempCanvas.rotate(-Rotate);

        // The overlay is drawn last with the default source-over mode. It covers the photo
        // wherever it is opaque, so the photo shows only through the overlay's transparent areas.
        tempCanvas.drawBitmap(frame,0, 0, paint);
        // Each call returns a new bitmap, and onDraw stores it in currentFrame, replacing the
        // previous frame.
        return result;
    }

    /**
     * Runs the same steps as buildMaskedFrame. onDraw uses it only for selectedFrame 11 when a
     * cropped photo is set. These five methods each carry their own copy of the steps, so a change
     * to one does not reach the others.
     */
    public Bitmap makeMaskedFrame(Resources resources, Bitmap image, Bitmap mask,int resId, int x1,int y1, int Rotate)
    {
        image = Bitmap.createScaledBitmap(image, mask.getWidth(), mask.getHeight(), true);

        // create a new bitmap on which to assemble the images
        Bitmap composedImage = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composedImage);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // set the paint to use the "draw only where the image's opaque" mode
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // draw the image, then keep it only where the mask is opaque
        canvas.drawBitmap(image, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);

        // reset Xfermode so the paint draws normally below
        paint.setXfermode(null);

        // Like the matching step in buildMaskedFrame, this keeps the mask's dimensions unchanged.
        composedImage = Bitmap.createScaledBitmap(composedImage, mask.getWidth(), mask.getHeight(), true);

        Bitmap frame = BitmapFactory.decodeResource(getResources(), resId);
        Bitmap result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(result); //Take result and load to canvas i.e tempCanvas

        tempCanvas.rotate(Rotate);
        tempCanvas.drawBitmap(composedImage, x1, y1, paint);
        tempCanvas.rotate(-Rotate);

        tempCanvas.drawBitmap(frame,0, 0, paint);
        return result;
    }

    /**
     * Runs the same steps as buildMaskedFrame. onDraw uses it for selectedFrame 3, 10, 13, 14 and
     * 20 when a cropped photo is set.
     */
    public Bitmap composeMaskedFrame(Resources resources, Bitmap image, Bitmap mask,int resId, int x1,int y1, int Rotate)
    {
        image = Bitmap.createScaledBitmap(image, mask.getWidth(), mask.getHeight(), true);

        // create a new bitmap on which to assemble the images
        Bitmap composedImage = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composedImage);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // set the paint to use the "draw only where the image's opaque" mode
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // draw the image, then keep it only where the mask is opaque
        canvas.drawBitmap(image, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);

        // reset Xfermode so the paint draws normally below
        paint.setXfermode(null);

        composedImage = Bitmap.createScaledBitmap(composedImage, mask.getWidth(), mask.getHeight(), true);

        Bitmap frame = BitmapFactory.decodeResource(getResources(), resId);
        Bitmap result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(result); //Take result and load to canvas i.e tempCanvas

        tempCanvas.rotate(Rotate);
        tempCanvas.drawBitmap(composedImage, x1, y1, paint);
        tempCanvas.rotate(-Rotate);

        tempCanvas.drawBitmap(frame,0, 0, paint);
        return result;
    }

    /**
     * Runs the same steps as buildMaskedFrame. onDraw uses it for selectedFrame 2, 4, 8 and 15 to
     * 19 when a cropped photo is set.
     */
    public Bitmap renderMaskedFrame(Resources resources, Bitmap image, Bitmap mask,int resId, int x1,int y1, int Rotate)
    {
        image = Bitmap.createScaledBitmap(image, mask.getWidth(), mask.getHeight(), true);

        // create a new bitmap on which to assemble the images
        Bitmap composedImage = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composedImage);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // set the paint to use the "draw only where the image's opaque" mode
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // draw the image, then keep it only where the mask is opaque
        canvas.drawBitmap(image, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);

        // reset Xfermode so the paint draws normally below
        paint.setXfermode(null);

        composedImage = Bitmap.createScaledBitmap(composedImage, mask.getWidth(), mask.getHeight(), true);

        Bitmap frame = BitmapFactory.decodeResource(getResources(), resId);
        Bitmap result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(result); //Take result and load to canvas i.e tempCanvas

        tempCanvas.rotate(Rotate);
        tempCanvas.drawBitmap(composedImage, x1, y1, paint);
        tempCanvas.rotate(-Rotate);

        tempCanvas.drawBitmap(frame,0, 0, paint);
        return result;
    }

    /**
     * Runs the same steps as buildMaskedFrame and rotates only by its Rotate argument. onDraw uses
     * it for selectedFrame 9 and 12 and passes Rotate as 0.
     */
    public Bitmap rotateMaskedFrame(Resources resources, Bitmap image, Bitmap mask,int resId, int x1,int y1, int Rotate)
    {
        image = Bitmap.createScaledBitmap(image, mask.getWidth(), mask.getHeight(), true);

        // create a new bitmap on which to assemble the images
        Bitmap composedImage = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composedImage);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // set the paint to use the "draw only where the image's opaque" mode
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // draw the image, then keep it only where the mask is opaque
        canvas.drawBitmap(image, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);

        // reset Xfermode so the paint draws normally below
        paint.setXfermode(null);

        composedImage = Bitmap.createScaledBitmap(composedImage, mask.getWidth(), mask.getHeight(), true);

        Bitmap frame = BitmapFactory.decodeResource(getResources(), resId);
        Bitmap result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(result); //Take result and load to canvas i.e tempCanvas

        tempCanvas.rotate(Rotate);
        tempCanvas.drawBitmap(composedImage, x1, y1, paint);
        tempCanvas.rotate(-Rotate);

        tempCanvas.drawBitmap(frame,0, 0, paint);
        return result;
    }

    /**
     * Rebuilds currentFrame from scratch on every call by decoding the mask and overlay, and also
     * the placeholder when no photo is set. It then moves the frame, draws it and schedules the
     * next draw. The tests are separate ifs, not else-if, but the values 1 to 20 are distinct, so
     * at most one branch runs. Any other selectedFrame leaves currentFrame unchanged.
     */
    @Override
    protected void onDraw(Canvas c) {

        // Keeps the system's canvas in the field. It is valid only while this call runs.
        canvas = c;
        // build the frame for the selected shape from the cropped photo, or from the placeholder picture
        if(SinglePhotoanimation.croppedBitmap3 != null) {
            // With a cropped photo, the overlay offset is x = screenWidth / 190.4769231 and y = 0.
            // A 1080 px wide screen gives 1080 / 190.48 = 5.67, which is truncated to 5 px.
            if(SinglePhotoanimation.selectedFrame==1)
            {
                // Each branch decodes its mask here and passes the matching overlay id. The mask's
                // size sets the photo's size, and the overlay's size sets currentFrame's size and
                // therefore the bounce limits.
                currentFrame = buildMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.squaremask), R.drawable.square1, (int) (screenWidth/190.4769231), 0, 0);

            }
            if(SinglePhotoanimation.selectedFrame==2)
            {

                // The branches differ only in the mask, the overlay and which of the five compose
                // methods they call. Those methods share one body, so the choice of method does
                // not change the output.
                currentFrame = renderMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.squaremask1), R.drawable.square11, (int) (screenWidth/190.4769231), 0, 0);

            }
            if(SinglePhotoanimation.selectedFrame==3)
            {

                currentFrame = composeMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.heartmask1), R.drawable.heart11, (int) (screenWidth/190.4769231), 0, 0);

            }
            if(SinglePhotoanimation.selectedFrame==4)
            {

                currentFrame = renderMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.mask), R.drawable.bubble,(int) (screenWidth/190.4769231), 0, 0);

            }

            if(SinglePhotoanimation.selectedFrame==5)
            {

                currentFrame = buildMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.circlemask1), R.drawable.circle11, (int) (screenWidth/190.4769231), 0, 0);

            }

            if(SinglePhotoanimation.selectedFrame==6)
            {

                currentFrame = buildMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.starmask1), R.drawable.star11,(int) (screenWidth/190.4769231), 0, 0);

            }

            if(SinglePhotoanimation.selectedFrame==7)
            {

                currentFrame = buildMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.starmask), R.drawable.star1, (int) (screenWidth/190.4769231), 0, 0);

            }

            if(SinglePhotoanimation.selectedFrame==8)
            {

                currentFrame = renderMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.sqm1), R.drawable.sq1,(int) (screenWidth/190.4769231), 0, 0);

            }

            if(SinglePhotoanimation.selectedFrame==9)
            {

                // Even through rotateMaskedFrame the photo is drawn unrotated, because the last
                // argument is 0.
                currentFrame = rotateMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.ovalmask1), R.drawable.oval11, (int) (screenWidth/190.4769231), 0, 0);

            }

            if(SinglePhotoanimation.selectedFrame==10)
            {

                currentFrame = composeMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.circle), R.drawable.bubble111, (int) (screenWidth/190.4769231), 0, 0);

            }

            if(SinglePhotoanimation.selectedFrame==11)
            {

                currentFrame = makeMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.hm1), R.drawable.h1, (int) (screenWidth/190.4769231), 0, 0);

            }

            if(SinglePhotoanimation.selectedFrame==12)
            {

                currentFrame = rotateMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.ovm1), R.drawable.ov1, (int) (screenWidth/190.4769231), 0, 0);

            }
            if(SinglePhotoanimation.selectedFrame==13)
            {

                currentFrame = composeMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.amask8), R.drawable.sq4, (int) (screenWidth/190.4769231), 0, 0);

            }
            if(SinglePhotoanimation.selectedFrame==14)
            {

                currentFrame = composeMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.amask7), R.drawable.sq5, (int) (screenWidth/190.4769231), 0, 0);

            }
            if(SinglePhotoanimation.selectedFrame==15)
            {

                currentFrame = renderMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.amask6), R.drawable.sq6, (int) (screenWidth/190.4769231), 0, 0);

            }
            if(SinglePhotoanimation.selectedFrame==16)
            {

                currentFrame = renderMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.amask5), R.drawable.sq2, (int) (screenWidth/190.4769231), 0, 0);

            }
            if(SinglePhotoanimation.selectedFrame==17)
            {

                currentFrame = renderMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.amask4), R.drawable.sq3, (int) (screenWidth/190.4769231), 0, 0);

            }

            if(SinglePhotoanimation.selectedFrame==18)
            {

                currentFrame = renderMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.amask3), R.drawable.sq7, (int) (screenWidth/190.4769231), 0, 0);

            }

            if(SinglePhotoanimation.selectedFrame==19)
            {

                currentFrame = renderMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.amask2), R.drawable.sq8, (int) (screenWidth/190.4769231), 0, 0);

            }

            if(SinglePhotoanimation.selectedFrame==20)
            {

                currentFrame = composeMaskedFrame(getResources(), SinglePhotoanimation.croppedBitmap3, BitmapFactory.decodeResource(getResources(), R.drawable.amask1), R.drawable.sq9, (int) (screenWidth/190.4769231), 0, 0);

            }





        }
        else {

            // Without a cropped photo, the placeholder drawable is masked instead, and both
            // offsets come from the screen size. For 1080x1920, x = 1080 / 550.97 ≈ 1.96,
            // truncated to 1, and y = 1920 / 690.97 ≈ 2.78, truncated to 2.
            if(SinglePhotoanimation.selectedFrame==1)
            {

                // The placeholder, the mask and the overlay are all decoded again on every draw.
                // Every branch of this else block calls buildMaskedFrame.
                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.squaremask), R.drawable.square1, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }
            if(SinglePhotoanimation.selectedFrame==2)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.squaremask1), R.drawable.square11, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }
            if(SinglePhotoanimation.selectedFrame==3)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.heartmask1), R.drawable.heart11, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }
            if(SinglePhotoanimation.selectedFrame==4)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.mask), R.drawable.bubble, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }

            if(SinglePhotoanimation.selectedFrame==5)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.circlemask1), R.drawable.circle11, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }

            if(SinglePhotoanimation.selectedFrame==6)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.starmask1), R.drawable.star11, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }

            if(SinglePhotoanimation.selectedFrame==7)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.starmask), R.drawable.star1, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }

            if(SinglePhotoanimation.selectedFrame==8)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.sqm1), R.drawable.sq1, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }

            if(SinglePhotoanimation.selectedFrame==9)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.ovalmask1), R.drawable.oval11, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }

            if(SinglePhotoanimation.selectedFrame==10)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.circle), R.drawable.bubble111, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }

            if(SinglePhotoanimation.selectedFrame==11)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.hm1), R.drawable.h1, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }

            if(SinglePhotoanimation.selectedFrame==12)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.ovm1), R.drawable.ov1, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }
            if(SinglePhotoanimation.selectedFrame==13)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask8), R.drawable.sq4, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }
            if(SinglePhotoanimation.selectedFrame==14)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask7), R.drawable.sq5, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }
            if(SinglePhotoanimation.selectedFrame==15)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask6), R.drawable.sq6, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }
            if(SinglePhotoanimation.selectedFrame==16)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask5), R.drawable.sq2, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }
            if(SinglePhotoanimation.selectedFrame==17)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask4), R.drawable.sq3, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }

            if(SinglePhotoanimation.selectedFrame==18)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask3), R.drawable.sq7, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }

            if(SinglePhotoanimation.selectedFrame==19)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask2), R.drawable.sq8, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }

            if(SinglePhotoanimation.selectedFrame==20)
            {

                currentFrame = buildMaskedFrame(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask1), R.drawable.sq9, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);

            }


        }
        // start in the centre, then move and bounce off the view's edges
        if(posX < 0 && posY < 0)
        {
            // The frame's top-left corner, not its centre, goes to the view's centre. Before
            // layout, getWidth() and getHeight() return 0, which places the frame at 0,0.
            posX = (this.getWidth()/2);
            posY = (this.getHeight()/2);
        }else
        {

            // The frame moves before the edge test, so it can end a draw up to 3 px past an edge
            // before it turns back.
            posX = posX+velocityX;
            posY = posY+velocityY;

            // The limit is the view size minus the frame size: a 1080 px wide view and a 500 px
            // frame give 580, so posX 582 reverses. Only a frame still heading out reverses, so
            // one that starts past the limit moves back in. A frame wider than the view shakes at
            // the left edge.
            if((posX > this.getWidth() - currentFrame.getWidth() && velocityX > 0) || (posX < 0 && velocityX < 0))
            {
                // Flipping the sign keeps the speed at 3 px. For example, velocityX 3 becomes -3
                // and the next draw moves left.
                velocityX = velocityX*-1;
            }
            // Each axis is tested on its own, so a corner hit reverses both in the same draw. If
            // that leaves posX and posY both negative, the next draw takes the centring branch
            // above.
            if((posY > this.getHeight()-currentFrame.getHeight() && velocityY > 0) || (posY < 0 && velocityY < 0))
            {
                velocityY = velocityY*-1;
            }
        }

        // Draws at the position computed in this call with no paint, so the frame's own alpha
        // decides what shows through.
        canvas.drawBitmap(currentFrame, posX, posY, null);

        // Posting at the end means the 30 ms wait starts only after the frame is built and drawn.
        // Slow frame building therefore lowers the frame rate rather than queuing draws.
        handler.postDelayed(redrawTask,  frameDelay);

    }
}
