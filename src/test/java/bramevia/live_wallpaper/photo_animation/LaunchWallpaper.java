package bramevia.live_wallpaper.photo_animation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the live wallpaper under Robolectric as the wallpaper picker does, after the single-photo
 * screen has set a built-in background, a photo (picked in the gallery, then cropped) and a frame.
 * The engine draws three seconds of frames on its own loop onto a 1080x1920 surface (the host's
 * part, WallpaperHost), and a PNG of the last frame is written under target/screens/.
 * Run with: mvn -q test -Dtest=LaunchWallpaper
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {WallpaperHost.ShadowEngine.class, WallpaperHost.ShadowWallpaperManager.class})
public class LaunchWallpaper {

    @Test
    public void launch() throws Exception {
        SinglePhotoanimation screen = Robolectric.buildActivity(SinglePhotoanimation.class).setup().get();
        screen.findViewById(R.id.bg3).performClick();
        // The gallery and the crop app are other apps: a crop app is installed, the gallery answers
        // with a picture this host can't open, and the crop app with the cropped photo.
        ResolveInfo crop = new ResolveInfo();
        crop.activityInfo = new ActivityInfo();
        crop.activityInfo.packageName = "crop.app";
        crop.activityInfo.name = "crop.app.CropActivity";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
        screen.findViewById(R.id.addbgpht).performClick();
        screen.findViewById(R.id.auto_call_gallery).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.app/pictures/1")));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", photo()));
        screen.findViewById(R.id.frame3).performClick();
        // Drawing the screen lets AnimatedView123 build the framed photo the wallpaper moves.
        LaunchApp.show(screen, 1);

        WallpaperHost host = new WallpaperHost(1080, 1920);
        host.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("== Wallpaper: LeafFallingService1, " + host.frames + " frames drawn");
        File png = new File("target/screens/2-LeafFallingService1.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            host.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    /** The cropped photo: a sun over a hill under a blue sky. */
    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(90, 160, 230));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(220, 100, 50, paint);
        paint.setColor(Color.rgb(40, 140, 60));
        canvas.drawCircle(120, 420, 220, paint);
        return photo;
    }
}
