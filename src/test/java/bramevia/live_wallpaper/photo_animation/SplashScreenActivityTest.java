/*
 * Robolectric tests for the splash screen and LeaveWatcher. The first test lets the splash flip
 * its views and count up its progress bar, then checks that the interstitial is shown once and its
 * close opens FrontActivity. It also checks that the count running on to 100 % starts nothing more
 * and stops the flipper. The second test sends close-system-dialogs broadcasts and checks which
 * reason reaches which LeaveWatcher callback.
 */
package bramevia.live_wallpaper.photo_animation;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void showsTheInterstitialWhoseCloseOpensTheFrontScreen() throws Exception {
        // The count is static, so it is reset to keep the expected 1 below true whatever ran
        // before.
        SplashScreenActivity.adShownCount = 0;
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ViewFlipper flipper = splash.findViewById(R.id.view_flipper);
        assertTrue(flipper.isFlipping());
        // Counting starts 800 ms in; its first tick sets the listener that the load, 1 s in, tells.
        ProgressBar bar = splash.findViewById(R.id.progressbar);
        // The first 800 ms run on Robolectric's clock; after that the loop waits up to 5 s of real
        // time, idling the main looper on each pass until the bar moves off 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (long end = System.currentTimeMillis() + 5000; bar.getProgress() == 0 && System.currentTimeMillis() < end; Thread.sleep(5))
            shadowOf(Looper.getMainLooper()).idle();

        // The activity started next has to be FrontActivity, after the ad was shown exactly once
        // and the splash finished.
        Intent next = LaunchApp.waitForNextActivity(splash, 15000);

        assertEquals(FrontActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, SplashScreenActivity.adShownCount);
        assertTrue(splash.isFinishing());
        // The count goes on to 100 %, which opens nothing more.
        for (long end = System.currentTimeMillis() + 15000; bar.getProgress() < 100 && System.currentTimeMillis() < end; )
            assertNull(LaunchApp.waitForNextActivity(splash, 100));
        assertEquals("100 %", ((TextView) splash.findViewById(R.id.progress_status)).getText().toString());
        assertFalse(flipper.isFlipping());
        assertEquals(1, SplashScreenActivity.adShownCount);
        // The interstitial still reports loaded when the count ends.
        assertTrue(SplashScreenActivity.interstitialAd.isLoaded());
    }

    @Test
    public void leaveWatcherTellsHomeKeyAndRecentApps() {
        final List<String> heard = new ArrayList<>();
        LeaveWatcher watcher = new LeaveWatcher(RuntimeEnvironment.getApplication());
        watcher.setListener(new LeaveWatcher.Listener() {
            @Override
            public void onLeave() {
                heard.add("leave");
            }

            @Override
            public void onLongLeave() {
                heard.add("long leave");
            }
        });
        watcher.start();

        // homekey and recentapps should each reach a different callback; globalactions reaches
        // neither.
        for (String reason : new String[]{"homekey", "recentapps", "globalactions"})
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        // Broadcasts are delivered on the main looper, so it has to run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The order follows the broadcasts: homekey calls onLeave and recentapps calls
        // onLongLeave.
        assertEquals("[leave, long leave]", heard.toString());
    }
}
