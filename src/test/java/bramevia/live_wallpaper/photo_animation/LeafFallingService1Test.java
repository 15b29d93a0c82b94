/*
 * Tests the live wallpaper engine of LeafFallingService1 through WallpaperHost's shadows on a
 * 360x640 surface. setUp fixes the static inputs the engine draws from: a 10 px blue background, a
 * 40 px red framed photo, and a cap of 20 per particle list. Each test starts an engine, advances
 * the main looper that drives the draw loop, and reads the engine's private sprite lists by
 * reflection. It then checks frame counts, how fast the lists fill, touch and double-tap handling,
 * reactions to preference changes, and how the loop survives a lost canvas. The last two tests
 * exercise Leaf, SnowSprite and CircleSprite directly, without an engine.
 */
package bramevia.live_wallpaper.photo_animation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {WallpaperHost.ShadowEngine.class, WallpaperHost.ShadowWallpaperManager.class})
public class LeafFallingService1Test {

    // Field names of the engine's sprite lists. Order matters: index 0 grows every frame, index 1
    // every second frame, and the rest every fifth frame.
    private static final String[] LISTS = {"circleList", "bubbleList", "loveList", "waterBubbleList",
            "leafAList", "leafBList", "snowList", "rainList"};
    private final WallpaperHost host = new WallpaperHost(360, 640);
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // This is the per-list cap that later tests expect, 20 sprites each.
        LeafSettingsActivity.defaultBubbleCount = 20;
        LeafFallingService1.useImagePref = false;
        SinglePhotoanimation.croppedBitmap3 = null;
        // A solid blue background and a solid red frame let pixels() tell the two apart in a drawn
        // frame.
        SinglePhotoanimation.selectedBitmap = solid(10, Color.BLUE);
        AnimatedView123.currentFrame = solid(40, Color.RED);
    }

    @Test
    public void framesAreDrawnAndTheChosenParticlesMove() throws Exception {
        // The settings screen writes every key with its own type and default; Heart_direction 1 is snow.
        Robolectric.buildActivity(LeafSettingsActivity.class).setup();
        prefs.edit().putString("Heart_direction", "1").commit();
        WallpaperService.Engine engine = host.start();
        idle(100);
        SnowSprite flake = this.<SnowSprite>list(engine, "snowList").get(0);
        LeafSpriteA leaf = this.<LeafSpriteA>list(engine, "leafAList").get(0);
        float flakeY = flake.getY(), leafY = leaf.getY();
        int frames = host.frames;

        // 50 ms of looper time must yield at least 50 more frames, and only the chosen snow moves
        // while the leaf keeps its y.
        idle(50);

        assertTrue(host.frames >= frames + 50);
        assertNotEquals(flakeY, flake.getY(), 0);
        assertEquals(leafY, leaf.getY(), 0);
        int background = pixels(Color.BLUE), frame = pixels(Color.RED);
        // Blue must cover most of the 230,400 pixels, red more than 1000, and at least one pixel
        // must be neither, drawn by a sprite.
        assertTrue(background > 200000);
        assertTrue(frame > 1000);
        assertTrue(360 * 640 - background - frame > 0);
    }

    @Test
    public void listsGrowByFrameCadenceUpToTheCap() throws Exception {
        WallpaperService.Engine engine = host.start();
        idle(9);
        // The first frame adds nothing, so n counts the frames that grew the lists: 10 here.
        int n = host.frames - 1;
        assertEquals(10, n);
        assertEquals(n, list(engine, "circleList").size());
        // With n = 10, circles reach 10, bubbles (10 + 1) / 2 = 5, and each of the other lists (10
        // + 4) / 5 = 2.
        assertEquals((n + 1) / 2, list(engine, "bubbleList").size());
        for (int i = 2; i < LISTS.length; i++)
            assertEquals(LISTS[i], (n + 4) / 5, list(engine, LISTS[i]).size());

        // After 200 ms every list has stopped at the cap of 20.
        idle(200);
        for (String name : LISTS)
            assertEquals(name, 20, list(engine, name).size());
    }

    @Test
    public void touchWakesSpritesInItsBoxAndDoubleTapOpensTheAppWhenOn() throws Exception {
        WallpaperService.Engine engine = host.start();
        idle(200);
        SnowSprite flake = this.<SnowSprite>list(engine, "snowList").get(0);
        float x = centreX(flake), y = centreY(flake);
        // A point 81 px right of the flake's centre leaves it asleep, while one 79 px left and 79
        // px down wakes it, so the touch box reaches between 79 and 81 px from the centre.
        touch(engine, MotionEvent.ACTION_DOWN, x + 81, y, 0);
        assertFalse(flake.isActive());
        touch(engine, MotionEvent.ACTION_DOWN, x - 79, y + 79, 10);
        assertTrue(flake.isActive());
        // Circles answer within 100 px, and only while touchbubble is on.
        List<CircleSprite> circles = list(engine, "circleList");
        touch(engine, MotionEvent.ACTION_DOWN, centreX(circles.get(0)) + 99, centreY(circles.get(0)), 20);
        assertTrue(circles.get(0).isActive());
        prefs.edit().putBoolean("touchbubble", false).commit();
        // Falls back to the second circle if every circle is already awake.
        CircleSprite asleep = circles.get(1);
        for (CircleSprite circle : circles)
            if (!circle.isActive())
                asleep = circle;
        // Touching 1 px from an asleep circle's centre must leave it asleep while touchbubble is
        // off.
        touch(engine, MotionEvent.ACTION_DOWN, centreX(asleep) + 1, centreY(asleep), 30);
        assertFalse(asleep.isActive());

        doubleTap(engine, 1000);
        assertNull(shadowOf(host.service).getNextStartedActivity());
        // doubletap is read when an engine is created.
        prefs.edit().putBoolean("doubletap", true).commit();
        // A new engine is needed to pick up doubletap. The taps are given a time offset of 2000 so
        // they are not paired with the taps at 1000.
        doubleTap(new WallpaperHost(360, 640).start(), 2000);
        Intent started = shadowOf(host.service).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started from a service, so the intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void bubblesizeRenewsTheCirclesAndSymbolheartOffEmptiesTheOtherLists() throws Exception {
        WallpaperService.Engine engine = host.start();
        idle(200);
        prefs.edit().putInt("bubblesize", 2).commit();
        // Changing bubblesize clears the circles at once and leaves the other lists alone. Within
        // 5 ms they are rebuilt at a width of 33 px.
        assertEquals(0, list(engine, "circleList").size());
        assertEquals(20, list(engine, "snowList").size());
        idle(5);
        for (Object circle : list(engine, "circleList"))
            assertEquals(33, ((CircleSprite) circle).getBitmap().getWidth());

        prefs.edit().putBoolean("symbolheart", false).commit();
        int frames = host.frames;
        idle(20);
        assertTrue(host.frames > frames);
        // With symbolheart off, every list except the circles is emptied, and frames keep coming.
        for (int i = 1; i < LISTS.length; i++)
            assertEquals(LISTS[i], 0, list(engine, LISTS[i]).size());
    }

    @Test
    public void openingTheSettingsOverAPhotoKeepsTheFramesComing() {
        host.start();
        idle(20);
        // Its first opening writes back_ground's default, which reloads the engine's background.
        Robolectric.buildActivity(LeafSettingsActivity.class).setup();
        int frames = host.frames;
        idle(20);
        assertTrue(host.frames > frames);
    }

    @Test
    public void withoutAFramedPhotoTheBackgroundIsDrawnUntilAFrameExists() {
        AnimatedView123.currentFrame = null;
        host.start();
        idle(20);
        int frames = host.frames;
        idle(20);
        assertTrue(host.frames > frames);
        // Without a framed photo the blue background fills the frame, so the corner pixel at (5,
        // 5) is blue.
        assertEquals(Color.BLUE, host.bitmap.getPixel(5, 5));
        AnimatedView123.currentFrame = solid(40, Color.RED);
        idle(5);
        assertTrue(pixels(Color.RED) > 1000);
    }

    @Test
    public void aTouchedHeartBubbleOfAnotherStyleKeepsTheFramesComing() throws Exception {
        // Sets these preference values before the engine is created, so the engine starts with
        // this style.
        prefs.edit().putString("wq", "2").putString("Heart_direction", "7").commit();
        WallpaperService.Engine engine = host.start();
        idle(100);
        AnimatedBubble bubble = this.<AnimatedBubble>list(engine, "bubbleList").get(0);
        touch(engine, MotionEvent.ACTION_DOWN, bubble.getX() + bubble.getBitmap().getWidth() / 2f + 1,
                bubble.getY() + bubble.getBitmap().getHeight() / 2f, 0);
        assertTrue(bubble.isActive());
        int frames = host.frames;
        idle(20);
        assertTrue(host.frames > frames);
    }

    @Test
    public void aFrameWithoutACanvasOrWithAFailedDrawDoesNotStopTheLoop() {
        final int[] locks = {0};
        WallpaperHost host = new WallpaperHost(360, 640) {
            @Override
            public Canvas lockCanvas() {
                // The tenth lock returns no canvas, and the twentieth returns a canvas whose
                // drawRGB throws.
                if (++locks[0] == 10)
                    return null;
                if (locks[0] == 20)
                    return new Canvas(bitmap) {
                        @Override
                        public void drawRGB(int r, int g, int b) {
                            throw new IllegalStateException("surface lost");
                        }
                    };
                return super.lockCanvas();
            }
        };
        host.start();
        idle(50);
        // More than 30 locks prove the loop went past both faults.
        assertTrue(locks[0] > 30);
        // Every canvas that was handed out came back, the failed one too.
        assertEquals(locks[0] - 1, host.frames);
    }

    @Test
    public void aLeafInTheLowerHalfShowsWhileOneInTheUpperHalfIsHidden() {
        Leaf low = new Leaf(solid(40, Color.WHITE), 100, 200, 1), high = new Leaf(solid(40, Color.WHITE), 100, 200, 1);
        // Both leaves start alike. The low one is advanced until its y passes 60, while the high
        // one is advanced a single step.
        while (low.getY() <= 60)
            low.advance(true);
        high.advance(true);
        assertEquals(Color.WHITE, drawn(low));
        assertEquals(Color.TRANSPARENT, drawn(high));
    }

    @Test
    public void spritesWrapAtTheScreenEdges() {
        Bitmap source = solid(40, Color.WHITE);
        // Falling sprites come back above the top, rising ones below the bottom.
        SnowSprite flake = new SnowSprite(source, 100, 300);
        CircleSprite circle = new CircleSprite(source, 100, 300, 1);
        float flakeY = flake.getY(), circleY = Float.MAX_VALUE;
        // Each loop stops on the first step where the y jumps the wrong way, which is the wrap, or
        // after 300 steps. Bounds come from the sprite's own bitmap, which may not be the size of
        // the source.
        for (int i = 0; i < 300 && flakeY <= flake.getY(); i++) { flakeY = flake.getY(); flake.advance(true); }
        for (int i = 0; i < 300 && circleY >= circle.getY(); i++) { circleY = circle.getY(); circle.applyWind(0); }
        assertEquals(-flake.getBitmap().getHeight(), flake.getY(), 0);
        // A rising circle reappears at 100 plus its height, below the bottom.
        assertEquals(100 + circle.getBitmap().getHeight(), circle.getY(), 0);
        // Past a side edge a sprite comes back in at the other side.
        circle.applyWind(400);
        // A push of 400 past the right edge at 300 puts the circle one bitmap width to the left of
        // 0, and a push of -400 puts it back at 300.
        assertEquals(-circle.getBitmap().getWidth(), circle.getX(), 0);
        circle.applyWind(-400);
        assertEquals(300, circle.getX(), 0);
    }

    private static Bitmap solid(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The colour a leaf draws 5 px inside its top-left corner. */
    private static int drawn(Leaf leaf) {
        Bitmap out = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The translation makes the single output pixel take whatever the leaf paints at (x − 45,
        // y + 5).
        canvas.translate(45 - leaf.getX(), -5 - leaf.getY());
        leaf.draw(canvas, null);
        return out.getPixel(0, 0);
    }

    /** Pixels of the last frame drawn in the given colour. */
    private int pixels(int color) {
        // Scans every pixel of the host's last frame, which is 230,400 pixels at 360x640.
        int count = 0;
        for (int x = 0; x < host.bitmap.getWidth(); x++)
            for (int y = 0; y < host.bitmap.getHeight(); y++)
                if (host.bitmap.getPixel(x, y) == color) count++;
        return count;
    }

    // Advances the main looper's clock, on which the engine's draw loop runs.
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> list(WallpaperService.Engine engine, String name) throws Exception {
        // getDeclaredField looks only at the engine's own class, so the lists must be declared
        // there.
        Field field = engine.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (List<T>) field.get(engine);
    }

    private static float centreX(SnowSprite sprite) {
        return sprite.getX() + sprite.getBitmap().getWidth() / 2f;
    }

    private static float centreY(SnowSprite sprite) {
        return sprite.getY() + sprite.getBitmap().getHeight() / 2f;
    }

    private static void touch(WallpaperService.Engine engine, int action, float x, float y, long at) {
        // Events are stamped at the current uptime plus an offset, so calls with different offsets
        // look far apart in time to the engine.
        long time = SystemClock.uptimeMillis() + at;
        engine.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    // Two down/up taps at (10, 10), with the second down 150 ms after the first.
    private static void doubleTap(WallpaperService.Engine engine, long at) {
        touch(engine, MotionEvent.ACTION_DOWN, 10, 10, at);
        touch(engine, MotionEvent.ACTION_UP, 10, 10, at + 50);
        touch(engine, MotionEvent.ACTION_DOWN, 10, 10, at + 150);
        touch(engine, MotionEvent.ACTION_UP, 10, 10, at + 200);
    }
}
