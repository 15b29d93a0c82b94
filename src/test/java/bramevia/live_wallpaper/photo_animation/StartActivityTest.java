/*
 * Robolectric tests of StartActivity's home screen: its toolbar, native ad slot, drawer items,
 * cards, share-app grid and back button, each checked through the intent it starts or the views it
 * leaves. Each test starts the activity through start() and reads the intents it starts from its
 * shadow. SplashScreenActivity and FrontActivity keep the interstitial, its shown count, its timer
 * and the native ad holders in static fields, so setUp resets them before every test. The share
 * grid is filled from a JSON file that writeShareAds puts on external storage. Each started
 * activity's scheduler is shut down after the test.
 */
package bramevia.live_wallpaper.photo_animation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import bramevia.live_wallpaper.photo_animation.exit.model.AdItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The test application, used both to build ads and to reach system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every activity built by start(), so stopPolling can shut down each one's scheduler, even
     * when a test fails partway through.
     */
    private final List<StartActivity> started = new ArrayList<>();

    @Before
    public void setUp() {
        // The interstitial stub posts its load to the main looper one second ahead, so it is
        // reported loaded only once a test idles the looper past that time, as tap does.
        SplashScreenActivity.interstitialAd = new InterstitialAd(app);
        SplashScreenActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        SplashScreenActivity.adShownCount = 0;
        SplashScreenActivity.timerFinished = false;
        // Its callbacks are empty, so the timer does nothing when it ticks or finishes; together
        // with timerFinished = false, every test starts from the same cool-down state.
        SplashScreenActivity.adTimer = new CountDownTimer(60000L, 50L) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
            }
        };
        // A null list of ad holders means no ready native ad; the tests that need one assign a new
        // list before calling start().
        FrontActivity.adHolders = null;
        FrontActivity.mainAdsShown = false;
    }

    @After
    public void stopPolling() {
        // shutdownNow interrupts the scheduler's running tasks and drops queued ones, so no
        // polling carries over into the next test.
        for (StartActivity activity : started)
            activity.scheduler.shutdownNow();
    }

    private StartActivity start() {
        // setup() runs the activity through create, start, post-create, resume and making it
        // visible, so the views and listeners exist when this returns.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        started.add(activity);
        return activity;
    }

    private void writeShareAds(String text) throws Exception {
        // The activity's share grid is read from this file, as the share-ads test shows.
        File file = new File(Environment.getExternalStorageDirectory(), ".BrameVia/shareAds.txt");
        // FileWriter cannot create missing folders, so the folder is made first; if it already
        // exists, mkdirs returns false and nothing changes.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    private static String entry(String name, String link, boolean withLocalPath) {
        return "{\"app_name\":\"" + name + "\",\"app_icon_link\":\"http://127.0.0.1/" + name + ".png\","
                + (link == null ? "" : "\"app_play_store_link\":\"" + link + "\",")
                + (withLocalPath ? "\"local_path_for_app_icon\":\"/nowhere.png\"," : "") + "\"version_number\":1}";
    }

    /**
     * Reads the names in adapter order; the cast assumes every item in the adapter is an AdItem.
     */
    private static List<String> gridNames(StartActivity activity) {
        GridView grid = activity.findViewById(R.id.gridView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((AdItem) grid.getAdapter().getItem(i)).getAppName());
        return names;
    }

    /**
     * Idling two seconds of main-looper time runs the delayed posts that a click sets off, such as
     * the stub interstitial's one-second load. It then takes the single started intent, or null if
     * none started, and fails if a tap started a second activity.
     */
    private static Intent tap(StartActivity activity, int cardId) {
        activity.findViewById(cardId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNull("one start per tap", shadowOf(activity).getNextStartedActivity());
        return intent;
    }

    /**
     * performIdentifierAction calls the navigation view's item listener, as a tap on the item
     * would; it returns null when the item starts nothing.
     */
    private static Intent pick(StartActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the drawer's slide to its end; nothing draws the window here to do it. */
    private static void settle(DrawerLayout drawer) {
        // The 50 passes of 20 ms give one second of simulated time, and each computeScroll moves
        // the drawer's slide one step forward.
        for (int i = 0; i < 50; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeScreenDrawerCardsAdSlotAndShareGrid() throws Exception {
        // Both formats are ready, so the assertion on the slot below shows that the app-install ad
        // is chosen over the content ad.
        AdHolder holder = new AdHolder();
        holder.setAppInstallAd(new NativeAppInstallAd(app));
        holder.setAppInstallAdReady(true);
        holder.setContentAd(new NativeContentAd(app));
        holder.setContentAdReady(true);
        FrontActivity.adHolders = new ArrayList<>();
        FrontActivity.adHolders.add(holder);
        StartActivity activity = start();

        // toolbar and ad slot
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(activity.getSupportActionBar() != null && toolbar.getNavigationIcon() != null);
        ViewGroup slot = activity.findViewById(R.id.fl_adplaceholder);
        // The headline is the app-install stub's fixed text, so it shows which format was bound to
        // the slot.
        assertEquals("Test app-install ad", text(slot, R.id.appinstall_headline));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adattrid).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adload).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.addimage).getVisibility());

        // drawer
        assertEquals("https://www.facebook.com/example.page", pick(activity, R.id.like_nav).getDataString());
        assertEquals("market://search?q=pub:BrameVia&hl=en", pick(activity, R.id.more_nav).getDataString());
        assertEquals("market://details?id=bramevia.live_wallpaper.photo_animation", pick(activity, R.id.rate_nav).getDataString());
        // Share starts a chooser, and the ACTION_SEND intent is carried inside it as EXTRA_INTENT.
        Intent share = pick(activity, R.id.share_nav).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.share_text_prefix)));
        Intent mail = pick(activity, R.id.feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getPackage());
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        // The subject is passed as the failure message, so a failing run prints the subject that
        // was built.
        assertTrue(subject, subject.contains("(" + Build.MODEL + ")") && subject.contains("Version-" + Build.VERSION.RELEASE));
        assertEquals("market://details?id=com.bramevia.name.photo.art.creation.photos.editor", pick(activity, R.id.applink1).getDataString());
        assertEquals("market://details?id=bramevia.maps_navigation.friends_mobile_location_tracker", pick(activity, R.id.applink2).getDataString());
        assertEquals("market://details?id=com.bramevia.nature.photo.editor.background.changer.eraser.nature.photo.frames", pick(activity, R.id.applink3).getDataString());
        assertEquals("market://details?id=s.hd_live_wallpaper.birthday_greeting_cards_maker", pick(activity, R.id.applink4).getDataString());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opens the drawer at once with no animation, so the check below sees homen close it.
        drawer.openDrawer(GravityCompat.START, false);
        // Home starts nothing. It only closes the drawer, which settle then lets finish sliding.
        assertNull(pick(activity, R.id.homen));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Exit leaves for the launcher through an intent in CATEGORY_HOME.
        assertTrue(pick(activity, R.id.exit).hasCategory(Intent.CATEGORY_HOME));

        // cards: the first goes through the interstitial, the second falls in its cool-down
        assertEquals(SinglePhotoanimation.class.getName(), tap(activity, R.id.singlephoto).getComponent().getClassName());
        // The count rising from 0 to 1 shows that the first card went through the interstitial;
        // the second card is checked only for the screen it opens.
        assertEquals(1, SplashScreenActivity.adShownCount);
        assertEquals(Photoanimation.class.getName(), tap(activity, R.id.doublephoto).getComponent().getClassName());
        assertEquals("market://details?id=bramevia.live_wallpaper.photo_animation", tap(activity, R.id.rateus).getDataString());
        assertEquals(Intent.ACTION_SEND, ((Intent) tap(activity, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("market://search?q=pub:BrameVia&hl=en", tap(activity, R.id.moreapps).getDataString());

        // share grid: the fixed six, then the file's list once the main ads are shown
        GridView grid = activity.findViewById(R.id.gridView);
        // The file has not been written yet, so the grid holds the six built-in apps; position 4
        // below opens that app's Play Store page.
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 4, 4);
        assertEquals("market://details?id=com.bramevia.mobile.doctor.cleaner.booster.battery.saver",
                shadowOf(activity).getNextStartedActivity().getDataString());
        writeShareAds("{\"share_ads\":[" + entry("One", "market://details?id=one", true) + "]}");
        FrontActivity.mainAdsShown = true;
        // Waits up to ten seconds of wall time, advancing the main looper 50 ms on each pass,
        // until the activity shuts its scheduler down after seeing the file and mainAdsShown.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.scheduler.isShutdown() && System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(activity.scheduler.isShutdown());
        // The file's one entry replaces the six built-in apps rather than being added to them.
        assertEquals("[One]", gridNames(activity).toString());
        grid.performItemClick(null, 0, 0);
        assertEquals("market://details?id=one", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAnInterstitialEachPhotoCardOpensItsScreenOnce() {
        // With no interstitial and a count already at 1, each card has to start its screen
        // directly, and tap checks that it does so exactly once.
        SplashScreenActivity.interstitialAd = null;
        SplashScreenActivity.adShownCount = 1;
        StartActivity activity = start();
        assertEquals(SinglePhotoanimation.class.getName(), tap(activity, R.id.singlephoto).getComponent().getClassName());
        assertEquals(Photoanimation.class.getName(), tap(activity, R.id.doublephoto).getComponent().getClassName());
    }

    @Test
    public void adSlotTakesContentAdElseLoadsElseShowsImageOffline() {
        // Only a content ad is ready, so the slot falls back to the content format.
        AdHolder holder = new AdHolder();
        holder.setContentAd(new NativeContentAd(app));
        holder.setContentAdReady(true);
        FrontActivity.adHolders = new ArrayList<>();
        FrontActivity.adHolders.add(holder);
        assertEquals("Test content ad", text(start().findViewById(R.id.fl_adplaceholder), R.id.contentad_headline));

        // With no ready holder, the slot still gets exactly one ad view; the AdLoader stub answers
        // every load at once.
        FrontActivity.adHolders.clear();
        StartActivity loaded = start();
        assertEquals(1, ((ViewGroup) loaded.findViewById(R.id.fl_adplaceholder)).getChildCount());
        assertEquals(View.VISIBLE, loaded.findViewById(R.id.adattrid).getVisibility());

        // A null active network makes the activity see itself as offline: the ad slot and loading
        // view are hidden and the fallback image is shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity offline = start();
        assertEquals(View.GONE, offline.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.adload).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.addimage).getVisibility());
    }

    @Test
    public void shareAdsKeepEntriesBeforeAMissingRequiredKeyAndBadJsonGivesNone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Reading stops at the first entry that lacks a required key. A missing local icon path is
        // accepted, but NoLink has no store link, so it and the complete entry After after it are
        // dropped.
        writeShareAds("{\"share_ads\":[" + entry("Full", "market://details?id=full", true) + ","
                + entry("NoLocalPath", "market://details?id=nolocal", false) + ","
                + entry("NoLink", null, true) + "," + entry("After", "market://details?id=after", true) + "]}");
        assertEquals("[Full, NoLocalPath]", gridNames(start()).toString());

        // The array and object are never closed, so parsing fails and the grid comes out empty
        // rather than falling back to the six built-in apps.
        writeShareAds("{\"share_ads\":[" + entry("Full", "market://details?id=full", true));
        assertEquals("[]", gridNames(start()).toString());
    }

    @Test
    public void backClosesTheOpenDrawerElseLeavesThroughTheInterstitial() {
        StartActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it: the activity is not finishing and no ad
        // counts as shown.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        assertEquals(0, SplashScreenActivity.adShownCount);

        // No looper idling happens between this call and the checks, so the exit and its ad count
        // both happen during onBackPressed itself.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, SplashScreenActivity.adShownCount);
    }
}
