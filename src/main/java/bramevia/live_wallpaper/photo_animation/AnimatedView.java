/*
 * Animates a framed photo that drifts across an ImageView and bounces off its edges. On every
 * onDraw the view rebuilds currentFrame: it picks a mask drawable and a frame drawable by
 * Photoanimation.selectedFrame, cuts the picked photo (or a placeholder picture when
 * Photoanimation.pickedBitmap1 is null) to the mask's shape with a DST_IN blend, and lays the
 * frame over it. It then advances the static position by the static velocity, reverses a velocity
 * component at an edge, draws the bitmap, and posts frameRunnable 30 ms later; that runnable's
 * invalidate call triggers the next onDraw. Position, velocity, view size and the current bitmap
 * are static, so every instance shares them.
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
 * The view drives its own animation loop: the first system draw starts it, and each onDraw keeps
 * it going by re-posting frameRunnable.
 */
public class AnimatedView
        extends ImageView {
    /**
     * Most recent composite of masked photo and frame, replaced on every draw whose selectedFrame
     * is between 1 and 20. Its width and height set the bounce limits in onDraw. Being public and
     * static, it is the same bitmap for every instance and can be read from outside the view.
     */
    public static Bitmap currentFrame;
    /**
     * Delay between one draw and the next invalidate. 30 ms gives roughly 33 frames per second, so
     * with a step of 3 px per frame the picture moves about 100 px per second on each axis.
     */
    final private int frameDelayMs = 30;

    /**
     * Created in the constructor; onDraw posts frameRunnable through it, so it must be set before
     * the first draw.
     */
    private Handler handler;
    /**
     * Top-left corner of currentFrame in view pixels. The starting value -2 on both axes marks the
     * picture as not yet placed: onDraw moves it to the middle of the view only while both
     * coordinates are negative.
     */
    static int posX = -2;

    static int posY = -2;
    private Context context;

    /**
     * Pixels added to posX on each draw. A bounce changes only its sign, so the speed stays 3 px
     * per frame.
     */
    static int velocityX = 3;
    /**
     * Vertical counterpart of velocityX, flipped by the same bounce rule using the view height.
     */
    static int velocityY = 3;

    /**
     * Width used to scale the photo offsets passed to the frame builders. This class only reads
     * it; while it is 0, every offset derived from it is 0.
     */
    static int viewWidth;

    /**
     * Height used for the vertical offset of the placeholder picture; like viewWidth, it is only
     * read here.
     */
    static int viewHeight;
    static int initialSpeed = 2;
    static int initialFrame = 1;

    /**
     * Constructor of the AnimatedView class
     *
     * @param context
     *         context to which animated view takes place
     * @param attrs
     *         attributes needed for layout inflater
     */

    public AnimatedView(
            Context context,
            AttributeSet attrs) {
        // Taking an AttributeSet lets the view be created from a layout file.
        super(context,
                attrs);
        this.context = context;
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // frameRunnable and its invalidate call run on that same thread.
        handler = new Handler();
    }


    /**
     * Cuts a photo to a mask's shape and puts a decorative frame over it. The photo is stretched
     * to the mask's exact size, and the mask is blended on top with DST_IN so only pixels where
     * the mask is opaque survive. The result is drawn onto a new canvas the size of the frame
     * drawable, shifted by (x, y) in a coordinate system rotated by angle degrees about the
     * top-left corner. The frame is drawn last, unrotated, so it covers the photo. The returned
     * bitmap has the frame's dimensions, and photo pixels outside it are cut off.
     */
    public
    Bitmap
    createMaskedRotatedFrame(
            Resources res,
            Bitmap cropped,
            Bitmap mask,
            int
                    frameResource,
                    int x,
                    int y,
                    int angle) {
        // Stretching to the mask size, ignoring aspect ratio, makes photo and mask line up pixel
        // for pixel at (0,0); for example, a 400x300 photo against a 500x500 mask becomes 500x500.
        // The true flag asks for bilinear filtering.
        Bitmap scaledCropped = Bitmap.createScaledBitmap(cropped, mask.getWidth(), mask.getHeight(), true);

        // ARGB_8888 keeps an alpha channel, which the mask step needs so the area outside the
        // shape can become transparent.
        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the destination (photo) colour and multiplies its alpha by the source
        // (mask) alpha. A mask pixel with alpha 255 keeps the photo pixel, alpha 0 erases it, and
        // alpha 128 leaves it half transparent, so the mask's alpha, not its colour, decides what
        // remains.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The photo must be drawn first and without a blend mode, so that it is the destination
        // the mask then cuts.
        canvas.drawBitmap(scaledCropped, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);

        // Clearing the mode makes later draws with this paint use ordinary source-over blending.
        // Left in DST_IN mode, drawing the frame would only cut the photo instead of appearing
        // over it.
        paint.setXfermode(null);

        // The target size equals output's current size, so the pixels are not resized.
        Bitmap maskedPhoto = Bitmap.createScaledBitmap(output, mask.getWidth(), mask.getHeight(), true);


        // The frame is decoded from resources on every call, so each draw allocates a fresh
        // bitmap. The frame's size, not the mask's, decides the size of the result.
        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameResource);

        // The result starts fully transparent, so any area covered by neither the masked photo nor
        // the frame stays see-through.
        Bitmap rotatedFrame = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas rotatedCanvas = new Canvas(rotatedFrame);



        // Canvas.rotate turns the coordinate system by angle degrees around (0,0), clockwise on
        // screen for positive values. Every call in onDraw passes 0, which leaves the coordinates
        // unchanged.
        rotatedCanvas.rotate(angle);

        // With angle 0 this puts the masked photo's top-left corner at (x, y) inside the frame
        // bitmap; for example, x = 5 and y = 0 shift it 5 px to the right.
        rotatedCanvas.drawBitmap(maskedPhoto,x,y,paint);

        // Undoing the rotation keeps the frame itself upright, whatever tilt the photo beneath it
        // was given.
        rotatedCanvas.rotate(angle*-1);

        // Drawn after the photo, so the frame's opaque pixels cover it and the photo shows through
        // wherever the frame is transparent.
        rotatedCanvas.drawBitmap(frame, 0, 0, paint);

        return rotatedFrame;
    }
    /**
     * Runs the same steps as createMaskedRotatedFrame on the same arguments; onDraw uses it for
     * choice 11 when a photo has been picked.
     */
    public
    Bitmap
    createMaskedRotatedFrameB(
            Resources res,
            Bitmap cropped,
            Bitmap mask,
            int
                    frameResource,
                    int x,
                    int y,
                    int angle) {
        Bitmap scaledCropped = Bitmap.createScaledBitmap(cropped, mask.getWidth(), mask.getHeight(), true);

        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(scaledCropped, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);

        paint.setXfermode(null);

        Bitmap maskedPhoto = Bitmap.createScaledBitmap(output, mask.getWidth(), mask.getHeight(), true);


        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameResource);

        Bitmap rotatedFrame = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas rotatedCanvas = new Canvas(rotatedFrame);



        rotatedCanvas.rotate(angle);

        rotatedCanvas.drawBitmap(maskedPhoto,x,y,paint);

        rotatedCanvas.rotate(angle*-1);

        rotatedCanvas.drawBitmap(frame, 0, 0, paint);

        return rotatedFrame;
    }
    /**
     * Runs the same steps as createMaskedRotatedFrame; onDraw calls it for choices 3, 10, 13, 14
     * and 20 when a photo has been picked.
     */
    public
    Bitmap
    createMaskedRotatedFrameC(
            Resources res,
            Bitmap cropped,
            Bitmap mask,
            int
                    frameResource,
                    int x,
                    int y,
                    int angle) {
        Bitmap scaledCropped = Bitmap.createScaledBitmap(cropped, mask.getWidth(), mask.getHeight(), true);

        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(scaledCropped, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);

        paint.setXfermode(null);

        Bitmap maskedPhoto = Bitmap.createScaledBitmap(output, mask.getWidth(), mask.getHeight(), true);


        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameResource);

        Bitmap rotatedFrame = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas rotatedCanvas = new Canvas(rotatedFrame);



        rotatedCanvas.rotate(angle);

        rotatedCanvas.drawBitmap(maskedPhoto,x,y,paint);

        rotatedCanvas.rotate(angle*-1);

        rotatedCanvas.drawBitmap(frame, 0, 0, paint);

        return rotatedFrame;
    }
    /**
     * Runs the same steps as createMaskedRotatedFrame; onDraw calls it for choices 2, 4, 8, 15,
     * 16, 17, 18 and 19 when a photo has been picked.
     */
    public
    Bitmap
    createMaskedRotatedFrameD(
            Resources res,
            Bitmap cropped,
            Bitmap mask,
            int
                    frameResource,
                    int x,
                    int y,
                    int angle) {
        Bitmap scaledCropped = Bitmap.createScaledBitmap(cropped, mask.getWidth(), mask.getHeight(), true);

        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(scaledCropped, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);

        paint.setXfermode(null);

        Bitmap maskedPhoto = Bitmap.createScaledBitmap(output, mask.getWidth(), mask.getHeight(), true);


        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameResource);

        Bitmap rotatedFrame = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas rotatedCanvas = new Canvas(rotatedFrame);



        rotatedCanvas.rotate(angle);

        rotatedCanvas.drawBitmap(maskedPhoto,x,y,paint);

        rotatedCanvas.rotate(angle*-1);

        rotatedCanvas.drawBitmap(frame, 0, 0, paint);

        return rotatedFrame;
    }
    /**
     * Runs the same steps as createMaskedRotatedFrame; onDraw calls it for choices 9 and 12 when a
     * photo has been picked.
     */
    public
    Bitmap
    createMaskedRotatedFrameE(
            Resources res,
            Bitmap cropped,
            Bitmap mask,
            int
                    frameResource,
                    int x,
                    int y,
                    int angle) {
        Bitmap scaledCropped = Bitmap.createScaledBitmap(cropped, mask.getWidth(), mask.getHeight(), true);

        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(scaledCropped, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);

        paint.setXfermode(null);

        Bitmap maskedPhoto = Bitmap.createScaledBitmap(output, mask.getWidth(), mask.getHeight(), true);


        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameResource);

        Bitmap rotatedFrame = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas rotatedCanvas = new Canvas(rotatedFrame);



        rotatedCanvas.rotate(angle);

        rotatedCanvas.drawBitmap(maskedPhoto,x,y,paint);

        rotatedCanvas.rotate(angle*-1);

        rotatedCanvas.drawBitmap(frame, 0, 0, paint);

        return rotatedFrame;
    }
    /**
     * This special method is used by android system to draw the view
     * (in this case animated view)
     *
     * @param canvas
     *         Canvas on which bitmap will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {


        // Builds currentFrame from the user's photo when one is set. Each branch pairs one mask
        // with one frame drawable. The x offset is viewWidth / 190.4769231 truncated to int, and y
        // is 0; for viewWidth 1080 the photo sits 5 px right of the frame's left edge (1080 /
        // 190.48 ≈ 5.67, truncated to 5).
        if(Photoanimation.pickedBitmap1 != null) {
            // The checks are separate ifs rather than else-if, but each tests a different value,
            // so at most one matches. A selectedFrame outside 1 to 20 matches none and leaves
            // currentFrame as it was after the last draw.
            if (Photoanimation.selectedFrame == 1) {

                // Mask and frame are decoded again on each draw, about every 30 ms, together with
                // the bitmaps the builder allocates.
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.squaremask);
                 currentFrame =  createMaskedRotatedFrame(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.square1,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 2) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.squaremask1);
                 currentFrame =  createMaskedRotatedFrameD(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.square11,(int) (viewWidth/190.4769231),0,0);


            }
            if (Photoanimation.selectedFrame == 3) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.heartmask1);
              currentFrame =   createMaskedRotatedFrameC(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.heart11,(int) (viewWidth/190.4769231),0,0);


            }
            if (Photoanimation.selectedFrame == 4) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask);
                 currentFrame =  createMaskedRotatedFrameD(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.bubble,(int) (viewWidth/190.4769231),0,0);


            }
            if (Photoanimation.selectedFrame == 5) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.circlemask1);
                 currentFrame =  createMaskedRotatedFrame(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.circle11,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 6) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.starmask1);
                 currentFrame =  createMaskedRotatedFrame(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.star11,(int) (viewWidth/190.4769231),0, 0);

            }
            if (Photoanimation.selectedFrame == 7) {
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.starmask);
                 currentFrame =  createMaskedRotatedFrame(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.star1,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 8) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.sqm1);
                currentFrame =  createMaskedRotatedFrameD(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.sq1,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 9) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.ovalmask1);
                 currentFrame =  createMaskedRotatedFrameE(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.oval11,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 10) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                  currentFrame =  createMaskedRotatedFrameC(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.bubble111,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 11) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.hm1);
                 currentFrame =  createMaskedRotatedFrameB(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.h1,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 12) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.ovm1);
                 currentFrame =  createMaskedRotatedFrameE(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.ov1,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 13) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask8);
                 currentFrame =  createMaskedRotatedFrameC(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.sq4,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 14) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask7);
                 currentFrame =  createMaskedRotatedFrameC(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.sq5,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 15) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask6);
                 currentFrame =  createMaskedRotatedFrameD(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.sq6,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 16) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask5);
                currentFrame =  createMaskedRotatedFrameD(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.sq2,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 17) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask4);
                currentFrame =  createMaskedRotatedFrameD(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.sq3,(int) (viewWidth/190.4769231),0,0);



            }
            if (Photoanimation.selectedFrame == 18) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask3);
                currentFrame =  createMaskedRotatedFrameD(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.sq7,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 19) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask2);
                currentFrame =  createMaskedRotatedFrameD(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.sq8,(int) (viewWidth/190.4769231),0,0);

            }
            if (Photoanimation.selectedFrame == 20) {

                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask1);
                currentFrame =  createMaskedRotatedFrameC(getResources(),Photoanimation.pickedBitmap1 ,mask,R.drawable.sq9,(int) (viewWidth/190.4769231),0,0);

            }
        }
        else {
            /**
             * No photo picked yet: build the frame around the placeholder picture
             */


            if (Photoanimation.selectedFrame == 1) {
                // The placeholder drawable takes the photo's place, and every choice in this
                // branch goes through createMaskedRotatedFrame. Both offsets scale with the view:
                // for a 1080 x 1920 view, x = (int)(1080 / 550.9714286) = 1 and y = (int)(1920 /
                // 690.9666667) = 2.
                Bitmap photo = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.squaremask);
              currentFrame =   createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.square1, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 2) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.squaremask1);
            currentFrame =    createMaskedRotatedFrame(getResources(),photo ,mask, R.drawable.square11,(int) (viewWidth /550.9714286),(int) (viewHeight /690.9666667),0);

            }
            if (Photoanimation.selectedFrame == 3) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.heartmask1);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.heart11, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 4) {
                Bitmap photo = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask);
              currentFrame =   createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.bubble, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 5) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.circlemask1);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.circle11, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 6) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.starmask1);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.star11, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 7) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.starmask);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.star1, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 8) {

                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
              Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.sqm1);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.sq1, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 9) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.ovalmask1);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.oval11, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 10) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.bubble111, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 11) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.hm1);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.h1, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 12) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.ovm1);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.ov1, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 13) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask8);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.sq4, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 14) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask7);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.sq5, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 15) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask6);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.sq6, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 16) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask5);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.sq2, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 17) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask4);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.sq3, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 18) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask3);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.sq7, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            if (Photoanimation.selectedFrame == 19) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask2);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.sq8, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }
            // Each of the 20 choices uses the same mask and frame pair in both branches; here
            // choice 20 pairs amask1 with sq9, as it does when a photo has been picked.
            if (Photoanimation.selectedFrame == 20) {
                Bitmap photo =BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
                Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.amask1);
            currentFrame =    createMaskedRotatedFrame(getResources(), photo, mask, R.drawable.sq9, (int) (viewWidth / 550.9714286), (int) (viewHeight / 690.9666667), 0);

            }

        }
        /**
         * On the first draw (both positions still negative) the picture starts at the
         * center of the view
         */
        if (posX < 0 && posY < 0) {
            // Half the view size places the frame's top-left corner, not its center, at the middle
            // of the view. getWidth and getHeight hold the laid-out size by the time onDraw runs.
            posX = (this.getWidth() / 2);
            posY = (this.getHeight() / 2);
        } else {
            /**
             * Changing the values of posX and posY by the velocity components of x and y coordinate
             */
            posX = posX + velocityX;
            // One step per draw; with both velocities at 3, a picture at (540, 960) moves to (543,
            // 963).
            posY = posY + velocityY;
            /**
             * Checks if image left the view in x axis while still heading out. In case it did, x
             * velocity component is multiplied by (-1) so the picture bounces back
             */
            if ((posX > this.getWidth() - currentFrame.getWidth() && velocityX > 0) || (posX < 0 && velocityX < 0)) {
                // Testing the direction as well as the position keeps the sign from flipping back
                // on the next draw while the picture is still past the edge. For example, a view
                // width of 1080 and a frame width of 400 give a limit of 680; at posX 682 with
                // velocityX 3 the velocity becomes -3, and the next draw moves the picture to 679.
                velocityX = velocityX * (-1);
            }
            /**
             * Checks if image left the view in y axis while still heading out. In case it did, y
             * velocity component is multiplied by (-1) so the picture bounces back
             */
            if ((posY > this.getHeight() - currentFrame.getHeight() && velocityY > 0) || (posY < 0 && velocityY < 0)) {
                // Same rule on the vertical axis, using currentFrame's height as the limit.
                // currentFrame must be non-null here because its size is read.
                velocityY = velocityY * (-1);

            }
        }
        /**
         * Drawing the current frame at its position
         */
        canvas.drawBitmap(currentFrame , posX, posY, null);
        /**
         * Calling the handler with a delay of 30 milliseconds
         */
        handler.postDelayed(frameRunnable,
                frameDelayMs);
    }

    /**
     * Anonymous class that invalidates the view so it is drawn again
     */
    private Runnable frameRunnable = new Runnable() {
        // invalidate only marks the view for redrawing; the system then calls onDraw, which posts
        // this runnable again, so each onDraw call schedules one more frame.
        @Override
        public void run() {
            invalidate();
        }
    };
}
