/*
 * Tests the exit screen that the front screen opens on Back. The exit activity is built from the
 * intent the front screen started for result, and its Yes or No result is fed back to the front
 * screen. The test runs twice: first with no saved exit list, then with a two-ad exitAds.txt
 * written under external storage. It checks the grid contents, the store link a cell opens, and
 * whether the front screen finishes.
 */
package bramevia.live_wallpaper.photo_animation;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import bramevia.live_wallpaper.photo_animation.exit.exit_adds.ExitAddsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exit screen, opened by the front screen's Back. */
@RunWith(RobolectricTestRunner.class)
public class ExitAddsActivityTest {

    @Test
    public void backOpensTheExitAdsWhoseExitButtonEndsTheApp() throws Exception {
        // No storage permission is granted, so the front screen starts no ad sync.
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class).setup().get();

        // No saved exit list yet: an empty grid, and No leaves the front screen open.
        ExitAddsActivity exit = openExitScreen(front);
        // With no exitAds.txt the grid has no items.
        assertEquals(0, ((GridView) exit.findViewById(R.id.exit_grid)).getCount());
        exit.findViewById(R.id.exit_no).performClick();
        // No finishes the exit screen with RESULT_CANCELED, and the front screen must stay open
        // after receiving it.
        assertReturned(front, exit, Activity.RESULT_CANCELED);
        assertFalse(front.isFinishing());

        // The exit list is read when the screen opens, so the file has to exist before the second
        // openExitScreen call.
        File saved = new File(Environment.getExternalStorageDirectory(), ".BrameVia/exitAds.txt");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), ("{\"exit_ads\":[" + ad(1) + "," + ad(2) + "]}").getBytes());
        exit = openExitScreen(front);
        GridView grid = exit.findViewById(R.id.exit_grid);
        assertEquals(2, grid.getChildCount());
        assertEquals("App 2", ((TextView) grid.getChildAt(1).findViewById(R.id.ad_name)).getText().toString());
        // Position 1 is the second ad, so the intent carries the store link built by ad(2).
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.adhost.app2", store.getDataString());

        exit.findViewById(R.id.exit_yes).performClick();
        assertReturned(front, exit, Activity.RESULT_OK);
        // Only the RESULT_OK that Yes returns makes the front screen finish itself.
        assertTrue(front.isFinishing());
    }

    /**
     * Builds one ad entry as JSON; for example, ad(2) gives the name "App 2", the icon "2.webp", a
     * store link ending in "app2", and version 1.
     */
    private static String ad(int n) {
        return "{\"app_name\":\"App " + n + "\",\"app_icon_link\":\"" + n + ".webp\",\"app_play_store_link\":"
                + "\"market://details?id=com.example.adhost.app" + n + "\",\"version_number\":1}";
    }

    /**
     * Presses Back on the front screen and requires request code 10. It then builds the exit
     * activity from that same intent, so the exit screen's getIntent() matches the one the request
     * was recorded under.
     */
    private static ExitAddsActivity openExitScreen(FrontActivity front) {
        front.onBackPressed();
        ShadowActivity.IntentForResult started = shadowOf(front).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        return Robolectric.buildActivity(ExitAddsActivity.class, started.intent).setup().get();
    }

    /** Checks the exit screen finished with the result, and hands that result to the front screen. */
    private static void assertReturned(FrontActivity front, ExitAddsActivity exit, int resultCode) {
        assertTrue(exit.isFinishing());
        assertEquals(resultCode, shadowOf(exit).getResultCode());
        // Passing the exit screen's own intent lets the shadow find the request code that Back
        // registered, and deliver this result to the front screen's onActivityResult.
        shadowOf(front).receiveResult(exit.getIntent(), resultCode, null);
    }
}
