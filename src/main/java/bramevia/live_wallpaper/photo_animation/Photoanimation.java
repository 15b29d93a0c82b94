/*
 * Lets the user build a wallpaper setup: a background that is either one of sixteen bundled
 * drawables or a gallery photo, which is downsampled and rotated to fit the wallpaper's
 * orientation, plus frame and overlay choices recorded as plain indexes in selectedFrame and
 * selectedOverlay. Photos from the camera or gallery move through startActivityForResult request
 * codes. A capture or pick comes back, a crop activity is launched on that photo's URI, and the
 * cropped bitmap lands in pickedBitmap1, pickedBitmap2 or pickedBitmap3. Frame previews are made
 * by masking a photo with a shape bitmap and drawing a decorative frame over it; they are built
 * once in onCreate, and only star1Bitmap2 is rebuilt later from a picked photo. A native ad fills
 * a placeholder, taken from a holder FrontActivity prepared or fetched with a fresh AdLoader
 * request, and leaving from the main screen may first show SplashScreenActivity's interstitial.
 */
package bramevia.live_wallpaper.photo_animation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen for choosing a background image, frames and overlays, and for opening the system
 * live-wallpaper screen for LeafFallingService1. The choices live in static fields, so they outlive
 * any one instance of this activity.
 */
public class Photoanimation extends AppCompatActivity {
    // Selected Photo's Uri
    Uri firstPhotoUri, secondPhotoUri, cropOutputUri, galleryPickUri;
    /**
     * Static screen size used as the numerator of every frame offset in createFrameBitmaps and in
     * the frame listeners. This class only reads it, so while it is 0 every one of those offsets
     * works out to 0 and the masked photo sits at the frame's top-left corner.
     */
    static int screenHeight, screenWidth;
    static int defaultRows = 2, defaultColumns = 2;
    /**
     * Cropped results of the three photo flows: pickedBitmap1 comes from requests 2 and 3,
     * pickedBitmap2 from 5 and 6, and pickedBitmap3 from 8 and 9. Each holds whichever arrived
     * last: the crop app's "data" extra or the full gallery decode.
     */
    static Bitmap pickedBitmap1,pickedBitmap2,pickedBitmap3;
    /**
     * The chosen background. A preset button decodes its drawable into it, and request 12 replaces
     * it with a downsampled, possibly rotated gallery photo; mainImageView is given the same image
     * each time.
     */
    public static Bitmap selectedBitmap;
    public static LinearLayout addBgPhotoLayout,galleryLayout,textLayout,textLayout1;
    final String[] pickOptions = {"Select from gallery", "Take From Camera"};
    final Integer[] pickIcons = {R.drawable.pickcamera, R.drawable.pickgallery};
    // Handles to UI widgets
    RelativeLayout showPhotoPickerLayout,adLayout;
    CardView cameraCardView, galleryCardView;
    RelativeLayout backPhotoLayout;
    /**
     * The layout up and down animations are reloaded right before use in onBackPressed and in
     * several click handlers. Each setAnimation call therefore gets a fresh, unstarted instance
     * rather than one that has already run.
     */
    Animation pushRightInAnimation, layoutUpAnimation, layoutDownAnimation,doneLayoutUpAnimation,doneLayoutDownAnimation;
    public static LinearLayout framesLayout;
    static RelativeLayout applyLayout, applyLayout1;
    ImageButton setWallpaperButton, applyButton, cancelButton;
    static RelativeLayout mainRelativeLayout;
    static ImageView mainImageView, animImageView, animImageView1;
    HorizontalScrollView collageScrollView1, collageScrollView2, collageScrollView3;
    /**
     * bgButton0 opens the gallery as request 12; bgButton1 to bgButton16 each load one bundled
     * drawable as the background.
     */
    static Button bgButton0, bgButton1, bgButton2, bgButton3, bgButton4, bgButton5, bgButton6, bgButton7, bgButton8, bgButton9, bgButton10,
            bgButton11, bgButton12, bgButton13, bgButton14, bgButton15, bgButton16;

    /**
     * frameButton1 to frameButton20 write selectedFrame 1 to 20. The overlay row follows the
     * pattern frameButton2N writes selectedOverlay N, so frameButton210 means overlay 10, not 210.
     */
    ImageButton frameButton1, frameButton2, frameButton3, frameButton4, frameButton5, frameButton6
            , frameButton7, frameButton8, frameButton9, frameButton10, frameButton11, frameButton12
            , frameButton13, frameButton14, frameButton15, frameButton16, frameButton17, frameButton18
            , frameButton19, frameButton20, frameButton21, frameButton22, frameButton23, frameButton24
            , frameButton25, frameButton26, frameButton27, frameButton28, frameButton29, frameButton210
            , frameButton211, frameButton212, frameButton213, frameButton214, frameButton215, frameButton216
            , frameButton217, frameButton218, frameButton219, frameButton220;

    /**
     * Holds modeMain, modeCollage1 or modeCollage2 and tells onBackPressed and the apply button
     * which bottom panel is open. It starts at 0, which matches none of them, so until a panel
     * opens the back key takes the exit path. Being static, it keeps its last value across
     * instances within the same process.
     */
    public static int currentMode;
    private int modeCollage1 = 2;
    private int modeCollage2 = 3;
    private int modeMain = 1;
    /**
     * Frame previews built in pairs by createFrameBitmaps. In each pair, the ...Bitmap1 member has
     * only an x offset and the ...Bitmap2 member has an x and a y offset. All 30 are made from the
     * placeholder drawable slectpic, except when onActivityResult rebuilds star1Bitmap2 from a
     * picked photo.
     */
    private Bitmap square1Bitmap1, square1Bitmap2, sq1Bitmap1, sq1Bitmap2,st1Bitmap1,st1Bitmap2,bubble111Bitmap1,bubble111Bitmap2,heart11Bitmap1, heart11Bitmap2,h1Bitmap1,h1Bitmap2,
            ov1Bitmap1,ov1Bitmap2, bubbleBitmap1, bubbleBitmap2, c1Bitmap1, c1Bitmap2, square11Bitmap1, square11Bitmap2,star11Bitmap1,star11Bitmap2, circle11Bitmap1, circle11Bitmap2,star1Bitmap1
            ,star1Bitmap2,oval1Bitmap1, oval1Bitmap2, oval11Bitmap1,oval11Bitmap2;
    /**
     * Both start at 1 and, being static, keep the user's last choice for as long as the process
     * lives.
     */
    public static int selectedFrame = 1;
    public static int selectedOverlay = 1;

    // Flag that indicates if a crop is underway.
    int pendingCrop = 0;
    LinearLayout bottomMainLayout;
    /**
     * Descriptor of the background photo picked on KitKat or later; it stays usable only until
     * request 12 closes the ParcelFileDescriptor it came from.
     */
    FileDescriptor imageFileDescriptor;
    /**
     * Maps a file's EXIF orientation tag to clockwise degrees. For example, tag value "6" is
     * ExifInterface.ORIENTATION_ROTATE_90 and yields 90. Mirrored and transposed orientations fall
     * to the default and yield 0. A missing tag, a non-numeric tag or an unreadable file also
     * yields 0, because every exception is swallowed.
     */
    public static int readExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (!TextUtils.isEmpty(orientString)) {
                switch (Integer.parseInt(orientString)) {
                    case ExifInterface.ORIENTATION_NORMAL:
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        return 0;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            }
        } catch (Exception e) {
        }

