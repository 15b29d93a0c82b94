/*
 * Draws a picture clipped to a shape mask and set inside a decorative frame, and moves it
 * diagonally across the view, reversing each axis at an edge. On every onDraw the view rebuilds
 * currentFrame. It picks a mask and frame drawable from Photoanimation.selectedOverlay (1 to 20)
 * and passes either Photoanimation.pickedBitmap2 or the slectpic drawable to one of the
 * buildRotatedMaskFrame builders. It then advances positionX and positionY, draws the bitmap, and
 * posts frameTicker, whose invalidate leads to the next onDraw about 30 ms later. State carried
 * between draws lives in the position and velocity fields and in the static currentFrame,
 * canvasWidth and canvasHeight.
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

// Bounces a masked, framed picture around the view.
// A Handler schedules a redraw every frameDelay milliseconds.
public class AnimatedView111 extends ImageView
{
    /**
     * Horizontal step in pixels added to positionX on every frame after the first; an edge flips
     * its sign but its size stays 4, and starting negative makes the picture head left first.
     */
    private int velocityX = -4;
    /**
     * Vertical counterpart of velocityX; starting at -4 makes the picture head upward first.
     */
    private int velocityY = -4;
    /**
     * Composited bitmap drawn each frame. It is static, so every instance of this view reads and
     * overwrites the same bitmap, and it stays null until an overlay number from 1 to 20 has
     * matched once.
     */
    static Bitmap currentFrame;
    private Context context;
    /**
     * Created with the no-argument Handler in the constructor, so frameTicker runs on the looper
     * of the thread that built the view.
     */
    private Handler handler;
    /**
     * Delay in milliseconds between a draw and the next invalidate; 30 ms gives at most about 33
     * frames per second, less the time onDraw itself takes.
     */
    private final int frameDelay = 30;
    /**
     * Both starting coordinates are negative so that the first onDraw takes the centring branch
     * instead of the bouncing one.
     */
    int positionY = -2;
    int positionX = -2;

    /**
     * Two-argument form that layout inflation calls; it keeps the context and creates the Handler
     * that drives the redraw loop.
     */
    public AnimatedView111(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        handler = new Handler();
    }

    /**
     * Builds one composited frame in two passes. First the picture is scaled to the mask's size
     * and the mask is drawn over it with DST_IN, so transparent mask areas cut the picture away.
     * Then a fresh bitmap the size of the frame drawable is made, the masked picture is drawn at
     * (nx, ny) on a canvas rotated by degrees about its origin, and the frame is drawn unrotated
     * at 0,0 on top. Anything outside the frame's bounds is clipped off.
     */
    public Bitmap buildRotatedMaskFrame(Resources res, Bitmap original, Bitmap mask, int frameDrawableId, int nx, int ny, int degrees) {
        // Stretching to the mask's width and height ignores the aspect ratio, so the picture fills
        // exactly the area the mask covers; a 1000x800 picture with a 400x400 mask becomes
        // 400x400.
        Bitmap toshow = Bitmap.createScaledBitmap(original, mask.getWidth(), mask.getHeight(), true);
        // ARGB_8888 gives this intermediate bitmap an alpha channel, which the DST_IN step needs
        // to hold the cut-out shape.
        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The picture goes down first as the destination; the next draw, with the DST_IN paint,
        // multiplies its alpha by the mask's alpha, so a mask pixel of alpha 0 leaves a
        // transparent pixel and alpha 255 leaves the picture pixel as it was.
        canvas.drawBitmap(toshow, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        // Clearing the transfer mode turns later draws with this paint into ordinary anti-aliased
        // source-over draws, so the frame is layered on top rather than used as a second mask.
        paint.setXfermode(null);

        // The masked bitmap already has the mask's size, so this rescale keeps the dimensions and
        // only yields a new bitmap for the second pass.
        toshow = Bitmap.createScaledBitmap(output, mask.getWidth(), mask.getHeight(), true);
        // Decoded on every call; the frame's size, not the mask's, sets the size of the returned
        // bitmap.
        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameDrawableId);
        output = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(output);
        // rotate turns the canvas about its top-left corner, so with a non-zero angle the offset
        // (nx, ny) is rotated too; onDraw passes 0, which leaves a plain translation.
        canvas.rotate(degrees);
        canvas.drawBitmap(toshow, nx, ny, paint);
        // Rotating back restores the unrotated matrix, so the frame drawn next sits square at the
        // origin over the picture.
        canvas.rotate(-degrees);
        // Drawn last so the frame covers the masked picture's edges.
        canvas.drawBitmap(frame, 0, 0, paint);

        return output;

    }
    /**
     * Same steps as buildRotatedMaskFrame, so equal arguments give an equal bitmap; onDraw uses it
     * for overlay 11 when a picture has been picked.
     */
    public Bitmap buildRotatedMaskFrameB(Resources res, Bitmap original, Bitmap mask, int frameDrawableId, int nx, int ny, int degrees) {
        Bitmap toshow = Bitmap.createScaledBitmap(original, mask.getWidth(), mask.getHeight(), true);
        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(toshow, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        toshow = Bitmap.createScaledBitmap(output, mask.getWidth(), mask.getHeight(), true);
        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameDrawableId);
        output = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(output);
        canvas.rotate(degrees);
        canvas.drawBitmap(toshow, nx, ny, paint);
        canvas.rotate(-degrees);
        canvas.drawBitmap(frame, 0, 0, paint);

        return output;

    }
    /**
     * Same steps as buildRotatedMaskFrame; onDraw calls it for overlays 3, 10, 13, 14 and 20 when
     * a picture has been picked.
     */
    public Bitmap buildRotatedMaskFrameC(Resources res, Bitmap original, Bitmap mask, int frameDrawableId, int nx, int ny, int degrees) {
        Bitmap toshow = Bitmap.createScaledBitmap(original, mask.getWidth(), mask.getHeight(), true);
        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(toshow, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        toshow = Bitmap.createScaledBitmap(output, mask.getWidth(), mask.getHeight(), true);
        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameDrawableId);
        output = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(output);
        canvas.rotate(degrees);
        canvas.drawBitmap(toshow, nx, ny, paint);
        canvas.rotate(-degrees);
        canvas.drawBitmap(frame, 0, 0, paint);

        return output;

    }
    /**
     * Same steps as buildRotatedMaskFrame; onDraw calls it for overlays 2, 4, 8 and 15 to 19 when
     * a picture has been picked.
     */
    public Bitmap buildRotatedMaskFrameD(Resources res, Bitmap original, Bitmap mask, int frameDrawableId, int nx, int ny, int degrees) {
        Bitmap toshow = Bitmap.createScaledBitmap(original, mask.getWidth(), mask.getHeight(), true);
        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(toshow, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        toshow = Bitmap.createScaledBitmap(output, mask.getWidth(), mask.getHeight(), true);
        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameDrawableId);
        output = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(output);
        canvas.rotate(degrees);
        canvas.drawBitmap(toshow, nx, ny, paint);
        canvas.rotate(-degrees);
        canvas.drawBitmap(frame, 0, 0, paint);

        return output;

    }
    /**
     * Same steps as buildRotatedMaskFrame; onDraw calls it for overlays 9 and 12 when a picture
     * has been picked.
     */
    public Bitmap buildRotatedMaskFrameE(Resources res, Bitmap original, Bitmap mask, int frameDrawableId, int nx, int ny, int degrees) {
        Bitmap toshow = Bitmap.createScaledBitmap(original, mask.getWidth(), mask.getHeight(), true);
        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(toshow, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        toshow = Bitmap.createScaledBitmap(output, mask.getWidth(), mask.getHeight(), true);
        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameDrawableId);
        output = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(output);
        canvas.rotate(degrees);
        canvas.drawBitmap(toshow, nx, ny, paint);
        canvas.rotate(-degrees);
        canvas.drawBitmap(frame, 0, 0, paint);

        return output;

    }

    /**
     * Each call rebuilds currentFrame from scratch, decoding the mask and frame drawables again,
     * then moves and draws it and schedules the next call. The overlay tests are separate ifs
     * rather than else-ifs, but because the values 1 to 20 are distinct, at most one matches. With
     * any other value no builder runs and currentFrame keeps the bitmap from an earlier draw.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {

        // With a picked picture, nx is canvasWidth/190.4769231 truncated to an int and ny is 0; a
        // canvasWidth of 1080 gives 1080/190.48 = 5.67, so nx is 5.
        if(Photoanimation.pickedBitmap2 != null){
            // Overlays 1, 5, 6 and 7 go through buildRotatedMaskFrame; the other numbers pick one
            // of the B to E builders, which produce the same result.
            if (Photoanimation.selectedOverlay == 1)
                currentFrame = buildRotatedMaskFrame(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.squaremask), R.drawable.square1, (int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 2)
                currentFrame = buildRotatedMaskFrameD(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.squaremask1), R.drawable.square11, (int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 3)
                currentFrame = buildRotatedMaskFrameC(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.heartmask1), R.drawable.heart11, (int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 4)
                currentFrame = buildRotatedMaskFrameD(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.mask), R.drawable.bubble, (int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 5)
                currentFrame = buildRotatedMaskFrame(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.circlemask1), R.drawable.circle11, (int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 6)
                currentFrame = buildRotatedMaskFrame(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.starmask1), R.drawable.star11, (int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 7)
                currentFrame = buildRotatedMaskFrame(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.starmask), R.drawable.star1, (int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 8)
                currentFrame = buildRotatedMaskFrameD(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.sqm1), R.drawable.sq1, (int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 9)
                currentFrame = buildRotatedMaskFrameE(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.ovalmask1), R.drawable.oval11, (int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 10)
                currentFrame = buildRotatedMaskFrameC(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.circle), R.drawable.bubble111,(int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 11)
                currentFrame = buildRotatedMaskFrameB(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.hm1), R.drawable.h1, (int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 12)
                currentFrame = buildRotatedMaskFrameE(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.ovm1), R.drawable.ov1,(int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 13)
                currentFrame = buildRotatedMaskFrameC(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.amask8), R.drawable.sq4,(int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 14)
                currentFrame = buildRotatedMaskFrameC(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.amask7), R.drawable.sq5,(int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 15)
                currentFrame = buildRotatedMaskFrameD(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.amask6), R.drawable.sq6,(int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 16)
                currentFrame = buildRotatedMaskFrameD(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.amask5), R.drawable.sq2,(int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 17)
                currentFrame = buildRotatedMaskFrameD(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.amask4), R.drawable.sq3,(int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 18)
                currentFrame = buildRotatedMaskFrameD(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.amask3), R.drawable.sq7,(int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 19)
                currentFrame = buildRotatedMaskFrameD(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.amask2), R.drawable.sq8,(int) (canvasWidth/190.4769231), 0,0);
            if (Photoanimation.selectedOverlay == 20)
                currentFrame = buildRotatedMaskFrameC(getResources(), Photoanimation.pickedBitmap2, BitmapFactory.decodeResource(getResources(), R.drawable.amask1), R.drawable.sq9,(int) (canvasWidth/190.4769231), 0,0);

        }
            else{

                // Without a picked picture, the slectpic drawable is masked instead, every overlay
                // here goes through buildRotatedMaskFrame, and both offsets are derived: a 1080 by
                // 1920 canvas gives nx = (int)(1080/550.9714286) = 1 and ny =
                // (int)(1920/690.9666667) = 2.
                if (Photoanimation.selectedOverlay == 1)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.squaremask), R.drawable.square1, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 2)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.squaremask1), R.drawable.square11, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 3)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.heartmask1), R.drawable.heart11, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 4)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.mask), R.drawable.bubble, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 5)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.circlemask1), R.drawable.circle11, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 6)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.starmask1), R.drawable.star11, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 7)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.starmask), R.drawable.star1, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 8)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.sqm1), R.drawable.sq1, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 9)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.ovalmask1), R.drawable.oval11, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 10)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.circle), R.drawable.bubble111, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 11)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.hm1), R.drawable.h1, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 12)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.ovm1), R.drawable.ov1, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 13)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask8), R.drawable.sq4, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 14)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask7), R.drawable.sq5, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 15)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask6), R.drawable.sq6, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 16)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask5), R.drawable.sq2, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 17)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask4), R.drawable.sq3, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 18)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask3), R.drawable.sq7, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 19)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask2), R.drawable.sq8, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);
                if (Photoanimation.selectedOverlay == 20)
                    currentFrame = buildRotatedMaskFrame(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.amask1), R.drawable.sq9, (int) (canvasWidth / 550.9714286), (int) (canvasHeight / 690.9666667), 0);


            }

        // On the first frame start from the middle of the view



        if(positionX < 0 && positionY < 0){
            // The bitmap's top-left corner, not its centre, is placed at the view's midpoint; a
            // 1080 by 1920 view puts it at (540, 960), and no edge check runs on this frame.
            positionX = getWidth()/2;
            positionY = getHeight()/2;
        }
        else {

            // Both velocities have size 4 and only ever change sign, so each later frame moves
            // exactly 4 px on each axis. The right limit is the view width minus the bitmap's
            // width: a 1080 px view and a 400 px frame give 680, so 678 moving right becomes 682,
            // passes 680 and flips velocityX to -4.
            positionX += velocityX;
            positionY += velocityY;

            // The position is moved first and checked afterwards, so the picture can stand up to 4
            // px past an edge for one frame before turning back. Only a picture still heading out
            // turns, so one that starts past the limit moves back in.
            if ((positionX > getWidth() - currentFrame.getWidth() && velocityX > 0) || (positionX < 0 && velocityX < 0))
                velocityX = velocityX * -1; // Reverse horizontal direction
            // The bottom limit uses the height of the bitmap rebuilt earlier in this same call, so
            // picking an overlay with a taller frame moves the limit at once; a 1920 px view with
            // a 500 px frame gives 1420, and 1418 moving down becomes 1422 and turns back.
            if ((positionY > getHeight() - currentFrame.getHeight() && velocityY > 0) || (positionY < 0 && velocityY < 0))
                velocityY = velocityY * -1; // Reverse vertical direction
        }

        // A null paint draws the bitmap unscaled at whole-pixel coordinates; this draw uses the
        // position just updated above, so the picture shown is always one step ahead of the
        // previous frame.
        canvas.drawBitmap(currentFrame, positionX, positionY, null);
        // Schedule the next frame

        handler.postDelayed(frameTicker, frameDelay);
    }

    /**
     * Posted by onDraw after every draw; run marks the view invalid, the framework then calls
     * onDraw on a later frame, and onDraw posts this runnable again, which closes the loop that
     * drives the animation.
     */
    private Runnable frameTicker = new Runnable()
    {
        @Override
        public void run()
        {
            // Only requests a redraw without drawing anything, so the real frame interval is
            // frameDelay plus however long the framework takes to reach the next draw.
            invalidate(); // Force a re-draw
        }
    };
    /**
     * Static and shared by every instance, read only in onDraw to derive nx. Nothing in this class
     * assigns it, so it holds the Java default of 0 unless it is set from elsewhere, which makes
     * nx 0.
     */
    static int canvasWidth;
    /**
     * Read only in the no-picture branch, where it is divided by 690.9666667 to give ny; the
     * picked-picture branch passes 0 for ny instead.
     */
    static int canvasHeight;

}
