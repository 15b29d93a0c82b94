/*
 * Robolectric tests for the single-photo and double-photo screens (SinglePhotoanimation and
 * Photoanimation), from picking a background or photo to opening the live wallpaper preview.
 * Gallery plays the MediaStore under the "media" authority and serves JPEGs that photo writes into
 * a temporary folder. cropApp registers fake crop activities with the package manager. answer and
 * cropped reply to the screens' startActivityForResult calls the way the other apps would. setUp
 * clears the static state that the screens, the ad code and LeafFallingService1 share across
 * tests.
 */
package bramevia.live_wallpaper.photo_animation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The single-photo and double-photo screens; gallery, camera and crop are other apps. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {
    /**
     * Holds every gallery file and is emptied after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The intent that fake crop apps are registered against; a screen only finds them if its crop
     * query matches this action and type.
     */
    static final Intent CROP = new Intent("com.android.camera.action.CROP").setType("image/*");

    /** The gallery's MediaStore: content://media/external/images/media/NAME is the test's file NAME. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric, not the test, creates the provider; setUp sets it before any
         * screen reads a photo.
         */
        static File dir;

        /**
         * Maps a media URI to a file by its last segment, so .../images/media/bg.jpg is
         * dir/bg.jpg.
         */
        File file(Uri uri) { return new File(dir, uri.getLastPathSegment()); }

        @Override public boolean onCreate() { return true; }

        /**
         * Returns one DATA row with the file's path whatever the columns, selection or order asked
         * for.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            BufferedImage image;
            try {
                // The image is decoded first only to learn its size for the hint below; a missing
                // or unreadable file becomes the FileNotFoundException callers of openFile expect.
                image = ImageIO.read(file(uri));
            } catch (IOException e) {
                throw new FileNotFoundException(uri.toString());
            }
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
            // Android's decoder puts the descriptor's offset back after reading; Robolectric's
            // does not, so a second decode from it is told the size instead.
            ShadowBitmapFactory.provideWidthAndHeightHints(pfd.getFileDescriptor(), image.getWidth(), image.getHeight());
            return pfd;
        }

        /**
         * Returns 1 when the file was removed and 0 otherwise; the chooser test relies on this to
         * see the picked photo deleted.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return file(uri).delete() ? 1 : 0; }

        /** The scan Android asks for when a camera is handed a file to write: its media address. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            // Whatever method is called, the answer is the media URI of camera.jpg.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "camera.jpg"));
            return out;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** Writes a w x h JPEG into the gallery, with the EXIF orientation when it is above 0. */
    Uri photo(String name, int w, int h, int orientation) throws Exception {
        File file = new File(Gallery.dir, name);
        // An all-black RGB JPEG of the requested size; only its dimensions matter to the
        // assertions.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        if (orientation > 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        // The URI sits under EXTERNAL_CONTENT_URI, so it resolves to the Gallery provider
        // registered under "media".
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name);
    }

    static void cropApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The activity name is the package plus ".Crop", which is the component the tests later
        // expect a crop request to target.
        info.activityInfo.name = packageName + ".Crop";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        // The label a chooser row shows, checked in the chooser test.
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(CROP, info);
    }

    static void click(Activity activity, int... ids) {
        // Clicks the views in the order given; performClick returning false means the view had no
        // click listener, which fails the test.
        for (int id : ids)
            assertTrue(activity.findViewById(id).performClick());
    }

    /** Answers the activity's last request, checking its code, with data (a picked photo or a crop). */
    static IntentForResult answer(Activity activity, int requestCode, Intent data) {
        // Takes the oldest unanswered request; if the screen started nothing, request is null and
        // the next line fails.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // The result goes to the activity's onActivityResult as if the other app had finished with
        // RESULT_OK.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        return request;
    }

    static Intent cropped(Bitmap bitmap) {
        // A crop app hands back its bitmap under the "data" extra.
        return new Intent().putExtra("data", bitmap);
    }

    /** Draws the animated views once, as a frame of the screen would. */
    static void draw(Activity activity, int... ids) {
        for (int id : ids)
            activity.findViewById(id).draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }

    static void assertOpensWallpaperPreview(Activity activity, int applyId) {
        click(activity, applyId);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        // Apply must start the live wallpaper picker pointing at LeafFallingService1 in this app.
        assertEquals(new ComponentName(activity, LeafFallingService1.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Before
    public void setUp() {
        Gallery.dir = tmp.getRoot();
        // Registers Gallery under the "media" authority, the one MediaStore's content URIs use.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The static fields below are reset because they outlive each activity and would carry
        // bitmaps, modes and ad counts from one test into the next.
        FrontActivity.adHolders = null;
        SplashScreenActivity.interstitialAd = null;
        SplashScreenActivity.adShownCount = 0;
        SplashScreenActivity.timerFinished = false;
        // A portrait phone, as the wallpaper engine measured it.
        LeafFallingService1.screenWidth = 1080;
        LeafFallingService1.screenHeight = 1920;
        // The screens keep their bitmaps and mode in statics, so a photo from an earlier test
        // would otherwise still be showing.
        SinglePhotoanimation.croppedBitmap3 = null;
        SinglePhotoanimation.currentState = 0;
        Photoanimation.pickedBitmap1 = Photoanimation.pickedBitmap2 = Photoanimation.pickedBitmap3 = null;
        Photoanimation.currentMode = 0;
    }

    @Test
    public void singlePhotoScreenAnimatesCroppedPhotoInFrameOverBackgroundAndAppliesIt() throws Exception {
        cropApp("com.crop", "Crop");
        SinglePhotoanimation screen = Robolectric.buildActivity(SinglePhotoanimation.class).setup().get();

        // Background from the gallery: a landscape-stored portrait shot is turned upright.
        click(screen, R.id.text, R.id.bg0);
        // Request 12 is the background pick. The 60x40 stored image comes back as 20x30: upright
        // in portrait and at half size.
        answer(screen, 12, new Intent().setData(photo("bg.jpg", 60, 40, ExifInterface.ORIENTATION_ROTATE_90)));
        Bitmap background = SinglePhotoanimation.selectedBitmap;
        assertEquals("20x30", background.getWidth() + "x" + background.getHeight());
        // The main image view shows that same bitmap object, not a copy.
        assertSame(background, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.main_image)).getDrawable()).getBitmap());

        // Photo from the gallery, through the crop app.
        click(screen, R.id.addbgpht);
        assertEquals(View.VISIBLE, visibility(screen, R.id.show_photo_picker_layout));
        click(screen, R.id.auto_call_gallery);
        Uri picked = photo("me.jpg", 30, 50, 0);
        // Request 9 is the photo pick. Before any crop, croppedBitmap3 already holds the full
        // 30-wide photo and the picker is hidden.
        answer(screen, 9, new Intent().setData(picked));
        assertEquals(30, SinglePhotoanimation.croppedBitmap3.getWidth());
        assertEquals(View.INVISIBLE, visibility(screen, R.id.show_photo_picker_layout));
        // With a single crop app there is no chooser: request 8 goes straight to it with the
        // picked URI, and its 20x20 result replaces the photo.
        IntentForResult crop = answer(screen, 8, cropped(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        assertEquals(new ComponentName("com.crop", "com.crop.Crop"), crop.intent.getComponent());
        assertEquals(picked, crop.intent.getData());
        assertEquals(20, SinglePhotoanimation.croppedBitmap3.getWidth());

        // Then a photo from the camera into a new file, through the crop app, which replaces it.
        click(screen, R.id.addbgpht, R.id.smart_call_camera);
        // Request 7 hands the camera a file to write into, which photoUri names.
        IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(7, camera.requestCode);
        File shot = new File(screen.photoUri.getPath());
        assertTrue(shot.getName(), shot.getName().startsWith("tmp_avatar_"));
        // Plays the camera: writes a 40x30 shot into that file and returns an empty result, since
        // the picture is in the file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        crop = answer(screen, 8, cropped(Bitmap.createBitmap(25, 25, Bitmap.Config.ARGB_8888)));
        assertEquals(screen.photoUri, crop.intent.getData());
        assertEquals(25, SinglePhotoanimation.croppedBitmap3.getWidth());
        // Once cropped, the camera's file is deleted; a file picked from elsewhere is kept, as a
        // later test shows.
        assertFalse(shot.exists());

        // frame5 then apply closes the frame strip, and the next frame draws the 25x25 crop scaled
        // inside the circle11 drawable.
        click(screen, R.id.frames, R.id.frame5, R.id.apply);
        assertEquals(View.INVISIBLE, visibility(screen, R.id.collageH1));
        draw(screen, R.id.anim_view123);
        String frame = shadowOf(AnimatedView123.currentFrame).getDescription();
        assertTrue(frame, frame.contains("Bitmap (25 x 25) scaled") && frame.endsWith("drawable/circle11"));

        assertOpensWallpaperPreview(screen, R.id.apply1);
    }

    @Test
    public void backClosesPickerThenStripThenLeavesThroughInterstitial() {
        // A loaded interstitial, with a second of idle time to let its load finish, is what the
        // last back press should show.
        SplashScreenActivity.interstitialAd = new InterstitialAd(RuntimeEnvironment.getApplication());
        SplashScreenActivity.interstitialAd.loadAd(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A long timer with empty callbacks stands in for the ad timer, so nothing fires during
        // the test.
        SplashScreenActivity.adTimer = new CountDownTimer(60000, 50) {
            public void onTick(long left) {}
            public void onFinish() {}
        };
        SinglePhotoanimation screen = Robolectric.buildActivity(SinglePhotoanimation.class).setup().get();

        click(screen, R.id.text, R.id.addbgpht);
        // Back first closes the picker (GONE) and leaves the strip collageH2 open; a second back
        // hides the strip.
        screen.onBackPressed();
        assertEquals(View.GONE, visibility(screen, R.id.show_photo_picker_layout));
        assertEquals(View.VISIBLE, visibility(screen, R.id.collageH2));
        screen.onBackPressed();
        assertEquals(View.INVISIBLE, visibility(screen, R.id.collageH2));
        click(screen, R.id.frames, R.id.cancel);
        assertEquals(View.INVISIBLE, visibility(screen, R.id.collageH1));
        assertFalse(screen.isFinishing());

        // Only once every panel is closed does back show the interstitial, counting it once, and
        // finish the screen.
        screen.onBackPressed();
        assertEquals(1, SplashScreenActivity.adShownCount);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exifOrientationGivesClockwiseDegreesAndZeroWithoutIt() throws Exception {
        // Pairs of EXIF orientation and expected clockwise degrees. Flips give 0, and 0 writes no
        // tag at all.
        int[][] cases = {{ExifInterface.ORIENTATION_NORMAL, 0}, {ExifInterface.ORIENTATION_ROTATE_90, 90},
                {ExifInterface.ORIENTATION_ROTATE_180, 180}, {ExifInterface.ORIENTATION_ROTATE_270, 270},
                {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0}, {0, 0}};
        for (int[] c : cases) {
            photo(c[0] + ".jpg", 8, 8, c[0]);
            String path = new File(Gallery.dir, c[0] + ".jpg").getPath();
            // Both screens' readers must agree on every case.
            assertEquals(path, c[1], SinglePhotoanimation.getExifRotation(path));
            assertEquals(path, c[1], Photoanimation.readExifRotation(path));
        }
        String missing = new File(Gallery.dir, "missing.jpg").getPath();
        // A path with no file must not throw from either reader.
        assertEquals(0, SinglePhotoanimation.getExifRotation(missing) + Photoanimation.readExifRotation(missing));
    }

    @Test
    public void doublePhotoScreenAnimatesBothCroppedPhotosInFrameAndOverlayAndAppliesThem() throws Exception {
        cropApp("com.crop", "Crop");
        Photoanimation screen = Robolectric.buildActivity(Photoanimation.class).setup().get();

        click(screen, R.id.addbgpht, R.id.auto_call_gallery);
        // On this screen request 3 picks the first photo and request 2 crops it; the 30-wide pick
        // is replaced by the 20x20 crop.
        answer(screen, 3, new Intent().setData(photo("one.jpg", 30, 50, 0)));
        assertEquals(30, Photoanimation.pickedBitmap1.getWidth());
        answer(screen, 2, cropped(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        assertEquals(20, Photoanimation.pickedBitmap1.getWidth());

        // The second photo from the camera, into a new file that the crop then reads.
        click(screen, R.id.gallery, R.id.smart_call_camera);
        File shot = new File(screen.secondPhotoUri.getPath());
        ImageIO.write(new BufferedImage(50, 30, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        // The second photo comes from the camera with request 4, and its crop, request 5, reads
        // the same secondPhotoUri file.
        answer(screen, 4, new Intent());
        assertEquals(screen.secondPhotoUri, answer(screen, 5, cropped(Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888))).intent.getData());
        assertEquals(24, Photoanimation.pickedBitmap2.getWidth());

        // frame3 for the first photo, then text1 and frame25 for the overlay; each apply is
        // clicked after its frame choice.
        click(screen, R.id.frames, R.id.frame3, R.id.apply, R.id.text1, R.id.frame25, R.id.apply);
        assertEquals(View.INVISIBLE, visibility(screen, R.id.collageH3));
        draw(screen, R.id.anim_view, R.id.anim_view1);
        String frame = shadowOf(AnimatedView.currentFrame).getDescription();
        String overlay = shadowOf(AnimatedView111.currentFrame).getDescription();
        // The first view frames the 20x20 crop with heart11; the overlay view frames the 24x24
        // crop with circle11.
        assertTrue(frame, frame.contains("Bitmap (20 x 20) scaled") && frame.endsWith("drawable/heart11"));
        assertTrue(overlay, overlay.contains("Bitmap (24 x 24) scaled") && overlay.endsWith("drawable/circle11"));

        assertOpensWallpaperPreview(screen, R.id.apply1);
    }

    @Test
    public void aLargeGalleryBackgroundIsSampledDownToTheWallpapersSize() throws Exception {
        // A small 100x150 wallpaper: the 800x1200 pick comes back 200 wide on both screens.
        LeafFallingService1.screenWidth = 100;
        LeafFallingService1.screenHeight = 150;
        Intent picked = new Intent().setData(photo("big.jpg", 800, 1200, 0));
        SinglePhotoanimation single = Robolectric.buildActivity(SinglePhotoanimation.class).setup().get();
        // Calling onActivityResult directly skips the picker clicks; request 12 is the background
        // on both screens.
        single.onActivityResult(12, Activity.RESULT_OK, picked);
        assertEquals(200, SinglePhotoanimation.selectedBitmap.getWidth());
        Robolectric.buildActivity(Photoanimation.class).setup().get().onActivityResult(12, Activity.RESULT_OK, picked);
        assertEquals(200, Photoanimation.selectedBitmap.getWidth());
        // Until the wallpaper has measured its surface, the picture is halved.
        LeafFallingService1.screenWidth = LeafFallingService1.screenHeight = 0;
        single.onActivityResult(12, Activity.RESULT_OK, picked);
        assertEquals(400, SinglePhotoanimation.selectedBitmap.getWidth());
    }

    @Test
    public void aPhotoPickedAsAFileIsKeptOnceItIsCropped() throws Exception {
        cropApp("com.crop", "Crop");
        File mine = new File(tmp.getRoot(), "mine.jpg");
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", mine);
        // A file URI outside the Gallery provider, as a file manager might return.
        Intent picked = new Intent().setData(Uri.fromFile(mine));
        SinglePhotoanimation single = Robolectric.buildActivity(SinglePhotoanimation.class).setup().get();
        single.onActivityResult(9, Activity.RESULT_OK, picked);
        answer(single, 8, cropped(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        Photoanimation twin = Robolectric.buildActivity(Photoanimation.class).setup().get();
        twin.onActivityResult(3, Activity.RESULT_OK, picked);
        answer(twin, 2, cropped(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        // Neither screen deletes a photo the user picked from a file, unlike the camera shot in
        // the first test.
        assertTrue(mine.exists());
    }

    @Test
    public void cropChooserStartsTheOnlyCropAppOrTheTappedOneAndCancelDeletesThePick() throws Exception {
        Photoanimation screen = Robolectric.buildActivity(Photoanimation.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        Intent picked = new Intent().setData(photo("three.jpg", 40, 40, 0));

        // With no crop app registered, the screen shows a toast and starts nothing, and the
        // uncropped 40-wide photo stays in pickedBitmap3.
        screen.onActivityResult(9, Activity.RESULT_OK, picked);
        assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(40, Photoanimation.pickedBitmap3.getWidth());

        cropApp("com.one", "Crop One");
        // One crop app is started directly with request 8 and the picked URI.
        screen.onActivityResult(9, Activity.RESULT_OK, picked);
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(8, crop.requestCode);
        assertEquals(new ComponentName("com.one", "com.one.Crop"), crop.intent.getComponent());
        assertEquals(picked.getData(), crop.intent.getData());

        cropApp("com.two", "Crop Two");
        // With two crop apps a chooser dialog lists them; each row has the app's label and an
        // icon, and tapping row 1 starts that app.
        screen.onActivityResult(9, Activity.RESULT_OK, picked);
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = chooser.getListView().getAdapter();
        assertEquals(2, rows.getCount());
        View row = rows.getView(1, null, chooser.getListView());
        assertEquals("Crop Two", ((TextView) row.findViewById(R.id.app_choice_title)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.app_choice_icon)).getDrawable());
        shadowOf(chooser).clickOnItem(1);
        crop = shadow.getNextStartedActivityForResult();
        assertEquals(8, crop.requestCode);
        assertEquals(new ComponentName("com.two", "com.two.Crop"), crop.intent.getComponent());

        screen.onActivityResult(9, Activity.RESULT_OK, picked);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).cancel();
        // The dialog sends its cancel to the listener through the main looper, so the looper has
        // to run before the file check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(Gallery.dir, "three.jpg").exists());
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