        // Reached when the tag is absent or empty, or after any exception above.
        return 0;
    }

    /**
     * Ad holder taken from FrontActivity.adHolders at index 1 in onCreate; it is set only when the
     * network is up and that list is non-empty.
     */
    AdHolder mergedNativeAdHolder;
    private FrameLayout adPlaceholderLayout;
    /**
     * Attribution label, made visible only once populateAppInstallAd or populateContentAd has
     * filled an ad view.
     */
    TextView adAttributionText;
    /**
     * Builds one AdLoader that accepts both the app-install and content formats. Whichever
     * callback fires inflates its own layout and replaces everything in placeholderLayout. The
     * request is asynchronous, so these callbacks run after onCreate has returned and rely on
     * adAttributionText and adLoadingText having been found by then.
     */
    private void loadAd(final FrameLayout placeholderLayout) //loads the ad incase adloader list is empty
    {
        AdLoader.Builder builder=new AdLoader.Builder(getApplicationContext(),getString(R.string.admob_content_unit_id));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                // Inflated without a parent; the view with id ad inside it is the native ad view
                // that the SDK binds to.
                View adLayoutView = getLayoutInflater().inflate(R.layout.ad_app_install, null);
                NativeAppInstallAdView adView= (NativeAppInstallAdView) adLayoutView.findViewById(R.id.ad);
                populateAppInstallAd(nativeAppInstallAd, adView);
                // Clearing first means a later ad replaces the current one instead of being added
                // beside it.
                placeholderLayout.removeAllViews();
                placeholderLayout.addView(adLayoutView);
                placeholderLayout.invalidate();
                adLoadingText.setVisibility(View.GONE);

            }
        });
        // Content ad path; it inflates ad_content and leaves hiding the loading text to
        // populateContentAd.
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                View adLayoutView = getLayoutInflater().inflate(R.layout.ad_content, null);
                NativeContentAdView adView= (NativeContentAdView) adLayoutView.findViewById(R.id.ad);
                populateContentAd(nativeContentAd, adView);
                placeholderLayout.removeAllViews();
                placeholderLayout.addView(adLayoutView);
                placeholderLayout.invalidate();


            }
        });
        // The request marks the device named by the test_device string as a test device, so that
        // device receives test ads; build() and loadAd return at once and the result arrives
        // through the callbacks above.
        builder.build().loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());



    }
    /**
     * Registers each asset view with the ad view, fills those views from the ad, and calls
     * setNativeAd last. The SDK therefore binds the ad only after every asset view it should track
     * for clicks is registered.
     */
    private void populateAppInstallAd(NativeAppInstallAd appInstallAd, NativeAppInstallAdView appInstallAdView) {
        appInstallAdView.setHeadlineView(appInstallAdView.findViewById(R.id.appinstall_headline));
        appInstallAdView.setImageView(appInstallAdView.findViewById(R.id.appinstall_image));
        appInstallAdView.setBodyView(appInstallAdView.findViewById(R.id.appinstall_body));
        appInstallAdView.setCallToActionView(appInstallAdView.findViewById(R.id.appinstall_call_to_action));
        appInstallAdView.setIconView(appInstallAdView.findViewById(R.id.appinstall_app_icon));
        appInstallAdView.setPriceView(appInstallAdView.findViewById(R.id.appinstall_price));
        appInstallAdView.setStarRatingView(appInstallAdView.findViewById(R.id.appinstall_stars));

        // Some assets are guaranteed to be in every native ad.
        ((TextView) appInstallAdView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((TextView) appInstallAdView.getBodyView()).setText(appInstallAd.getBody());
        ((Button) appInstallAdView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((ImageView) appInstallAdView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());

        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
        List<NativeAd.Image> images=appInstallAd.getImages();
        // With an empty image list, the image view keeps whatever the layout gave it.
        if (images.size() > 0) {
            ((ImageView) appInstallAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // INVISIBLE rather than GONE keeps the price's space, so the layout does not shift between
        // ads with and without a price.
        if (appInstallAd.getPrice() == null) {
            appInstallAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            appInstallAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) appInstallAdView.getPriceView()).setText(appInstallAd.getPrice());
        }

        // The same rule applies to the rating; getStarRating gives a Double, converted to the
        // float that RatingBar takes.
        if (appInstallAd.getStarRating() == null) {
            appInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) appInstallAdView.getStarRatingView())
                    .setRating(appInstallAd.getStarRating().floatValue());
            appInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // Assign native ad object to the native view.

        appInstallAdView.setNativeAd(appInstallAd);
        System.out.println("adddddddddddmmm"+appInstallAdView.getId());
        // These two writes switch the area from the loading text to an ad with its attribution.
        // They work only because onCreate found both views before any ad could load.
        adAttributionText.setVisibility(View.VISIBLE);
        adLoadingText.setVisibility(View.GONE);

    }
    /**
     * Same steps as populateAppInstallAd for the content format, whose assets include a logo and
     * an advertiser line instead of an icon, price and rating.
     */
    private void populateContentAd(NativeContentAd contentAd, NativeContentAdView contentAdView) {
        contentAdView.setHeadlineView(contentAdView.findViewById(R.id.contentad_headline));
        contentAdView.setImageView(contentAdView.findViewById(R.id.contentad_image));
        contentAdView.setBodyView(contentAdView.findViewById(R.id.contentad_body));
        contentAdView.setCallToActionView(contentAdView.findViewById(R.id.contentad_call_to_action));
        contentAdView.setLogoView(contentAdView.findViewById(R.id.contentad_logo));
        contentAdView.setAdvertiserView(contentAdView.findViewById(R.id.contentad_advertiser));

        // Some assets are guaranteed to be in every native ad.
        ((TextView) contentAdView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) contentAdView.getBodyView()).setText(contentAd.getBody());
        ((TextView) contentAdView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) contentAdView.getAdvertiserView()).setText(contentAd.getAdvertiser());

        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
        List<NativeAd.Image> images = contentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) contentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Only the logo is checked for null here; a missing logo leaves its slot INVISIBLE so the
        // layout keeps its size.
        NativeAd.Image logoImage = contentAd.getLogo();
        if (logoImage == null) {
            contentAdView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) contentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            contentAdView.getLogoView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        contentAdView.setNativeAd(contentAd);
        adAttributionText.setVisibility(View.VISIBLE);
        adLoadingText.setVisibility(View.GONE);
        System.out.println("adddddddddddlllllll"+contentAdView.getId());

    }

    /**
     * Returns a new 300 ms slide that starts one full parent width to the right (+1.0 of the
     * parent) and ends at the view's own place, speeding up as it goes. A fresh instance per call
     * lets two views animate independently.
     */
    private Animation createSlideInFromRightAnimation() {
        TranslateAnimation slideInFromRightAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInFromRightAnimation.setDuration(300);
        slideInFromRightAnimation.setInterpolator(new AccelerateInterpolator());
        return slideInFromRightAnimation;
    }

    /**
     * Mirror of createSlideInFromRightAnimation, starting one parent width to the left (-1.0).
     */
    private Animation createSlideInFromLeftAnimation() {
        TranslateAnimation slideInFromLeftAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInFromLeftAnimation.setDuration(300);
        slideInFromLeftAnimation.setInterpolator(new AccelerateInterpolator());
        return slideInFromLeftAnimation;
    }
    // Sets up the camera, gallery card views and their on tap action
    private void setupPhotoSourcePickers() {
        // Pick From Gallery Card View
        galleryCardView.setOnClickListener(new OnClickListener() {
            // Replaces the gallery card's listener, so the card serves the first photo flow until
            // setupSecondPhotoSourcePickers installs its own. The pick comes back as request 3.
            public void onClick(final View v) {
                // Create an intent to pick a photo
                Intent intent;
                // Below KitKat the generic GET_CONTENT picker is used, and from KitKat on
                // ACTION_PICK is used; either way, case 3 reads the chosen URI from
                // data.getData().
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // Passes whatever URI the last camera tap stored, or null if there has been
                    // none; case 3 overwrites firstPhotoUri with the picked URI either way.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, firstPhotoUri);
                }
                startActivityForResult(intent, 3);
            }
        });

        // Pick From Camera Card View
        cameraCardView.setOnClickListener(new OnClickListener() {
            // Camera path: the capture is written to a new file, and the result comes back as
            // request 1, which crops that same file.
            public void onClick(final View v) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                // Create a temporary file and pass it to camera intent
                firstPhotoUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "tmp_avatar_"
                        + String.valueOf(System.currentTimeMillis()) + ".jpg"));

                // Because firstPhotoUri is assigned before the camera starts, case 1 can crop it
                // without reading anything from the returned intent.
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                        firstPhotoUri);
                try {
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // Sets up the camera, gallery card views and their on tap action
    private void setupSecondPhotoSourcePickers() {
        // Pick From Gallery Card View
        galleryCardView.setOnClickListener(new OnClickListener() {
            // Second photo flow: the same as setupPhotoSourcePickers but with secondPhotoUri and
            // request codes 6 for the gallery and 4 for the camera, whose crops end in
            // pickedBitmap2.
            public void onClick(final View v) {
                // Create an intent to pick a photo
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, secondPhotoUri);
                }
                startActivityForResult(intent, 6);
            }
        });

        // Pick From Camera Card View
        cameraCardView.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                // Create a temporary file and pass it to camera intent
                secondPhotoUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "tmp_avatar_"
                        + String.valueOf(System.currentTimeMillis()) + ".jpg"));

                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                        secondPhotoUri);
                try {
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 4);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // Starts the image crop intent
    private void startFirstPhotoCrop() {
        // Set pendingCrop so we know we are in a crop state
        pendingCrop = 1;
        final List cropOptions = new ArrayList();

        // Start the image crop intent
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        // Resolves crop activities by MIME type alone, before any data URI is set, so size counts
        // apps that accept images for the crop action.
        List list = getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();

        // With no crop app, the toast shows and the method returns before the picker is hidden, so
        // showPhotoPickerLayout stays as it was and case 2 is never reached.
        if (size == 0) {
            Toast.makeText(this, "Can not find image crop app",
                    Toast.LENGTH_SHORT).show();

            return;
        } else {
            // Setting photo cropoutput and aspect ratio
            intent.setData(firstPhotoUri);

            // Asks for a 320 by 320 scaled crop with no fixed aspect, and for the result as an
            // in-memory bitmap in the "data" extra, which case 2 reads into pickedBitmap1.
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            intent.putExtra("aspectX", 0);
            intent.putExtra("aspectY", 0);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            // Either branch copies the intent and pins it to list.get(0), the first resolved
            // activity, so no system chooser appears; the crop returns as request 2.
            if (size == 1) {
                Intent i = new Intent(intent);
                ResolveInfo res = (ResolveInfo) list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName,
                        res.activityInfo.name));

                startActivityForResult(i, 2);
            } else {
                Intent i = new Intent(intent);
                ResolveInfo res = (ResolveInfo) list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName,
                        res.activityInfo.name));

                startActivityForResult(i, 2);

            }
        }
        // Hiding the Photo Source Selction Layout
        showPhotoPickerLayout.setVisibility(View.INVISIBLE);
    }

    // Starts the image crop intent
    private void startSecondPhotoCrop() {
        // Set pendingCrop so we know we are in a crop state
        pendingCrop = 1;
        final List cropOptions = new ArrayList();

        // Start the image crop intent
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        // Same lookup as startFirstPhotoCrop; here the crop runs on secondPhotoUri and returns as
        // request 5 for pickedBitmap2.
        List list = getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();

        if (size == 0) {
            Toast.makeText(this, "Can not find image crop app",
                    Toast.LENGTH_SHORT).show();

            return;
        } else {
            // Setting photo cropoutput and aspect ratio
            intent.setData(secondPhotoUri);

            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            intent.putExtra("aspectX", 0);
            intent.putExtra("aspectY", 0);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            if (size == 1) {
                Intent i = new Intent(intent);
                ResolveInfo res = (ResolveInfo) list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName,
                        res.activityInfo.name));

                startActivityForResult(i, 5);
            } else {
                Intent i = new Intent(intent);
                ResolveInfo res = (ResolveInfo) list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName,
                        res.activityInfo.name));

                startActivityForResult(i, 5);

            }
        }
        // Hiding the Photo Source Selction Layout
        showPhotoPickerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the 15 frame preview pairs. Each call decodes slectpic and a mask drawable again,
     * masks the photo, and draws the frame resource over it. Nothing is shared between calls, so
     * one run makes 60 decodes here plus 30 frame decodes inside the compose methods, all on the
     * calling thread, which is the UI thread in onCreate.
     */
    private void createFrameBitmaps() {
        // Create Bitmaps First Time Only
        // square1
        square1Bitmap1 = composeMaskedBitmapC(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.squaremask),
                R.drawable.square1, (int) (screenWidth / 170.0969231), 0, 0);
        // With a 1080 by 1920 screen, square1Bitmap1 gets x = (int)(1080 / 170.0969231) =
        // (int)6.349 = 6. This second bitmap gets x = (int)(1080 / 650.9714286) = (int)1.659 = 1
        // and y = (int)(1920 / 950.9666667) = (int)2.019 = 2.
        square1Bitmap2 = composeMaskedBitmapC(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.squaremask),
                R.drawable.square1,
                (int) (screenWidth / 650.9714286),
                (int) (screenHeight / 950.9666667), 0);

        // Sq1
        sq1Bitmap1 = composeMaskedBitmapC(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.sqm1),
                R.drawable.sq1, (int) (screenWidth / 170.0969231), 0, 0);
        // sq1 uses the square divisors with its own mask and frame, so on the same screen its
        // offsets are also 6, and then 1 and 2.
        sq1Bitmap2 = composeMaskedBitmapC(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.sqm1),
                R.drawable.sq1,
                (int) (screenWidth / 650.9714286),
                (int) (screenHeight / 950.9666667), 0);

        //st1
        // On a 1080-wide screen, 1080 / 190.4769231 = 5.67 gives an x offset of 5.
        st1Bitmap1 = composeMaskedBitmapD(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.stm1),
                R.drawable.st1, (int) (screenWidth / 190.4769231), 0, 0);
        // On a 1080 by 1920 screen: x = (int)(1080 / 520.9714286) = (int)2.073 = 2 and y =
        // (int)(1920 / 540.9666667) = (int)3.549 = 3.
        st1Bitmap2 = composeMaskedBitmapD(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.stm1),
                R.drawable.st1,
                (int) (screenWidth / 520.9714286),
                (int) (screenHeight / 540.9666667), 0);

        //bubble 111
        // The divisor here is smaller, so the x offset is larger: 1080 / 90.0769231 = 11.99,
        // truncated to 11.
        bubble111Bitmap1 = composeMaskedBitmapB(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.circle),
                R.drawable.bubble111, (int) (screenWidth / 90.0769231), 0, 0);
        // On a 1080 by 1920 screen: x = (int)(1080 / 100.5714286) = (int)10.74 = 10 and y =
        // (int)(1920 / 120.4666667) = (int)15.94 = 15, the largest y offset of any preview here.
        bubble111Bitmap2 = composeMaskedBitmapB(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.circle),
                R.drawable.bubble111,
                (int) (screenWidth / 100.5714286),
                (int) (screenHeight / 120.4666667), 0);

        // heart 11
        // On a 1080-wide screen, 1080 / 450.4769231 = 2.40 gives an x offset of 2.
        heart11Bitmap1 = composeMaskedBitmapA(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.heartmask1),
                R.drawable.heart11, (int) (screenWidth / 450.4769231), 0, 0);
        // On a 1080 by 1920 screen: x = (int)(1080 / 550.9714286) = (int)1.96 = 1 and y =
        // (int)(1920 / 690.9666667) = (int)2.779 = 2.
        heart11Bitmap2 = composeMaskedBitmapA(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.heartmask1),
                R.drawable.heart11,
                (int) (screenWidth / 550.9714286),
                (int) (screenHeight / 690.9666667), 0);

        // ov1
        // On a 1080-wide screen, 1080 / 290.4769231 = 3.72 gives an x offset of 3.
        ov1Bitmap1 = composeMaskedBitmapE(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.ovm1),
                R.drawable.ov1, (int) (screenWidth / 290.4769231), 0, 0);
        // On a 1080 by 1920 screen: x = (int)(1080 / 500.9714286) = (int)2.156 = 2 and y =
        // (int)(1920 / 520.9666667) = (int)3.685 = 3.
        ov1Bitmap2 = composeMaskedBitmapE(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.ovm1),
                R.drawable.ov1,
                (int) (screenWidth / 500.9714286),
                (int) (screenHeight / 520.9666667), 0);

        // c1
        c1Bitmap1 = composeMaskedBitmapB(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.cm1),
                R.drawable.c1, (int) (screenWidth / 90.0769231), 0, 0);
        // c1's first offset uses bubble111's divisor, giving x = 11 on a 1080-wide screen. Its
        // second differs: x = (int)(1080 / 400.5714286) = (int)2.696 = 2 and y = (int)(1920 /
        // 520.4666667) = (int)3.689 = 3.
        c1Bitmap2 = composeMaskedBitmapB(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.cm1),
                R.drawable.c1,
                (int) (screenWidth / 400.5714286),
                (int) (screenHeight / 520.4666667), 0);

        // oval1
        oval1Bitmap1 = composeMaskedBitmapE(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.ovalmask),
                R.drawable.oval1, (int) (screenWidth / 90.4769231), 0, 0);
        // oval1Bitmap1 has a smaller divisor than ov1 and oval11, so its x is (int)(1080 /
        // 90.4769231) = 11 instead of 3; its second offset matches ov1's 2 and 3.
        oval1Bitmap2 = composeMaskedBitmapE(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.ovalmask),
                R.drawable.oval1,
                (int) (screenWidth / 500.9714286),
                (int) (screenHeight / 520.9666667), 0);
        // oval11
        oval11Bitmap1 = composeMaskedBitmapE(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.ovalmask1),
                R.drawable.oval11, (int) (screenWidth / 290.4769231), 0, 0);
        // oval11 reuses ov1's divisors for both offsets, with its own mask and frame.
        oval11Bitmap2 = composeMaskedBitmapE(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.ovalmask1),
                R.drawable.oval11,
                (int) (screenWidth / 500.9714286),
                (int) (screenHeight / 520.9666667), 0);


        // Bubble
        bubbleBitmap1 = composeMaskedBitmapA(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.mask),
                R.drawable.bubble, (int) (screenWidth / 450.4769231), 0, 0);
        // bubble, h1 and heart11 all use composeMaskedBitmapA with the same divisors and differ
        // only in their mask and frame drawables.
        bubbleBitmap2 = composeMaskedBitmapA(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.mask),
                R.drawable.bubble,
                (int) (screenWidth / 550.9714286),
                (int) (screenHeight / 690.9666667), 0);

        // h1
        h1Bitmap1 = composeMaskedBitmapA(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.hm1),
                R.drawable.h1, (int) (screenWidth / 450.4769231), 0, 0);
        h1Bitmap2 = composeMaskedBitmapA(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.hm1),
                R.drawable.h1,
                (int) (screenWidth / 550.9714286),
                (int) (screenHeight / 690.9666667), 0);



        // square11
        square11Bitmap1 = composeMaskedBitmapC(getResources()
                , BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.squaremask1),
                R.drawable.square11, (int) (screenWidth / 170.0969231), 0, 0);
        // square11 reuses square1's divisors, so on a 1080 by 1920 screen its offsets are 6, and
        // then 1 and 2.
        square11Bitmap2 = composeMaskedBitmapC(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.squaremask1),
                R.drawable.square11, (int) (screenWidth / 650.9714286),
                (int) (screenHeight / 950.9666667), 0);

        //star11

        star11Bitmap1 = composeMaskedBitmapD(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.starmask1),
                R.drawable.star11, (int) (screenWidth / 190.4769231), 0, 0);
        // star11 and star1 reuse st1's divisors and composeMaskedBitmapD.
        star11Bitmap2 = composeMaskedBitmapD(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.starmask1),
                R.drawable.star11,
                (int) (screenWidth / 520.9714286),
                (int) (screenHeight / 540.9666667), 0);

        // circle11
        circle11Bitmap1 = composeMaskedBitmapB(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.circlemask1),
                R.drawable.circle11, (int) (screenWidth / 90.0769231), 0, 0);
        // circle11 matches c1's divisors and composeMaskedBitmapB.
        circle11Bitmap2 = composeMaskedBitmapB(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.circlemask1),
                R.drawable.circle11,
                (int) (screenWidth / 400.5714286),
                (int) (screenHeight / 520.4666667), 0);

        //STAR1
        star1Bitmap1 = composeMaskedBitmapD(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.slectpic), BitmapFactory
                .decodeResource(getResources(), R.drawable.starmask),
                R.drawable.star1, (int) (screenWidth / 190.4769231), 0, 0);
        // star1Bitmap2 is the one preview that onActivityResult rebuilds from a picked photo in
        // requests 3, 6 and 9, with this same mask, frame and offsets.
        star1Bitmap2 = composeMaskedBitmapD(
                getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                BitmapFactory.decodeResource(getResources(), R.drawable.starmask),
                R.drawable.star1,
                (int) (screenWidth / 520.9714286),
                (int) (screenHeight / 540.9666667), 0);
    }


    /**
     * Third crop flow, run on cropOutputUri and returning as request 8 for pickedBitmap3. Unlike
     * the other two flows, when several crop apps exist it shows its own dialog listing each of
     * them, and cancelling that dialog deletes the source through the content resolver. Request 7
     * leads here directly, and request 9 leads here after its gallery decode.
     */
    private void startCropWithChooser() {
        pendingCrop = 1;
        // Filled with one MenuEntry per crop app. The dialog's click index selects from this same
        // list, so the adapter and the click handler must see the entries in the same order.
        final ArrayList cropOptions = new ArrayList();
        // Start the image crop intent
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        List list = getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();

        if (size == 0) {
            Toast.makeText(this, "Can not find image crop app",
                    Toast.LENGTH_SHORT).show();

            return;
        } else {
            // Setting photo cropoutput and aspect ratio
            intent.setData(cropOutputUri);

            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            intent.putExtra("aspectX", 0);
            intent.putExtra("aspectY", 0);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            // Only one app: launch it directly, with no dialog.
            if (size == 1) {
                Intent i = new Intent(intent);
                ResolveInfo res = (ResolveInfo) list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName,
                        res.activityInfo.name));

                startActivityForResult(i, 8);
            } else {
                // Builds one MenuEntry per resolved activity, each with its own copy of the crop
                // intent pinned to that component, so a dialog row maps straight to a ready
                // intent.
                for (Iterator iterator = list.iterator(); iterator
                        .hasNext();) {
                    ResolveInfo res = (ResolveInfo) iterator.next();

                    MenuEntry appChoice = new MenuEntry();
                    appChoice.title = getPackageManager().getApplicationLabel(
                            res.activityInfo.applicationInfo);
                    appChoice.icon = getPackageManager().getApplicationIcon(
                            res.activityInfo.applicationInfo);
                    appChoice.intent = new Intent(intent);
                    appChoice.intent.setComponent(new ComponentName(
                            res.activityInfo.packageName,
                            res.activityInfo.name));

                    cropOptions.add(appChoice);

                }

                // The adapter receives the same list that the click handler reads, so row item
                // maps to cropOptions.get(item).
                AppChoiceAdapter adapter = new AppChoiceAdapter(
                        getApplicationContext(), cropOptions);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Each entry's intent is already pinned to its component, so the tapped
                        // row starts that exact app, and the result returns as request 8.
                        startActivityForResult(
                                ((MenuEntry) cropOptions.get(item)).intent, 8);
                    }

                });

                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling throws the source away: it is deleted through the content
                        // resolver and the field is cleared, and the null check keeps a second
                        // cancel from deleting again.
                        if (cropOutputUri != null) {
                            getContentResolver().delete(cropOutputUri, null,
                                    null);
                            cropOutputUri = null;
                        }
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        // Hiding the Photo Source Selction Layout
        showPhotoPickerLayout.setVisibility(View.INVISIBLE);
    }

    // Function to take Bitmap, Mask and draw the masked Bitmap
    public Bitmap composeMaskedBitmapA(Resources res, Bitmap photo, Bitmap mask,
                                       int frameResId, int offsetX, int offsetY, int rotation) {
        // Masks photo with mask, then lays the result under the frame drawable
        // frameResId. photo is stretched to mask's exact size, so its aspect ratio is not kept.
        // The output takes the frame's size, and the masked photo sits at (offsetX, offsetY) inside
        // it. composeMaskedBitmapB to E have the same body, so which variant a frame uses changes
        // nothing; an edit to one affects only the frames that call it.
        Bitmap sourceBitmap = Bitmap.createScaledBitmap(photo, mask.getWidth(),
                mask.getHeight(), true);
        // createFrameBitmaps uses this variant for heart11, bubble and h1. The work canvas is
        // ARGB_8888 and the size of the mask, because the alpha channel is what lets DST_IN leave
        // transparent holes.
        Bitmap resultBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the pixels already on the canvas and multiplies their alpha by the mask's
        // alpha, so the photo survives only where the mask is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

         /*
         * Draw the source followed by the mask as per the PorterDuff mode to
         * get the Masked Bitmap above.
         */
        resultCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        // The photo must be drawn first with a plain paint and the mask second through the DST_IN
        // paint. In the reverse order, the result would keep the mask's own colours instead of the
        // photo's.
        resultCanvas.drawBitmap(mask, 0, 0, paint);
        // Clearing the mode lets the same paint draw the masked photo and then the frame with
        // normal source-over blending; left on DST_IN, the frame draw would cut the output instead
        // of covering it.
        paint.setXfermode(null);

        // Now compose over the decorative Frame
        Bitmap maskedPhoto = Bitmap.createScaledBitmap(resultBitmap,
                mask.getWidth(), mask.getHeight(), true);
        // The frame is decoded on every call, and its size, not the mask's, decides the output
        // size.
        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),
                frameResId);
        Bitmap outputBitmap = Bitmap.createBitmap(frameBitmap.getWidth(),
                frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        // Rotation turns about the canvas origin, the top-left corner, and is undone before the
        // frame is drawn, so only the photo turns; every caller here passes 0.
        canvas.rotate(rotation);
        canvas.drawBitmap(maskedPhoto, offsetX, offsetY, paint);
        canvas.rotate(-rotation);
        // Drawn last, the frame covers the photo, and the photo shows through wherever the frame
        // is transparent.
        canvas.drawBitmap(frameBitmap, 0, 0, paint);
        return outputBitmap;
    }

    /**
     * Returns the file path stored in the MediaStore DATA column of the first row for contentUri.
     * readExifRotation needs this path because it builds its ExifInterface from a String.
     * managedQuery ties the cursor's lifetime to this activity.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * File path of the last background picked below KitKat; the KitKat branch of request 12 leaves
     * it unchanged.
     */
    String imagePath;

    /**
     * Shows an app-install ad that was loaded earlier and kept in an AdHolder. A failure during
     * inflating or binding is printed, and if it happens before removeAllViews, the placeholder
     * keeps its previous content.
     */
    public void loadAppInstallAdInto(final FrameLayout placeholderLayout, NativeAppInstallAd appInstallAd) {
        try {
            View adLayoutView = getLayoutInflater().inflate(R.layout.ad_app_install, null);
            populateAppInstallAd(appInstallAd, (NativeAppInstallAdView) adLayoutView.findViewById(R.id.ad));
            placeholderLayout.removeAllViews();
            placeholderLayout.addView(adLayoutView);
            placeholderLayout.invalidate();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Content-ad twin of loadAppInstallAdInto, with the same failure handling.
     */
    public void loadContentAdInto(final FrameLayout placeholderLayout, NativeContentAd contentAd) {
        try {
            View adLayoutView = getLayoutInflater().inflate(R.layout.ad_content, null);
            populateContentAd(contentAd, (NativeContentAdView) adLayoutView.findViewById(R.id.ad));
            placeholderLayout.removeAllViews();
            placeholderLayout.addView(adLayoutView);
            placeholderLayout.invalidate();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // Function to take Bitmap, Mask and draw the masked Bitmap
    public Bitmap composeMaskedBitmapB(Resources res, Bitmap photo, Bitmap mask,
                                       int frameResId, int offsetX, int offsetY, int rotation) {
        // Same steps as composeMaskedBitmapA; createFrameBitmaps uses this variant for bubble111,
        // c1 and circle11.
        Bitmap sourceBitmap = Bitmap.createScaledBitmap(photo, mask.getWidth(),
                mask.getHeight(), true);
        Bitmap resultBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

         /*
         * Draw the source followed by the mask as per the PorterDuff mode to
         * get the Masked Bitmap above.
         */
        resultCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        resultCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        // Now compose over the decorative Frame
        Bitmap maskedPhoto = Bitmap.createScaledBitmap(resultBitmap,
                mask.getWidth(), mask.getHeight(), true);
        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),
                frameResId);
        Bitmap outputBitmap = Bitmap.createBitmap(frameBitmap.getWidth(),
                frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.rotate(rotation);
        canvas.drawBitmap(maskedPhoto, offsetX, offsetY, paint);
        canvas.rotate(-rotation);
        canvas.drawBitmap(frameBitmap, 0, 0, paint);
        return outputBitmap;
    }

    // Function to take Bitmap, Mask and draw the masked Bitmap
    public Bitmap composeMaskedBitmapC(Resources res, Bitmap photo, Bitmap mask,
                                       int frameResId, int offsetX, int offsetY, int rotation) {
        // Same steps as composeMaskedBitmapA; createFrameBitmaps uses this variant for square1,
        // sq1 and square11.
        Bitmap sourceBitmap = Bitmap.createScaledBitmap(photo, mask.getWidth(),
                mask.getHeight(), true);
        Bitmap resultBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

         /*
         * Draw the source followed by the mask as per the PorterDuff mode to
         * get the Masked Bitmap above.
         */
        resultCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        resultCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        // Now compose over the decorative Frame
        Bitmap maskedPhoto = Bitmap.createScaledBitmap(resultBitmap,
                mask.getWidth(), mask.getHeight(), true);
        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),
                frameResId);
        Bitmap outputBitmap = Bitmap.createBitmap(frameBitmap.getWidth(),
                frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.rotate(rotation);
        canvas.drawBitmap(maskedPhoto, offsetX, offsetY, paint);
        canvas.rotate(-rotation);
        canvas.drawBitmap(frameBitmap, 0, 0, paint);
        return outputBitmap;
    }

    // Function to take Bitmap, Mask and draw the masked Bitmap
    public Bitmap composeMaskedBitmapD(Resources res, Bitmap photo, Bitmap mask,
                                       int frameResId, int offsetX, int offsetY, int rotation) {
        // Same steps as composeMaskedBitmapA; it serves st1, star11 and star1, the frame 1 and
        // overlay 1 buttons, and the star1Bitmap2 rebuilds in onActivityResult.
        Bitmap sourceBitmap = Bitmap.createScaledBitmap(photo, mask.getWidth(),
                mask.getHeight(), true);
        Bitmap resultBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

         /*
         * Draw the source followed by the mask as per the PorterDuff mode to
         * get the Masked Bitmap above.
         */
        resultCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        resultCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        // Now compose over the decorative Frame
        Bitmap maskedPhoto = Bitmap.createScaledBitmap(resultBitmap,
                mask.getWidth(), mask.getHeight(), true);
        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),
                frameResId);
        Bitmap outputBitmap = Bitmap.createBitmap(frameBitmap.getWidth(),
                frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.rotate(rotation);
        canvas.drawBitmap(maskedPhoto, offsetX, offsetY, paint);
        canvas.rotate(-rotation);
        canvas.drawBitmap(frameBitmap, 0, 0, paint);
        return outputBitmap;
    }

    // Function to take Bitmap, Mask and draw the masked Bitmap
    public Bitmap composeMaskedBitmapE(Resources res, Bitmap photo, Bitmap mask,
                                       int frameResId, int offsetX, int offsetY, int rotation) {
        // Same steps as composeMaskedBitmapA; createFrameBitmaps uses this variant for ov1, oval1
        // and oval11.
        Bitmap sourceBitmap = Bitmap.createScaledBitmap(photo, mask.getWidth(),
                mask.getHeight(), true);
        Bitmap resultBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

         /*
         * Draw the source followed by the mask as per the PorterDuff mode to
         * get the Masked Bitmap above.
         */
        resultCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        resultCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        // Now compose over the decorative Frame
        Bitmap maskedPhoto = Bitmap.createScaledBitmap(resultBitmap,
                mask.getWidth(), mask.getHeight(), true);
        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),
                frameResId);
        Bitmap outputBitmap = Bitmap.createBitmap(frameBitmap.getWidth(),
                frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.rotate(rotation);
        canvas.drawBitmap(maskedPhoto, offsetX, offsetY, paint);
        canvas.rotate(-rotation);
        canvas.drawBitmap(frameBitmap, 0, 0, paint);
        return outputBitmap;
    }

    // Overriding the onActivityResult method to get the Cropped Photo
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, camera or crop, returns
        // here. No crop starts and no temporary file is deleted.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The request codes form three flows. Camera 1 and gallery 3 lead to crop 2, filling
        // pickedBitmap1; 4 and 6 lead to crop 5, filling pickedBitmap2; 7 and 9 lead to crop 8,
        // filling pickedBitmap3. Code 12 is the background pick, and codes with no case, such as 0
        // from the set-wallpaper button, do nothing.
        switch (requestCode) {
            // On a return by Camera take a photo
            case 1: {
                // The camera wrote to firstPhotoUri, so the crop runs on that file, and the
                // returned intent is not read.
                pendingCrop = 1;
                startFirstPhotoCrop();
                break;
            }
            // After a NEW photo is cropped and taken
            case 2: {
                pendingCrop = 1;
                // The cropped image arrives as a Bitmap under "data" because the crop intent asked
                // for return-data; with no extras, pickedBitmap1 keeps its previous value.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    pickedBitmap1 = extras.getParcelable("data");
                }
                // The delete runs only when the URI names an existing camera capture file; a
                // picked photo stays.
                File file = new File(firstPhotoUri.getPath());
                if (file.exists() && file.getName().startsWith("tmp_avatar_")) {
                    file.delete();
                }
                break;
            }
            case 3: {
                pendingCrop = 1;
                // Both branches keep the picked URI for the crop that follows; only KitKat and
                // later also decode the full image now.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    firstPhotoUri = data.getData();
                } else {
                    firstPhotoUri = data.getData();
                    ParcelFileDescriptor parcelFileDescriptor;
                    try {
                        parcelFileDescriptor = getContentResolver()
                                .openFileDescriptor(firstPhotoUri, "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor
                                .getFileDescriptor();
                        // A full-size decode with no sampling; a null result, from an undecodable
                        // file, skips the star1Bitmap2 rebuild.
                        pickedBitmap1 = BitmapFactory
                                .decodeFileDescriptor(fileDescriptor);
                        // Rebuilds the star1 preview with the user's photo in place of slectpic,
                        // using the same mask, frame and offsets as createFrameBitmaps.
                        if (pickedBitmap1 != null)
                            star1Bitmap2 = composeMaskedBitmapD(
                                    getResources(),
                                    pickedBitmap1,
                                    BitmapFactory.decodeResource(getResources(),
                                            R.drawable.starmask),
                                    R.drawable.star1,
                                    (int) (screenWidth / 520.9714286),
                                    (int) (screenHeight / 540.9666667), 0);
                        // Closed only after the decode has read everything it needs from the
                        // descriptor.
                        parcelFileDescriptor.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when opening or decoding failed, because the crop works from
                // firstPhotoUri and not from the decoded bitmap.
                startFirstPhotoCrop();
                break;
            }
            // On a return by Camera take a photo
            case 4: {
                // Camera return for the second flow: crop secondPhotoUri, with the result as
                // request 5.
                pendingCrop = 1;
                startSecondPhotoCrop();
                break;
            }
            // After a NEW photo is cropped and taken
            case 5: {
                pendingCrop = 1;
                // Same as case 2, but it fills pickedBitmap2 and cleans up secondPhotoUri's
                // temporary file.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    pickedBitmap2 = extras.getParcelable("data");
                }
                File file = new File(secondPhotoUri.getPath());
                if (file.exists() && file.getName().startsWith("tmp_avatar_")) {
                    file.delete();
                }
                break;
            }
            case 6: {
                pendingCrop = 1;
                // Same as case 3 for the second flow: keep the URI, decode it into pickedBitmap2
                // on KitKat and later, then crop.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    secondPhotoUri = data.getData();
                } else {
                    secondPhotoUri = data.getData();
                    ParcelFileDescriptor parcelFileDescriptor;
                    try {
                        parcelFileDescriptor = getContentResolver()
                                .openFileDescriptor(secondPhotoUri, "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor
                                .getFileDescriptor();
                        pickedBitmap2 = BitmapFactory
                                .decodeFileDescriptor(fileDescriptor);
                        // This writes star1Bitmap2, the same field that cases 3 and 9 write, so
                        // that preview shows whichever photo was picked last.
                        if (pickedBitmap2 != null)
                            star1Bitmap2 = composeMaskedBitmapD(
                                    getResources(),
                                    pickedBitmap2,
                                    BitmapFactory.decodeResource(getResources(),
                                            R.drawable.starmask),
                                    R.drawable.star1,
                                    (int) (screenWidth / 520.9714286),
                                    (int) (screenHeight / 540.9666667), 0);
                        parcelFileDescriptor.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                startSecondPhotoCrop();
                break;
            }
            case 7: {
                // Goes straight to the chooser crop on cropOutputUri, with no decode.
                startCropWithChooser();
                break;
            }
            // After a NEW photo is cropped and taken
            case 8: {
                // Fills pickedBitmap3 from the crop's "data" extra, as cases 2 and 5 do for their
                // flows.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    pickedBitmap3 = extras.getParcelable("data");
                }
                // cropOutputUri is read here, so it must still be set when the crop returns.
                // Cancelling the chooser clears it, but then no crop runs and this case is not
                // reached.
                File file = new File(cropOutputUri.getPath());
                if (file.exists() && file.getName().startsWith("tmp_avatar_")) {
                    file.delete();
                }
                break;
            }
            // Gallery return for the third flow: keep the URI, decode it into pickedBitmap3 and
            // rebuild star1Bitmap2 on KitKat and later, then start the chooser crop.
            case 9: {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    cropOutputUri = data.getData();
                } else {
                    cropOutputUri = data.getData();
                    ParcelFileDescriptor parcelFileDescriptor;
                    try {
                        parcelFileDescriptor = getContentResolver()
                                .openFileDescriptor(cropOutputUri, "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor
                                .getFileDescriptor();
                        pickedBitmap3 = BitmapFactory
                                .decodeFileDescriptor(fileDescriptor);
                        if (pickedBitmap3 != null)
                            star1Bitmap2 = composeMaskedBitmapD(
                                    getResources(),
                                    pickedBitmap3,
                                    BitmapFactory.decodeResource(getResources(),
                                            R.drawable.starmask),
                                    R.drawable.star1,
                                    (int) (screenWidth / 520.9714286),
                                    (int) (screenHeight / 540.9666667), 0);
                        parcelFileDescriptor.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                startCropWithChooser();
                break;
            }
            case 12: {
                // Proceeds only when the picker returned an intent that carries a URI; otherwise
                // the background stays unchanged.
                if (requestCode == 12 && data != null) {
                    if (data != null && data.getData() != null) {
                        galleryPickUri = data.getData();
                        int orientation;
                        // Below KitKat the image is read by file path from the MediaStore DATA
                        // column; from KitKat on it is read through a file descriptor from the
                        // content resolver.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            String[] projection = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(galleryPickUri, projection,null,null,null);
                            cursor.moveToFirst();
                            String imageFilePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                            imagePath=imageFilePath;
                            cursor.close();

                            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                            // A bounds-only decode fills outWidth and outHeight without allocating
                            // pixels, so the sample size can be chosen before the real decode.
                            boundsOptions.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(imageFilePath, boundsOptions);
                            // Both branches read the rotation through getRealPathFromUri, because
                            // readExifRotation takes a file path rather than a URI.
                            orientation = readExifRotation(getRealPathFromUri(data.getData()));
                            //rotate bitmap
                            boolean orientationMismatch = (boundsOptions.outHeight > boundsOptions.outWidth);
                            // orientationMismatch ends true when the image's shape differs from the
                            // screen's. Example: a 4000x3000 photo is not taller than wide
                            // (false), and on a 1080x1920 portrait screen that flips to true. A
                            // square image counts as landscape.
                            if (LeafFallingService1.screenHeight > LeafFallingService1.screenWidth) {
                                orientationMismatch = !orientationMismatch;
                            }
                            // Calculate inSampleSize
                            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                            // Example of the loop below, with the wallpaper at 1080 wide by 1920
                            // tall and a photo 4500 wide by 8000 tall. The halves are 2250 and
                            // 4000; 4000/2 = 2000 > 1920 and 2250/2 = 1125 > 1080, so inSampleSize
                            // becomes 4. Then 4000/4 = 1000 is not above 1920, so the loop stops
                            // and the decode is 1125 by 2000.
                            int height = boundsOptions.outHeight;
                            int width = boundsOptions.outWidth;
                            // Starting at 2 means any background picked here is decoded at half
                            // size or smaller in each dimension, even one smaller than the screen.
                            int inSampleSize = 2;


                            // The wallpaper's size is 0 until its engine has measured the surface;
                            // the fixed 2 stays until then.
                            if (LeafFallingService1.screenHeight > 0 && (height > LeafFallingService1.screenHeight || width > LeafFallingService1.screenWidth)) {
                                final int halfHeight = height / 2;
                                final int halfWidth = width / 2;
                                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                                // height and width larger than the requested height and width.
                                while ((halfHeight / inSampleSize) > LeafFallingService1.screenHeight && (halfWidth / inSampleSize) > LeafFallingService1.screenWidth) {
                                    inSampleSize *= 2;
                                }
                            }
                            // The value is always a power of two, 2, 4, 8 and so on, since it
                            // starts at 2 and only ever doubles.
                            decodeOptions.inSampleSize = inSampleSize;
                            selectedBitmap = BitmapFactory.decodeFile(imageFilePath, decodeOptions);
                            // Rotates only when the decoded shape disagrees with the wallpaper's
                            // and the EXIF tag says 90 or 270; for 0 and 180 the bitmap stays as
                            // decoded.
                            if (orientationMismatch) {
                                Bitmap srcBitmap;
                                if (orientation == 90) {
                                    srcBitmap = selectedBitmap;
                                    int w = selectedBitmap.getWidth();
                                    int h = selectedBitmap.getHeight();
                                    Matrix mtx = new Matrix();
                                    // createBitmap with a matrix sizes its result to the rotated
                                    // bounds, so the pivot changes no output size; a 1125 by 2000
                                    // bitmap comes back 2000 by 1125.
                                    mtx.setRotate(90, selectedBitmap.getWidth(), selectedBitmap.getHeight());
                                    selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, w, h, mtx, false);
                                    // The unrotated bitmap is recycled right after the copy, since
                                    // selectedBitmap already points at the new, rotated one.
                                    srcBitmap.recycle();
                                } else if (orientation == 0) {
                                } else if (orientation == 270) {
                                    srcBitmap = selectedBitmap;
                                    int w = selectedBitmap.getWidth();
                                    int h = selectedBitmap.getHeight();
                                    Matrix mtx = new Matrix();
                                    mtx.setRotate(270, selectedBitmap.getWidth(), selectedBitmap.getHeight());
                                    selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, w, h, mtx, false);
                                    srcBitmap.recycle();
                                }
                            }
                            // The view is given the same bitmap that selectedBitmap holds.
                            mainImageView.setImageBitmap(selectedBitmap);

                        } else {
                            ParcelFileDescriptor parcelFileDescriptor;
                            try {
                                // Opened read-only; the same descriptor serves both the bounds
                                // decode and the real decode below.
                                parcelFileDescriptor = getContentResolver().openFileDescriptor(galleryPickUri, "r");
                                imageFileDescriptor = parcelFileDescriptor.getFileDescriptor();

                                BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                                boundsOptions.inJustDecodeBounds = true;
                                // With inJustDecodeBounds this returns null and only fills
                                // boundsOptions; selectedBitmap gets its real value below.
                                selectedBitmap = BitmapFactory.decodeFileDescriptor(imageFileDescriptor, new Rect(), boundsOptions);
                                orientation = readExifRotation(getRealPathFromUri(data.getData()));

                                //rotate bitmap
                                boolean orientationMismatch = (boundsOptions.outHeight > boundsOptions.outWidth);
                                // The same orientation test as the pre-KitKat branch: the flag
                                // ends true when image and wallpaper differ in shape.
                                if (LeafFallingService1.screenHeight > LeafFallingService1.screenWidth) {
                                    orientationMismatch = !orientationMismatch;
                                }
                                // Calculate inSampleSize
                                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                                int height = boundsOptions.outHeight;
                                int width = boundsOptions.outWidth;
                                int inSampleSize = 2;


                                // The wallpaper's size is 0 until its engine has measured the surface;
                                // the fixed 2 stays until then.
                                if (LeafFallingService1.screenHeight > 0 && (height > LeafFallingService1.screenHeight || width > LeafFallingService1.screenWidth)) {
                                    final int halfHeight = height / 2;
                                    final int halfWidth = width / 2;
                                    // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                                    // height and width larger than the requested height and width.
                                    while ((halfHeight / inSampleSize) > LeafFallingService1.screenHeight && (halfWidth / inSampleSize) > LeafFallingService1.screenWidth) {
                                        inSampleSize *= 2;
                                    }
                                }
                                decodeOptions.inSampleSize = inSampleSize;
                                selectedBitmap = BitmapFactory.decodeFileDescriptor(imageFileDescriptor, new Rect(), decodeOptions);
                                if (orientationMismatch) {
                                    Bitmap srcBitmap;
                                    if (orientation == 90) {
                                        srcBitmap = selectedBitmap;
                                        int w = selectedBitmap.getWidth();
                                        int h = selectedBitmap.getHeight();
                                        Matrix mtx = new Matrix();
                                        mtx.setRotate(90, selectedBitmap.getWidth(), selectedBitmap.getHeight());
                                        selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, w, h, mtx, false);
                                        srcBitmap.recycle();
                                    } else if (orientation == 0) {
                                    } else if (orientation == 270) {
                                        srcBitmap = selectedBitmap;
                                        int w = selectedBitmap.getWidth();
                                        int h = selectedBitmap.getHeight();
                                        Matrix mtx = new Matrix();
                                        mtx.setRotate(270, selectedBitmap.getWidth(), selectedBitmap.getHeight());
                                        selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, w, h, mtx, false);
                                        srcBitmap.recycle();
                                    }
                                }
                                // Closed after all decoding and rotation, because both decodes
                                // read through imageFileDescriptor.
                                parcelFileDescriptor.close();
                                mainImageView.setImageBitmap(selectedBitmap);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                break;
            }
        }
    }

    /**
     * Back steps out one level at a time. An open photo picker closes first, then an open collage
     * panel returns to the main bar, and only from the main screen does the activity exit,
     * possibly after an interstitial. cancelButton routes here as well.
     */
    @Override
    public void onBackPressed() {
        // Fresh animation instances for this press, so the panel swap below plays each one from
        // its start.
        layoutUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.layout_up);
        layoutDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.layout_down);
        doneLayoutDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.done_layout_down);
        doneLayoutUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.done_layout_up);
        if (showPhotoPickerLayout.getVisibility() == View.VISIBLE) {
            showPhotoPickerLayout.setVisibility(View.GONE);
        } else if (currentMode == modeCollage1) {
            // For collage mode 1 only panel 1 is hidden: the apply bar slides down, the bottom bar
            // slides back up, and the mode returns to main.
            collageScrollView1.setVisibility(View.INVISIBLE);
            applyLayout.setAnimation(doneLayoutDownAnimation);
            bottomMainLayout.setAnimation(layoutUpAnimation);
            bottomMainLayout.setVisibility(View.VISIBLE);
            applyLayout.setVisibility(View.INVISIBLE);
            currentMode = modeMain;
        } else if (currentMode == modeCollage2) {
            // Collage mode 2 can be entered from either textLayout or textLayout1, so the panels
            // of both are hidden.
            collageScrollView2.setVisibility(View.INVISIBLE);
            collageScrollView3.setVisibility(View.INVISIBLE);
            applyLayout.setAnimation(doneLayoutDownAnimation);
            bottomMainLayout.setAnimation(layoutUpAnimation);
            bottomMainLayout.setVisibility(View.VISIBLE);
            applyLayout.setVisibility(View.INVISIBLE);

            currentMode = modeMain;
        } else {
            // Installed on every exit press while an interstitial exists. When the ad closes, it
            // finishes the activity, counts the showing, restarts SplashScreenActivity's timer and
            // preloads the next ad with the shared request.
            if (SplashScreenActivity.interstitialAd != null) {
                SplashScreenActivity.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                        SplashScreenActivity.adShownCount++;
                        SplashScreenActivity.adTimer.start();
                        SplashScreenActivity.interstitialAd.loadAd(SplashScreenActivity.adRequest);
                    }
                });
            } else {
                finish();
            }
            // The interstitial is considered only when the ad timer has not finished and none has
            // been shown yet, or when it has finished and at least one has been shown. Otherwise the activity simply
            // finishes.
            if ((!SplashScreenActivity.timerFinished && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timerFinished && SplashScreenActivity.adShownCount > 0)) {
                if (SplashScreenActivity.interstitialAd == null)
                    return;
                // A shown ad returns here without finishing; the onAdClosed listener above does
                // the finish once the user dismisses it.
                if (SplashScreenActivity.interstitialAd.isLoaded()) {
                    SplashScreenActivity.interstitialAd.show();
                    return;
                }
            }
            // Reached when the rule above allows no ad, or the ad has not loaded yet.
            finish();
        }
    }

    TextView adLoadingText;

    /**
     * Setup order matters. The ad views are found before any ad can load, because
     * populateAppInstallAd and populateContentAd write to adAttributionText and adLoadingText.
     * createFrameBitmaps runs next and needs only resources. Then every widget is found and each
     * listener is wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backgroundselection);

        adLayout=(RelativeLayout)findViewById(R.id.add_layout);
        adAttributionText=(TextView)findViewById(R.id.adattrid);
        adLoadingText=(TextView)findViewById(R.id.adload);
        adPlaceholderLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        // With no active or connecting network, the whole ad area is hidden and no request is
        // made.
        ConnectivityManager connectivityManager=(ConnectivityManager)getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            // Prefers an ad that FrontActivity already loaded; loadAd makes a fresh request only
            // when no such ad is ready.
            if (FrontActivity.adHolders != null && FrontActivity.adHolders.size() > 0) {

                // This activity reads only the holder at index 1 of FrontActivity.adHolders.
                mergedNativeAdHolder = FrontActivity.adHolders.get(1);

                // App-install ads are chosen over content ads when both are ready.
                if (mergedNativeAdHolder.isAppInstallAdReady()) {
                    adLoadingText.setVisibility(View.GONE);
                    loadAppInstallAdInto(adPlaceholderLayout, mergedNativeAdHolder.getAppInstallAd());

                }
                else if (mergedNativeAdHolder.isContentAdReady()) {
                    adLoadingText.setVisibility(View.GONE);
                    loadContentAdInto(adPlaceholderLayout, mergedNativeAdHolder.getContentAd());

                }
                else if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                    loadAd(adPlaceholderLayout);
                }

            } else if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                loadAd(adPlaceholderLayout);
            }
        }
        else{
            adLayout.setVisibility(View.GONE);
        }


        setTitle("Photo Animation");
        // Creating the Frame Bitmaps First Time
        createFrameBitmaps();
        // Initializing the Photo
        mainRelativeLayout = (RelativeLayout) findViewById(R.id.main_relative);
        animImageView = (ImageView) findViewById(R.id.anim_view);
        animImageView1 = (ImageView) findViewById(R.id.anim_view1);
        applyButton = (ImageButton) findViewById(R.id.apply);
        setWallpaperButton = (ImageButton) findViewById(R.id.apply1);
        cancelButton = (ImageButton) findViewById(R.id.cancel);
        showPhotoPickerLayout = (RelativeLayout) findViewById(R.id.show_photo_picker_layout);
        backPhotoLayout = (RelativeLayout) findViewById(R.id.back_photo);
        // On click Back Photo From Show Photo Picker Layout
        backPhotoLayout.setOnClickListener(new OnClickListener() {
            // The back control inside the picker only hides it, the same as the first step of
            // onBackPressed.
            public void onClick(final View v) {
                showPhotoPickerLayout.setVisibility(View.GONE);
            }
        });

        mainImageView = (ImageView) findViewById(R.id.main_image);
        bottomMainLayout = (LinearLayout) findViewById(R.id.bottomMainRelativeLayout);

        collageScrollView1 = (HorizontalScrollView) findViewById(R.id.collageH1);
        collageScrollView2 = (HorizontalScrollView) findViewById(R.id.collageH2);
        collageScrollView3 = (HorizontalScrollView) findViewById(R.id.collageH3);

        framesLayout = (LinearLayout) findViewById(R.id.frames);
        addBgPhotoLayout = (LinearLayout) findViewById(R.id.addbgpht);
        galleryLayout = (LinearLayout) findViewById(R.id.gallery);
        textLayout = (LinearLayout) findViewById(R.id.text);

        textLayout1 = (LinearLayout) findViewById(R.id.text1);
        applyLayout = (RelativeLayout) findViewById(R.id.applyRelative);
        cameraCardView = (CardView) findViewById(R.id.smart_call_camera);
        galleryCardView = (CardView) findViewById(R.id.auto_call_gallery);

        applyLayout1 = (RelativeLayout) findViewById(R.id.applyRelative1);

        // Loading the camera, gallery card view animations from xml to a Java
        // object
        pushRightInAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.push_right_in2);
        layoutUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.layout_up);
        layoutDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.layout_down);
        doneLayoutUpAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.done_layout_up);
        /* Default Background Color */
        bgButton0 = (Button) findViewById(R.id.bg0);
        bgButton1 = (Button) findViewById(R.id.bg1);
        bgButton2 = (Button) findViewById(R.id.bg2);
        bgButton3 = (Button) findViewById(R.id.bg3);
        bgButton4 = (Button) findViewById(R.id.bg4);
        bgButton5 = (Button) findViewById(R.id.bg5);
        bgButton6 = (Button) findViewById(R.id.bg6);
        bgButton7 = (Button) findViewById(R.id.bg7);
        bgButton8 = (Button) findViewById(R.id.bg8);
        bgButton9 = (Button) findViewById(R.id.bg9);
        bgButton10 = (Button) findViewById(R.id.bg10);
        bgButton11 = (Button) findViewById(R.id.bg11);
        bgButton12 = (Button) findViewById(R.id.bg12);
        bgButton13 = (Button) findViewById(R.id.bg13);
        bgButton14 = (Button) findViewById(R.id.bg14);
        bgButton15 = (Button) findViewById(R.id.bg15);
        bgButton16 = (Button) findViewById(R.id.bg16);
        //frames
        frameButton1 = (ImageButton) findViewById(R.id.frame1);
        frameButton2 = (ImageButton) findViewById(R.id.frame2);
        frameButton3 = (ImageButton) findViewById(R.id.frame3);
        frameButton4 = (ImageButton) findViewById(R.id.frame4);
        frameButton5 = (ImageButton) findViewById(R.id.frame5);
        frameButton6 = (ImageButton) findViewById(R.id.frame6);
        frameButton7 = (ImageButton) findViewById(R.id.frame7);
        frameButton8 = (ImageButton) findViewById(R.id.frame8);
        frameButton9 = (ImageButton) findViewById(R.id.frame9);
        frameButton10 = (ImageButton) findViewById(R.id.frame10);
        frameButton11 = (ImageButton) findViewById(R.id.frame11);
        frameButton12 = (ImageButton) findViewById(R.id.frame12);
        frameButton13 = (ImageButton) findViewById(R.id.frame13);
        frameButton14 = (ImageButton) findViewById(R.id.frame14);
        frameButton15 = (ImageButton) findViewById(R.id.frame15);
        frameButton16 = (ImageButton) findViewById(R.id.frame16);
        frameButton17 = (ImageButton) findViewById(R.id.frame17);
        frameButton18 = (ImageButton) findViewById(R.id.frame18);
        frameButton19 = (ImageButton) findViewById(R.id.frame19);
        frameButton20 = (ImageButton) findViewById(R.id.frame20);

        //overlays
        frameButton21 = (ImageButton) findViewById(R.id.frame21);
        frameButton22 = (ImageButton) findViewById(R.id.frame22);
        frameButton23 = (ImageButton) findViewById(R.id.frame23);
        frameButton24 = (ImageButton) findViewById(R.id.frame24);
        frameButton25 = (ImageButton) findViewById(R.id.frame25);
        frameButton26 = (ImageButton) findViewById(R.id.frame26);
        frameButton27 = (ImageButton) findViewById(R.id.frame27);
        frameButton28 = (ImageButton) findViewById(R.id.frame28);
        frameButton29 = (ImageButton) findViewById(R.id.frame29);
        frameButton210 = (ImageButton) findViewById(R.id.frame210);
        frameButton211 = (ImageButton) findViewById(R.id.frame211);
        frameButton212 = (ImageButton) findViewById(R.id.frame212);
        frameButton213 = (ImageButton) findViewById(R.id.frame213);
        frameButton214 = (ImageButton) findViewById(R.id.frame214);
        frameButton215 = (ImageButton) findViewById(R.id.frame215);
        frameButton216 = (ImageButton) findViewById(R.id.frame216);
        frameButton217 = (ImageButton) findViewById(R.id.frame217);
        frameButton218 = (ImageButton) findViewById(R.id.frame218);
        frameButton219 = (ImageButton) findViewById(R.id.frame219);
        frameButton220 = (ImageButton) findViewById(R.id.frame220);

        // Frame 1 also composes a preview into AnimatedView111.currentFrame from slectpic, the
        // mask drawable and the ovm1 frame; on a 1080 by 1920 screen its offsets are 1 and 2.
        // Frames 2 to 20 only record selectedFrame.
        frameButton1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 1;
                AnimatedView111.currentFrame = composeMaskedBitmapD(
                        getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                        BitmapFactory.decodeResource(getResources(), R.drawable.mask),
                        R.drawable.ovm1,
                        (int) (screenWidth / 550.9714286),
                        (int) (screenHeight / 690.9666667), 0);

            }

        });

        // Overlay 1 builds the same composition as frame 1 but stores it in
        // AnimatedView.currentFrame.
        frameButton21.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 1;
                AnimatedView.currentFrame = composeMaskedBitmapD(getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.slectpic),
                        BitmapFactory.decodeResource(getResources(), R.drawable.mask),
                        R.drawable.ovm1,
                        (int) (screenWidth / 550.9714286),
                        (int) (screenHeight / 690.9666667), 0);
            }

        });
        // Overlays 2 to 20 only record their index, and nothing is drawn here. The listener for
        // 212 is wired after 220, which changes nothing since each listener touches only its own
        // button.
        frameButton22.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 2;

            }

        });
        frameButton23.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 3;

            }

        });

        frameButton24.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 4;
            }

        });
        frameButton25.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 5;
            }

        });
        frameButton26.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 6;
            }

        });
        frameButton27.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 7;
            }

        });
        frameButton28.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 8;
            }

        });
        frameButton29.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 9;
            }

        });
        frameButton210.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 10;
            }

        });
        frameButton211.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 11;
            }

        });
        frameButton213.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 13;
            }

        });
        frameButton214.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 14;
            }

        });
        frameButton215.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 15;
            }

        });
        frameButton216.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 16;
            }

        });
        frameButton217.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 17;
            }

        });
        frameButton218.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 18;
            }

        });
        frameButton219.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 19;
            }

        });
        frameButton220.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 20;
            }

        });

        frameButton212.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedOverlay = 12;
            }

        });
        // frames
        frameButton2.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 2;
            }

        });
        frameButton3.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 3;
            }

        });
        frameButton4.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 4;
            }


        });
        frameButton5.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 5;
            }


        });


        frameButton6.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 6;
            }

        });
        frameButton7.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 7;
            }

        });
        frameButton8.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 8;
            }

        });
        frameButton9.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 9;
            }

        });
        frameButton10.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 10;
            }

        });
        frameButton11.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 11;
            }

        });
        frameButton12.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 12;
            }

        });
        frameButton13.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 13;
            }

        });
        frameButton14.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 14;
            }

        });
        frameButton15.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 15;
            }

        });
        frameButton16.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 16;
            }

        });
        frameButton17.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 17;
            }

        });
        frameButton18.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 18;
            }

        });
        frameButton19.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 19;
            }

        });
        frameButton20.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                selectedFrame = 20;
            }

        });



        // Collage Layout On Click
        framesLayout.setOnClickListener(new OnClickListener() {
            // Opens the frames panel: slides panel 1 in, raises the apply bar, hides the photo
            // picker and enters modeCollage1, so back and apply know what to close.
            public void onClick(final View v) {
                collageScrollView1.startAnimation(pushRightInAnimation);
                collageScrollView1.setVisibility(View.VISIBLE);

                applyLayout.setVisibility(View.VISIBLE);
                applyLayout.setAnimation(doneLayoutUpAnimation);
                showPhotoPickerLayout.setVisibility(View.INVISIBLE);
                currentMode = modeCollage1;
            }
        });

        setWallpaperButton.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {

                Intent intent =new Intent();
                // From API 17 on, the system opens straight to LeafFallingService1's preview. Older
                // systems get the generic live wallpaper list, along with a custom toast.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    String packageName = LeafFallingService1.class.getPackage().getName();
                    String className = LeafFallingService1.class.getCanonicalName();
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(packageName, className));

                }
                else{
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    View layout = getLayoutInflater().inflate(R.layout.photo_toast,
                            (ViewGroup) findViewById(R.id.custom_toast_layout));
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setView(layout);
                    toast.show();
                }

                // Request code 0 has no case in onActivityResult, so whatever the wallpaper screen
                // returns is ignored.
                startActivityForResult(intent, 0);

            }
        });


        // Closes whichever panel is open and returns to the main bar. The first block sets
        // currentMode to modeMain, so the second test then fails and at most one block runs per
        // click.
        applyButton.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                layoutUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.layout_up);
                layoutDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.layout_down);
                doneLayoutDownAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.done_layout_down);
                doneLayoutUpAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.done_layout_up);
                if (currentMode == modeCollage1) {
                    collageScrollView1.setVisibility(View.INVISIBLE);
                    collageScrollView2.setVisibility(View.INVISIBLE);
                    collageScrollView3.setVisibility(View.INVISIBLE);
                    bottomMainLayout.setAnimation(layoutUpAnimation);
                    bottomMainLayout.setVisibility(View.VISIBLE);
                    applyLayout.setVisibility(View.INVISIBLE);
                    applyLayout.setAnimation(doneLayoutDownAnimation);
                    currentMode = modeMain;
                }

                if (currentMode == modeCollage2) {
                    collageScrollView1.setVisibility(View.INVISIBLE);
                    collageScrollView2.setVisibility(View.INVISIBLE);
                    collageScrollView3.setVisibility(View.INVISIBLE);
                    bottomMainLayout.setAnimation(layoutUpAnimation);
                    bottomMainLayout.setVisibility(View.VISIBLE);
                    applyLayout.setVisibility(View.INVISIBLE);
                    applyLayout.setAnimation(doneLayoutDownAnimation);
                    currentMode = modeMain;
                }

            }
        });


        textLayout1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Opens panel 3 under modeCollage2, the same mode as textLayout, which is why back
                // and apply hide panels 2 and 3 together.
                animImageView1.setVisibility(View.VISIBLE);

                animImageView.setVisibility(View.VISIBLE);

                doneLayoutUpAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.done_layout_up);
                layoutDownAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.layout_down);
                applyLayout.setVisibility(View.VISIBLE);
                applyLayout.setAnimation(doneLayoutUpAnimation);
                collageScrollView3.setVisibility(View.VISIBLE);
                collageScrollView3.startAnimation(pushRightInAnimation);
                showPhotoPickerLayout.setVisibility(View.INVISIBLE);
                currentMode = modeCollage2;
            }
        });


        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                // Cancel behaves exactly like the back key, including the exit path when no panel
                // is open.
                onBackPressed();


            }
        });
        // Collage Option 2
        textLayout.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                // Opens panel 2 under modeCollage2 and makes both animation views visible before
                // the panel slides in.
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
                doneLayoutUpAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.done_layout_up);
                layoutDownAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.layout_down);
                applyLayout.setVisibility(View.VISIBLE);
                applyLayout.setAnimation(doneLayoutUpAnimation);
                collageScrollView2.startAnimation(pushRightInAnimation);
                collageScrollView2.setVisibility(View.VISIBLE);

                showPhotoPickerLayout.setVisibility(View.INVISIBLE);
                currentMode = modeCollage2;
            }
        });

        //background change from Default colors

        bgButton0.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Gallery pick for the background; request 12 handles the result by downsampling
                // and rotating it into selectedBitmap.
                Intent gallintent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallintent.setType("image/*");
                startActivityForResult(gallintent, 12);

            }

        });

        bgButton1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Shows the preset in the view and decodes the same drawable again into
                // selectedBitmap, so the view and the static field hold separate bitmaps of one
                // image.
                mainImageView.setColorFilter(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.f1);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.f1);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }
        });


        // Buttons 2 to 16 repeat the preset step with drawables f2 to f12 and then bge, bgb, bgc
        // and bgd, clearing the view's background colour first.
        bgButton2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.f2);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.f2);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }
        });


        bgButton3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.f3);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.f3);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }
        });
        bgButton4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.f4);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.f4);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }

        });


        bgButton5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.f5);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.f5);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }

        });
        bgButton6.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.f6);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.f6);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);

            }

        });

        bgButton7.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.f7);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.f7);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }

        });

        bgButton8.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.f8);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.f8);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }

        });


        bgButton9.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.f9);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.f9);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }

        });
        bgButton10.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.f10);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.f10);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }

        });


        bgButton11.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.f11);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.f11);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }

        });


        bgButton12.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.f12);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.f12);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }

        });



        bgButton13.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.bge);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bge);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }

        });
        bgButton14.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.bgb);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bgb);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }

        });


        bgButton15.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.bgc);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bgc);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }

        });
        bgButton16.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainImageView.setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setImageResource(R.drawable.bgd);
                selectedBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.bgd);
                animImageView1.setVisibility(View.VISIBLE);
                animImageView.setVisibility(View.VISIBLE);
            }

        });


        addBgPhotoLayout.setOnClickListener(new OnClickListener() {
            // Opens the picker for the first photo flow. The card listeners are rewired first so
            // that a tap on either card feeds pickedBitmap1, and then both cards slide in from
            // opposite sides.
            public void onClick(final View v) {
                // Setting up the photo picker options and their on click actions
                setupPhotoSourcePickers();
                // Resetting the visibility of the camera card view and gallery
                // card view
                galleryCardView.setVisibility(View.VISIBLE);
                cameraCardView.setVisibility(View.VISIBLE);
                // Performing the push animation for User Experience
                galleryCardView.startAnimation(createSlideInFromLeftAnimation());
                // Each card gets its own new animation object, so the two slides run
                // independently.
                cameraCardView.startAnimation(createSlideInFromRightAnimation());
                // Making the card views visible
                showPhotoPickerLayout.setVisibility(View.VISIBLE);
            }
        });
        galleryLayout.setOnClickListener(new OnClickListener() {
            // Same picker for the second flow; it rewires the cards to requests 4 and 6, so
            // pickedBitmap2 receives the result.
            public void onClick(final View v) {
                // Setting up the photo picker options and their on click actions
                setupSecondPhotoSourcePickers();
                // Resetting the visibility of the camera card view and gallery
                // card view
                galleryCardView.setVisibility(View.VISIBLE);
                cameraCardView.setVisibility(View.VISIBLE);
                // Performing the push animation for User Experience
                galleryCardView.startAnimation(createSlideInFromLeftAnimation());
                cameraCardView.startAnimation(createSlideInFromRightAnimation());
                // Making the card views visible
                showPhotoPickerLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
