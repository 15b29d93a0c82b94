/*
 * These tests run the ad list sync against a local ad host serving a copy of stubs/adhost from a
 * temporary folder. Each sync runs AdSyncTask on its own thread and waits for it and for its
 * writer threads. The tests then read back the lists saved under .BrameVia on external storage.
 * The heard and seen lists record the order of listener calls and what each saved list held at
 * that moment. FrontActivity's static flags are reset before each test so earlier tests can't leak
 * into later ones.
 */
package bramevia.live_wallpaper.photo_animation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import adhost.AdHostServer;
import bramevia.live_wallpaper.photo_animation.exit.c.AdSyncTask;
import bramevia.live_wallpaper.photo_animation.exit.d.AdListener;
import bramevia.live_wallpaper.photo_animation.exit.model.AdItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad list sync against the ad host stand-in, serving a copy of stubs/adhost. */
@RunWith(RobolectricTestRunner.class)
public class AdSyncTest {
    @Rule
    public TemporaryFolder host = new TemporaryFolder();
    private AdHostServer adHost;
    private File dir;
    /**
     * Listener calls arrive on the sync's thread while the test thread reads, so both lists are
     * synchronized.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    /** The saved list's app names as each listener call finds them. */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // These flags are static and would otherwise keep the values an earlier test left.
        FrontActivity.mainAdsShown = FrontActivity.mainAdsCompleted = false;
        Path stubs = Paths.get("stubs/adhost");
        try (Stream<Path> files = Files.walk(stubs)) {
            // Files.walk lists each directory before its contents, and copying a directory creates
            // an empty one, so the tree is rebuilt in order. The stubs root itself maps onto the
            // temporary root, which already exists and is still empty.
            for (Path p : (Iterable<Path>) files::iterator)
                Files.copy(p, host.getRoot().toPath().resolve(stubs.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        adHost = LaunchApp.startAdHost(host.getRoot());
        dir = new File(Environment.getExternalStorageDirectory(), ".BrameVia");
    }

    @After
    public void tearDown() {
        adHost.stop();
    }

    @Test
    public void syncFromEmptyPhoneWritesTheListsAndFillsBothGrids() throws Exception {
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class).setup().get();
        // No fetch starts until storage permission has been granted.
        assertEquals(null, front.adFetchTask);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is what starts the sync thread.
        front.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        awaitSync(front.adFetchTask);
        // Idling the main looper runs any listener work that was posted to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        for (String name : new String[]{"appsnumbers.txt", "allapps.txt", "mainAds.txt", "shareAds.txt", "exitAds.txt"})
            assertTrue(name, new File(dir, name).length() > 0);
        // The stub lists name apps 1 to 5 (exit 1,2, main 3,4, share 5,1), so icon 6 is never
        // fetched.
        for (int i = 1; i <= 6; i++)
            assertEquals(i + ".webp", i <= 5, new File(dir, "apps/" + i + ".webp").exists());
        assertEquals("App 1,App 2", names(0));
        assertTrue(FrontActivity.mainAdsShown && FrontActivity.mainAdsCompleted);
        assertEquals("App 3,App 4", shown(front.appGrid));
        assertEquals(new File(dir, "apps/3.webp").getPath(), ((AdItem) front.appGrid.getAdapter().getItem(0)).getLocalIconPath());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Its scheduled work is stopped so it cannot outlive the test.
        start.scheduler.shutdownNow();
        assertEquals("App 5,App 1", shown((AdapterView<?>) start.findViewById(R.id.gridView)));
    }

    @Test
    public void laterSyncAddsRemovesAndUpdatesInPlaceAndRefusesIconsOutsideTheAppsFolder() throws Exception {
        sync();
        File icon1 = new File(dir, "apps/1.webp"), icon4 = new File(dir, "apps/4.webp"), icon5 = new File(dir, "apps/5.webp");
        // A zero timestamp marks an icon as not re-downloaded; any new write gives it the current
        // time.
        for (File icon : new File[]{icon1, icon4, icon5})
            icon.setLastModified(0);
        serve("selectedapps.txt", "{\"exit_ads\":{\"app_numbers\":\"1,2,6\"},\"main_ads\":{\"app_numbers\":\"3\"},\"share_ads\":{\"app_numbers\":\"5,4\"}}");
        // The listing's number and App 5's version both go from 1 to 2. The sync should therefore
        // take the new listing and fetch icon 5 again.
        serve("allapps.txt", read(server("allapps.txt")).replace("\"number\":1}", "\"number\":2}").replace("app5\",\"version_number\":1", "app5\",\"version_number\":2"));
        heard.clear();
        sync();

        assertEquals("App 1,App 2,App 6", names(0));
        assertEquals("App 3", names(1));
        assertEquals("App 5,App 4", names(2));
        assertEquals("[main, share, exit]", heard.toString());
        assertTrue(new File(dir, "apps/6.webp").exists());
        assertTrue("newer version downloaded again", icon5.lastModified() > 0);
        // A sum of 0 means icons 1 and 4 both kept their marker and were left alone.
        assertEquals(0, icon4.lastModified() + icon1.lastModified());
        assertTrue(read(new File(dir, "appsnumbers.txt")).contains("\"1,2,6\""));
        assertTrue(read(new File(dir, "allapps.txt")).contains("\"number\":2"));

        // The host resolves ".." and has an icon there, so only the sync's own check keeps it out.
        serve("selectedapps.txt", "{\"exit_ads\":{\"app_numbers\":\"1,2,../5\"},\"main_ads\":{\"app_numbers\":\"3\"},\"share_ads\":{\"app_numbers\":\"5,4\"}}");
        // App 7's icon link climbs out of the apps folder to the 5.webp copied next.
        serve("allapps.txt", read(server("allapps.txt")).replace("\"number\":2}", "\"number\":3}").replace("]}",
                ",{\"app_name\":\"App 7\",\"app_icon_link\":\"../5\",\"app_play_store_link\":\"market://details?id=app7\",\"version_number\":1}]}"));
        Files.copy(new File(host.getRoot(), "ads/WebpImages/5.webp").toPath(), new File(host.getRoot(), "ads/5.webp").toPath());
        heard.clear();
        sync();

        // The icon must not be saved one level up, in the .BrameVia folder itself.
        assertFalse(new File(dir, "5.webp").exists());
        // Only the exit selection changed, so only the exit listener is told.
        assertEquals("[exit]", heard.toString());
    }

    @Test
    public void savedListsThatDoNotParseAreEmptyAndRebuiltWhole() throws Exception {
        sync();
        AdSyncTask store = new AdSyncTask(RuntimeEnvironment.getApplication(), null);
        String[] files = {"exitAds.txt", "mainAds.txt", "shareAds.txt"};
        String[] broken = {"not json", "{\"main_ads\":[{\"app_name\":\"App 3\"}]}", "{}"};
        for (int type = 0; type < 3; type++) {
            Files.write(new File(dir, files[type]).toPath(), broken[type].getBytes());
            // None of the three broken files (text that is not JSON, an item with only a name, and
            // an empty object) yields any item.
            assertEquals(0, store.parseAdsByType(store.readAdsFile(type), type).size());
        }
        sync();
        assertEquals("App 1,App 2", names(0));
        assertEquals("App 3,App 4", names(1));
        assertEquals("App 5,App 1", names(2));

        serve("selectedapps.txt", "{");
        heard.clear();
        // A selection file that does not parse ends the sync before any list is written.
        sync();
        assertEquals("[]", heard.toString());
    }

    @Test
    public void eachListIsWrittenBeforeItsListenerHearsAndANumberWithoutAnAppIsLeftOut() throws Exception {
        serve("selectedapps.txt", "{\"exit_ads\":{\"app_numbers\":\"1,2\"},\"main_ads\":{\"app_numbers\":\"3,9\"},\"share_ads\":{\"app_numbers\":\"5,1\"}}");
        sync();
        assertEquals("[main, share, exit]", heard.toString());
        // Each entry is what the saved list held when its listener ran. Main is "App 3" alone
        // because number 9 has no app.
        assertEquals("[App 3, App 5,App 1, App 1,App 2]", seen.toString());
    }

    private void sync() throws InterruptedException {
        AdSyncTask task = new AdSyncTask(RuntimeEnvironment.getApplication(), new AdListener() {
            public void onExitAdsUpdated() {
                heard.add("exit");
                seen.add(names(0));
            }

            public void onMainAdsUpdated() {
                heard.add("main");
                seen.add(names(1));
            }

            public void onShareAdsUpdated() {
                heard.add("share");
                seen.add(names(2));
            }
        });
        task.start();
        awaitSync(task);
    }

    /** Waits for the sync thread, then for the file writers it started. */
    private static void awaitSync(Thread task) throws InterruptedException {
        // The sync thread gets at least 20 s to finish, then the writers get up to 10 s more.
        task.join(20000);
        long end = System.currentTimeMillis() + 10000;
        boolean writing = true;
        while (writing && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            writing = false;
            // Any frame whose class name starts with AdSyncTask's, inner classes included, means a
            // writer is still busy.
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
                for (StackTraceElement frame : stack)
                    writing |= frame.getClassName().startsWith(AdSyncTask.class.getName());
        }
    }

    private File server(String name) {
        return new File(host.getRoot(), "ads/TextFiles/" + name);
    }

    private void serve(String name, String text) throws Exception {
        Files.write(server(name).toPath(), text.getBytes());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** The app names of the saved list of the type (0 exit, 1 main, 2 share). */
    private static String names(int type) {
        // A store with no listener is used here only to read the saved file.
        AdSyncTask store = new AdSyncTask(RuntimeEnvironment.getApplication(), null);
        StringBuilder names = new StringBuilder();
        for (AdItem item : store.parseAdsByType(store.readAdsFile(type), type))
            names.append(names.length() > 0 ? "," : "").append(item.getAppName());
        return names.toString();
    }

    private static String shown(AdapterView<?> grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.append(i > 0 ? "," : "").append(((AdItem) grid.getAdapter().getItem(i)).getAppName());
        return names.toString();
    }
}
