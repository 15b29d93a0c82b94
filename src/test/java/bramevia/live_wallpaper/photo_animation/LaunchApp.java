package bramevia.live_wallpaper.photo_animation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import adhost.AdHostServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android's launcher does: finds the MAIN/LAUNCHER activity
 * in the manifest, runs it, and follows each activity it starts until the front screen is up.
 * Each screen's activity and texts are printed and a PNG of it is written under target/screens/.
 * The ad list sync reads the ad host stand-in (stubs/adhost), started for the run.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Intent next = launcher.setClassName(app, found.get(0).activityInfo.name);
        int screen = 0;
        AdHostServer adHost = startAdHost(new File("stubs/adhost"));
        while (next != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            show(activity, ++screen);
            next = waitForNextActivity(activity, FrontActivity.class.getName().equals(next.getComponent().getClassName()) ? 0 : 15000);
            if (activity instanceof SplashScreenActivity)
                System.out.println("   interstitials shown and closed: " + SplashScreenActivity.adShownCount);
            if (activity instanceof FrontActivity && ((FrontActivity) activity).adFetchTask != null)
                ((FrontActivity) activity).adFetchTask.join(15000);
        }
        adHost.stop();
    }

    /** Starts the ad host stand-in on the files under root and points the app's ad settings at it. */
    static AdHostServer startAdHost(File root) throws java.io.IOException {
        AdHostServer adHost = AdHostServer.start(root);
        FrontActivity.selectedAppsUrl = adHost.adsUrl() + "TextFiles/selectedapps.txt";
        FrontActivity.allAppsUrl = adHost.adsUrl() + "TextFiles/allapps.txt";
        FrontActivity.iconBaseUrl = adHost.adsUrl();
        return adHost;
    }

    /** Runs the main looper, in real time, until the activity starts another one or time is up. */
    static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null)
                return started;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + screen + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   \"" + ((TextView) view).getText() + "\"");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
