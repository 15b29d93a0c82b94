/*
 * Tests the front screen under Robolectric, with storage and camera permissions granted or denied.
 * Ad state kept in static fields of FrontActivity and SplashScreenActivity is reset before each
 * test, so every test starts from the same ads and the same loaded interstitial. The ad sync is
 * imitated rather than run: helpers write mainAds.txt and call the activity's adCallback, then
 * advance the main looper so the grid reloads. The tests cover the built-in grid, reloading from
 * the file, popup ads, the Start button with and without an interstitial, the permission dialog
 * flow, which entries the parser keeps, and the grid's height rule.
 */
package bramevia.live_wallpaper.photo_animation;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bramevia.live_wallpaper.photo_animation.exit.model.AdItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrontActivityTest {
    /**
     * Action of the intent that a permission request starts, which Robolectric records like any
     * other started activity.
     */
    private static final String PERMISSION_SCREEN = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The permission intent that onCreate started, kept by open() so a test can answer it through
     * receiveResult.
     */
    private Intent prompt;

    @Before
    public void setUp() {
        // The sync starts with network + storage permission: keep it on this machine (closed port).
        FrontActivity.selectedAppsUrl = "http://127.0.0.1:9/selectedapps.txt";
        FrontActivity.allAppsUrl = "http://127.0.0.1:9/allapps.txt";
        // Left null so the activity under test fills it; the first test then expects two holders.
        FrontActivity.adHolders = null;
        FrontActivity.mainAdsShown = false;
        SplashScreenActivity.adShownCount = 0;
        SplashScreenActivity.timerFinished = false;
        SplashScreenActivity.adRequest = new AdRequest.Builder().build();
        // The test's own 60 s timer with empty callbacks. No test idles anywhere near 60 s, so it
        // never finishes during a run.
        SplashScreenActivity.adTimer = new CountDownTimer(60000L, 50L) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
            }
        };
        // A fresh interstitial loaded with the same request; the Start loop later expects it to be
        // loaded again after each showing.
        SplashScreenActivity.interstitialAd = new InterstitialAd(app);
        SplashScreenActivity.interstitialAd.loadAd(SplashScreenActivity.adRequest);
    }

    @Test
    public void frontScreenAsTheUserRunsIt() throws Exception {
        FrontActivity front = open(true);
        ShadowActivity screen = shadowOf(front);

        // Two preloaded native ads, each ready in the format it holds.
        assertEquals(2, FrontActivity.adHolders.size());
        AdHolder one = FrontActivity.adHolders.get(0);
        // Each holder must be ready in exactly one of the two native formats.
        assertTrue(one.isAppInstallAdReady() != one.isContentAdReady());

        // No saved list: the built-in six, each with the placeholder icon.
        MyGridView grid = front.findViewById(R.id.gridView);
        // With no saved list the grid shows six built-in apps, each with the slectpic placeholder
        // icon.
        assertEquals(6, grid.getChildCount());
        assertEquals("Name Art", name(grid, 0));
        assertEquals("Photo Background", name(grid, 5));
        assertEquals(R.drawable.slectpic, shadowOf(icon(grid, 0)).getCreatedFromResId());

        // The sync writes the main list and tells its listener: the grid reloads from the file.
        String iconPath = new File(Environment.getExternalStorageDirectory(), "icon.png").getPath();
        // A real PNG is copied to external storage so that the first saved entry has a local icon
        // that loads. A creating resource id of -1 later shows the drawable came from that file
        // and not from a resource.
        Files.copy(Paths.get("src/main/res/drawable/ad_1.png"), Paths.get(iconPath));
        syncWritesMainAds(front, "{\"main_ads\":[" + app("Saved One", iconPath, "1") + "," + app("Saved Two", null, "1") + "]}");
        assertEquals(2, grid.getChildCount());
        assertEquals("Saved One", name(grid, 0));
        assertEquals(-1, shadowOf(icon(grid, 0)).getCreatedFromResId());
        assertEquals(R.drawable.slectpic, shadowOf(icon(grid, 1)).getCreatedFromResId());
        // Clicking the second cell opens its store link; app() turned "Saved Two" into the slug
        // "saved.two".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent store = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=saved.two", store.getDataString());
        assertFalse(FrontActivity.isMainAdsShown());
        // The share-ads callback is what sets the main-ads-shown flag.
        front.adCallback.onShareAdsUpdated();
        assertTrue(FrontActivity.isMainAdsShown());

        // Popup ad: shown behind popupButton; each way of closing hides it and loads the next ad.
        View popupButton = front.findViewById(R.id.popupButton);
        View container = front.findViewById(R.id.layoutContainer);
        Set<Class<?>> formats = new HashSet<>();
        // Four rounds, each closing the popup a different way: the ad's own close button twice,
        // then a tap on the container, then Back. Each close loads the next ad, so by the end both
        // native view classes have been seen.
        for (int close = 0; close < 4; close++) {
            assertEquals(View.VISIBLE, popupButton.getVisibility());
            assertEquals(View.VISIBLE, front.findViewById(R.id.ad_hint).getVisibility());
            assertNotNull(popupButton.getAnimation());
            assertNotNull(((ImageView) front.findViewById(R.id.popUpImageView)).getDrawable());
            popupButton.performClick();
            assertEquals(View.VISIBLE, container.getVisibility());
            assertEquals(View.GONE, popupButton.getVisibility());
            // The first child of the placeholder holds the inflated ad view, and its class tells
            // which format was shown.
            View ad = ((ViewGroup) front.findViewById(R.id.popup_adplaceholder)).getChildAt(0).findViewById(R.id.ad);
            formats.add(ad.getClass());
            boolean install = ad instanceof NativeAppInstallAdView;
            assertEquals(install ? "Test app-install ad" : "Test content ad",
                    ((TextView) ad.findViewById(install ? R.id.popup_appinstall_headline : R.id.contentAdsTitle)).getText().toString());
            if (close < 2)
                ad.findViewById(install ? R.id.close_ad_popup : R.id.close_ad_content).performClick();
            else if (close == 2)
                container.performClick();
            else
                pressBack(front);
            assertEquals(View.GONE, container.getVisibility());
            // Closing must also empty the placeholder, not just hide the container.
            assertEquals(0, ((ViewGroup) front.findViewById(R.id.popup_adplaceholder)).getChildCount());
        }
        assertEquals(new HashSet<>(Arrays.asList(NativeAppInstallAdView.class, NativeContentAdView.class)), formats);
        // None of the four closings may start an activity.
        assertNull(screen.getNextStartedActivity());

        // Start bounces, then opens StartActivity: through the interstitial first, directly after.
        View start = front.findViewById(R.id.start);
        // On each press Start first animates and starts nothing until 1 s of looper time passes.
        // The first press goes through the interstitial, which raises adShownCount to 1, and the
        // second goes straight to StartActivity, leaving the count at 1. Another second lets the
        // interstitial load again.
        for (int press = 0; press < 2; press++) {
            start.performClick();
            assertNotNull(start.getAnimation());
            assertNull(screen.getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(StartActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
            assertNull(screen.getNextStartedActivity());
            assertEquals(1, SplashScreenActivity.adShownCount);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(SplashScreenActivity.interstitialAd.isLoaded());
        }
        // Without an interstitial, Start opens StartActivity once.
        SplashScreenActivity.interstitialAd = null;
        start.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(StartActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertNull(screen.getNextStartedActivity());
    }

    @Test
    public void startWithoutPermissionAsksThroughDialogOrSendsToSettings() {
        FrontActivity front = open(false);
        ShadowActivity screen = shadowOf(front);
        ShadowActivity.PermissionsRequest onCreateRequest = screen.getLastRequestedPermission();
        // Answers the permission prompt from onCreate with a cancel, so only the presses of Start
        // remain to be tested.
        screen.receiveResult(prompt, Activity.RESULT_CANCELED, null);
        // With a rationale to show for CAMERA, Start shows the explanation dialog instead of
        // sending the user to settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        Dialog dialog = null;
        for (int id : new int[]{R.id.notnow, R.id.continue1}) {
            // The old dialog is read before the assignment, so each press must create a new
            // dialog; on the first round it is compared with null.
            assertNotSame(dialog, dialog = pressStart(front));
            assertTrue(dialog.isShowing());
            assertEquals("Allow Photo Animation Live Wallpaper to Access Premissions",
                    ((TextView) dialog.findViewById(R.id.dialogtext)).getText().toString());
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        // Only continue1 requests permissions again, with request code 0, and that request is
        // recorded as the last one.
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        assertNotSame(onCreateRequest, asked);
        assertEquals(0, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
        // The request from continue1 shows up as one more permission-screen intent, while notnow
        // started nothing.
        assertEquals(PERMISSION_SCREEN, screen.getNextStartedActivity().getAction());
        assertNull(screen.getNextStartedActivity());

        // The user has blocked the prompts: the app's settings page opens, with a hint.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // Without a rationale, Start shows no new dialog, so the latest one is still the dialog
        // from before.
        assertSame(dialog, pressStart(front));
        Intent settings = screen.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals("Click on Permissions and Allow Permissions", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getNextStartedActivity());
    }

    @Test
    public void parseAdsKeepsAppWithoutIconPathAndDropsBrokenEntries() throws Exception {
        FrontActivity front = open(true);
        MyGridView grid = front.findViewById(R.id.gridView);

        syncWritesMainAds(front, "{\"main_ads\":[" + app("No Icon", null, "3") + "," + app("No Version", null, null) + "]}");
        // The entry with no version_number is dropped, while the one with no
        // local_path_for_app_icon is kept with a null path.
        assertEquals(1, grid.getAdapter().getCount());
        AdItem kept = (AdItem) grid.getAdapter().getItem(0);
        assertEquals("No Icon", kept.getAppName());
        assertEquals(3, kept.getVersionNumber());
        assertNull(kept.getLocalIconPath());

        // The array is left unclosed.
        syncWritesMainAds(front, "{\"main_ads\":[" + app("Cut Off", null, "1"));
        // After the unreadable file the grid is empty, showing neither the previous list nor the
        // built-in six.
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void gridKeepsAllRowsUpToSixAppsAndScrollsInFixedHeightAbove() throws Exception {
        String six = app("App 1", null, "1");
        for (int i = 2; i <= 6; i++)
            six += "," + app("App " + i, null, "1");
        // The file is written before open(), so onCreate itself loads seven apps.
        writeMainAds("{\"main_ads\":[" + six + "," + app("App 7", null, "1") + "]}");
        FrontActivity front = open(true);
        MyGridView grid = front.findViewById(R.id.gridView);
        assertEquals(7, grid.getAdapter().getCount());
        assertFalse(grid.isExpanded());
        // With more than six apps the grid keeps a fixed height of heightPixels / 2.25, cut to an
        // int; a 900 px tall display would give 400.
        assertEquals((int) (front.getResources().getDisplayMetrics().heightPixels / 2.25), grid.getLayoutParams().height);

        syncWritesMainAds(front, "{\"main_ads\":[" + six + "]}");
        assertEquals(6, grid.getAdapter().getCount());
        // At six apps or fewer the grid expands to show all rows.
        assertTrue(grid.isExpanded());
    }

    /**
     * Grants or denies the three permissions before the activity is created, so onCreate sees
     * them. Either way onCreate must start the permission prompt, and with permission granted it
     * also starts the sync against the closed port.
     */
    private FrontActivity open(boolean permitted) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (permitted)
            shadowOf(app).grantPermissions(permissions);
        else
            shadowOf(app).denyPermissions(permissions);
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class).setup().get();
        // onCreate asks for the permissions through the system's permission screen.
        prompt = shadowOf(front).getNextStartedActivity();
        assertEquals(PERMISSION_SCREEN, prompt.getAction());
        return front;
    }

    /**
     * Builds one main-ad entry. The slug is the name lower-cased with spaces turned to dots, and
     * is used as both the icon link and the store id. A null iconPath or version leaves that key
     * out entirely, which is how the parsing test makes its incomplete entries.
     */
    private static String app(String name, String iconPath, String version) {
        String slug = name.toLowerCase().replace(' ', '.');
        return "{\"app_name\":\"" + name + "\",\"app_icon_link\":\"" + slug + "\","
                + (iconPath == null ? "" : "\"local_path_for_app_icon\":\"" + iconPath + "\",")
                + "\"app_play_store_link\":\"market://details?id=" + slug + "\""
                + (version == null ? "" : ",\"version_number\":" + version) + "}";
    }

    /**
     * Writes the file the front screen reads its main list from, in UTF-8.
     */
    private static void writeMainAds(String json) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), ".BrameVia/mainAds.txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    /**
     * Writes the file, calls the sync listener the way the sync would, then runs 600 ms of
     * main-looper time, which the tests rely on for the grid to show the new list.
     */
    private static void syncWritesMainAds(FrontActivity front, String json) throws Exception {
        writeMainAds(json);
        front.adCallback.onMainAdsUpdated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Waits 1 s because Start acts only after its bounce. It returns the latest dialog, which is
     * an earlier one if this press showed none.
     */
    private static Dialog pressStart(FrontActivity front) {
        front.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sends both key-down and key-up, as a real Back press does, rather than calling
     * onBackPressed.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String name(ViewGroup grid, int cell) {
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.ad_name)).getText().toString();
    }

    private static Drawable icon(ViewGroup grid, int cell) {
        return ((ImageView) grid.getChildAt(cell).findViewById(R.id.ad_icon)).getDrawable();
    }
}
