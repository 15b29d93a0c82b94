/*
 * Lets the user choose a background picture for an animated live wallpaper, preview it in the main
 * image view, open frame and collage strips, and then start the system live wallpaper preview or
 * chooser. A chosen picture lands in the public static field selectedBitmap. A pick made through
 * bgButton0 is first measured, then decoded with a sample size based on the wallpaper service's
 * screen size, and turned by its EXIF angle when needed. Camera and gallery picks from the picker
 * cards pass through onActivityResult into an external crop activity, whose returned bitmap is
 * kept in a static field. The static currentState records which bottom strip is open, so that
 * back, cancel and apply know what to close, and a native ad fills a placeholder whenever a
 * network is available.
 */
package bramevia.live_wallpaper.photo_animation;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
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
import android.view.LayoutInflater;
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
import java.util.List;

/**
 * Holds every view, bitmap and UI state as fields. Several of them are static, so their values
 * outlive one instance of the activity and are seen by the next instance and by any other class
 * that reads them.
 */
public class SinglePhotoanimation extends AppCompatActivity {

    /**
     * Collage preview bitmaps built in createCollageBitmaps. Each pair shares one mask and one
     * frame and differs only in the offset at which the picture sits inside the frame.
     * starCollage5 is also rebuilt from a picked photo in result requests 3 and 9.
     */
    private Bitmap cloudCollage1, cloudCollage2;
    private Bitmap heartCollage3, heartCollage4;
    private Bitmap squareCollage1, squareCollage2;
    private Bitmap starCollage1, starCollage2;
    private Bitmap ovalCollage1, ovalCollage2;
    private Bitmap circleCollage3, circleCollage4;
    private Bitmap heartCollage5, heartCollage6;
    private Bitmap squareCollage3, squareCollage4;
    private Bitmap starCollage3, starCollage4;
    private Bitmap ovalCollage3, ovalCollage4;
    private Bitmap bubbleCollage2, bubbleCollage1;
    private Bitmap bubbleCollage4, bubbleCollage3;
    private Bitmap squareCollage6, squareCollage5;
    private Bitmap starCollage5, starCollage6;
    private Bitmap ovalCollage5, ovalCollage6;

    /**
     * frameButton1 to frameButton20 set selectedFrame to their own number. cancelButton behaves
     * like the back key, applyButton closes the open strip, and applyButton1 opens the live
     * wallpaper preview.
     */
    ImageButton frameButton1, frameButton2, frameButton3, frameButton4, frameButton5, frameButton6, frameButton7,
            frameButton8, frameButton9, frameButton10, frameButton11, frameButton12,
            frameButton13,frameButton14, frameButton15, frameButton16, frameButton17, frameButton18, frameButton19, frameButton20, cancelButton,
            applyButton1, applyButton;

    /**
     * Static background buttons. bgButton0 opens the media picker and is answered as request 12;
     * bgButton1 to bgButton16 each load one bundled drawable into the preview and into
     * selectedBitmap.
     */
    static Button bgButton0, bgButton1, bgButton2, bgButton3, bgButton4, bgButton5, bgButton6, bgButton7 ,
            bgButton8, bgButton9, bgButton10, bgButton11, bgButton12, bgButton13, bgButton14, bgButton15, bgButton16;


    /**
     * Number of the last tapped frame button, from 1 to 20. It is public and static so it can be
     * read outside this activity, and it starts at 1 to match frameButton1.
     */
    public static int selectedFrame = 1;
    /**
     * idle = 1
     * collageOne = 2
     * collageTwo = 3
     */
    public static int currentState = 0;

    /**
     * Static screen size, read only to derive the drawing offsets in createCollageBitmaps, request
     * 3 and request 9. This class never assigns it, so it holds whatever another class stored
     * there, or 0.
     */
    static int screenHeight, screenWidth;

    /**
     * Overlay that holds the gallery and camera cards. addBgLayout shows it; backPhotoLayout,
     * onBackPressed, both strip openers and cropPickedImage hide it.
     */
    RelativeLayout photoPickerLayout;

    /**
     * Tapping this layout closes the picker overlay without picking anything.
     */
    RelativeLayout backPhotoLayout;
    /**
     * The current background picture. It is set by the bundled background buttons and by request
     * 12, and replaced by a rotated copy when the EXIF angle calls for one.
     */
    public static Bitmap selectedBitmap;
    /**
     * The whole ad area, hidden in onCreate when no network is active.
     */
    RelativeLayout adLayout;
    /**
     * Once either kind of native ad has been bound, the attribution label is shown and the loading
     * label is hidden.
     */
    TextView adAttributionText, adLoadingText;
    /**
     * Ad holder taken from FrontActivity.adHolders at index 1 when that list is not empty.
     */
    AdHolder adItem;
    /**
     * Container that receives the inflated ad layout. Each load clears it first, so it holds at
     * most one ad.
     */
    private FrameLayout adPlaceholder;

    static RelativeLayout mainLayout;
    /**
     * Preview of the chosen background. The field is static, so it points at the view of the most
     * recently created instance.
     */
    static ImageView mainImage;
    /**
     * Descriptor of the picked image. It is kept across the bounds pass and the full decode in
     * request 12, and becomes unusable once its ParcelFileDescriptor is closed.
     */
    FileDescriptor fileDescriptor;
    /**
     * File path resolved from the media store for a pick made before KitKat. Both the bounds
     * decode and the full decode use it.
     */
    String imagePath;

    /**
     * Names the camera capture file after a camera tap, and the picked image after request 9.
     * cropPickedImage crops whatever it names at that moment, and request 8 deletes it only when
     * it is a tmp_avatar_ capture.
     */
    Uri photoUri;
    /**
     * Entries of the bottom bar: framesLayout opens the frames strip, textLayout opens the second
     * strip, and addBgLayout opens the picker overlay.
     */
    public static LinearLayout framesLayout, addBgLayout, textLayout;
    CardView galleryCard, cameraCard;
    /**
     * Bitmap from the galleryUri path: decoded directly in request 3, then replaced by the crop
     * result in request 2.
     */
    static Bitmap croppedBitmap1;
    /**
     * URI cropped by cropGalleryImage. Request 3 sets it, and request 2 deletes the file it names
     * only if that file is a tmp_avatar_ capture.
     */
    Uri galleryUri;
    /**
     * URI cropped by cropCameraImage. Request 6 sets it, and request 5 deletes the file it names
     * under the same tmp_avatar_ rule.
     */
    Uri cropUri;
    /**
     * Image chosen through bgButton0, kept while request 12 decodes it.
     */
    Uri pickedUri;
    /**
     * Labels paired by index with pickIcons: index 0 is the gallery and index 1 is the camera.
     */
    final String[] pickOptions = new String[]{"Select from gallery","Take from camera"};
    final Integer[] pickIcons = new Integer[]{R.drawable.pickgallery, R.drawable.pickcamera};
    static int gridColumns = 2, gridRows = 2;

    /**
     * Turns the file's EXIF orientation tag into a clockwise angle of 0, 90, 180 or 270. Mirrored
     * orientations, a missing or empty tag, a non-numeric value and any exception while reading
     * the file all give 0, so callers never see an error, only a possibly wrong angle.
     */
    public static int getExifRotation(String imgPath){
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            // The empty check keeps parseInt away from a null or empty tag; a non-numeric value
            // still throws and lands in the catch below.
            if (!(TextUtils.isEmpty(orientation))) {
                switch (Integer.parseInt(orientation)) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        return 0;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            }
        }
        catch(Exception e) {}
        // Reached for the normal-free cases that no case lists, such as the mirrored values, and
        // after any caught exception.
        return 0;
    }

    /**
     * Requests a fresh native ad when no ready ad came from FrontActivity. Whichever of the two
     * formats loads is inflated into its own layout, bound by the matching populate method and
     * swapped into container. Both callbacks clear container first, so a later load of either kind
     * replaces the ad shown before.
     */
    private void loadNativeAd(final FrameLayout container) {
        // The ad unit id is read from a string resource, and the application context is used so
        // that the loader does not hold this activity.
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                LayoutInflater inflater = getLayoutInflater();
                View inf = inflater.inflate(R.layout.ad_app_install, null);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) inf.findViewById(R.id.ad);
                populateAppInstallAd(nativeAppInstallAd, adView);
                // The old children are removed before the new layout is added, so the placeholder
                // never shows two ads stacked.
                container.removeAllViews();
                container.addView(inf);
                container.invalidate();
                adLoadingText.setVisibility(View.GONE);
            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                LayoutInflater inflater = getLayoutInflater();
                View inf = inflater.inflate(R.layout.ad_content, null);
                NativeContentAdView adView = (NativeContentAdView) inf.findViewById(R.id.ad);
                populateContentAd(nativeContentAd, adView);
                container.removeAllViews();
                container.addView(inf);
                container.invalidate();
            }
        });


        // The request marks the device named in the test_device string as a test device. build()
        // creates the loader and loadAd starts one request, whose answer arrives through one of
        // the two listeners above.
        builder.build()
                .loadAd(new AdRequest.Builder()
                        .addTestDevice(getString(R.string.test_device)).build());
    }

    /**
     * Registers each child view with the ad view, fills in the headline, body, call to action,
     * icon and first image, and then hands the ad to the view with setNativeAd once all asset
     * views are set. An absent price or star rating makes that view INVISIBLE rather than GONE, so
     * the layout keeps its spacing.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Only the first image is shown. An empty list leaves the image view as the layout defines
        // it.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // A null price hides the view but keeps its space; otherwise the view is made visible
        // again in case an earlier ad hid it.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        // The rating arrives as a Double and is narrowed to float for the RatingBar; a null rating
        // hides the bar and keeps its space.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAppInstallAd);
        System.out.println("adddddddddddmmm" + adView.getId());
        // Attribution appears only after an ad has been bound, and the loading label goes away at
        // the same moment.
        adAttributionText.setVisibility(View.VISIBLE);
        adLoadingText.setVisibility(View.GONE);
    }

    /**
     * Binds a content ad the same way: headline, body, call to action and advertiser as text, the
     * first image if the ad has one, and the logo. A missing logo hides its view but keeps its
     * space.
     */
    private void populateContentAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // As with the app install ad, only the first image is used and an empty list leaves the
        // image view unchanged.
        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo may be null, so it is checked before its drawable is read.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes after every asset view has been registered and filled.
        adView.setNativeAd(nativeContentAd);
        adAttributionText.setVisibility(View.VISIBLE);
        adLoadingText.setVisibility(View.GONE);

        System.out.println("adddddddddddlllllll" + adView.getId());
    }

    /**
     * Builds a 300 ms slide along the x axis only, from one parent width to the right back to the
     * resting place, speeding up as it goes. It is started on the camera card.
     */
    private Animation slideInFromRight() {
        Animation slideInFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.00f);
        slideInFromRight.setInterpolator(new AccelerateInterpolator());
        slideInFromRight.setDuration(300);
        return slideInFromRight;
    }
    /**
     * Mirror of slideInFromRight that starts one parent width to the left. It is started on the
     * gallery card, so the two cards come in from opposite sides.
     */
    private Animation slideInFromLeft() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.00f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        return animation;
    }

    /**
     * Attaches click handlers to the two picker cards. It runs each time addBgLayout is tapped,
     * which simply replaces the earlier listeners. The gallery card starts request 9 and the
     * camera card request 7, and both results end in cropPickedImage.
     */
    private void setupPickerButtons(){
        galleryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent;
                // Before KitKat the generic content action is used. From KitKat on, the pick
                // action is sent, and photoUri, whatever it holds at that moment, goes along as
                // the output extra.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    photoPickerIntent = new Intent();
                    photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                }
                else {
                    photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                }
                // The answer comes back as request 9, where photoUri is replaced by the picked
                // image's URI.
                startActivityForResult(photoPickerIntent, 9);
            }
        });

        cameraCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Each capture gets a new file under external storage, named after the current
                // time in milliseconds and carrying the tmp_avatar_ prefix that the result handler
                // checks before deleting. photoUri is overwritten here, so the crop after request
                // 7 reads this file.
                photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                try {
                    // return-data also asks for a bitmap in the result extras. A missing camera
                    // app is caught and only logged, so the tap then does nothing visible.
                    cameraIntent.putExtra("return-data", true);
                    startActivityForResult(cameraIntent, 7);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Set to 1 by each crop method and by result cases 1 to 6; it starts at 0.
     */
    int activityMode = 0;

    /**
     * Sends galleryUri to the first activity that answers the generic crop action, asking for a
     * 320 by 320 result with the bitmap returned in the extras; the answer arrives as request 2.
     * If no activity answers, only a short toast appears and nothing is started.
     */
    private void cropGalleryImage() {
        activityMode = 1;
        List<ResolveInfo> resolvedList;

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setType("image/*");

        // The query uses only the action and the type, before any data is set, so its answer does
        // not depend on which URI is cropped.
        resolvedList = getPackageManager().queryIntentActivities(cropIntent, 0);

        int num = resolvedList.size();
        String text = "Can not find image crop app";
        int duration = Toast.LENGTH_SHORT;
        // The toast is built in both branches but shown only when no crop activity was found.
        Toast toast = Toast.makeText(this, text, duration);
        if (num == 0) {
            toast.show();
        } else {
            cropIntent.setData(galleryUri);
            cropIntent.putExtra("outputX",320);
            cropIntent.putExtra("outputY",320);
            cropIntent.putExtra("aspectX", 0);
            cropIntent.putExtra("aspectY", 0);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("return-data", true);

            // The copy is bound to the first resolved activity through an explicit component, so
            // no chooser appears even when several crop apps are installed.
            Intent i = new Intent(cropIntent);
            ResolveInfo res = resolvedList.get(0);

            i.setComponent(new ComponentName(
                    res.activityInfo.packageName,
                    res.activityInfo.name));


            startActivityForResult(i, 2);

        }
    }

    /**
     * The same crop flow as cropGalleryImage, but for cropUri. Its answer arrives as request 5,
     * where the returned bitmap lands in croppedBitmap2.
     */
    private void cropCameraImage() {
        activityMode = 1;
        List<ResolveInfo> resolvedList;

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setType("image/*");

        resolvedList = getPackageManager().queryIntentActivities(cropIntent, 0);

        int num = resolvedList.size();
        String text = "Can not find image crop app";
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(this, text, duration);
        if (num == 0) {
            toast.show();
        } else {
            cropIntent.setData(cropUri);
            cropIntent.putExtra("outputX",320);
            cropIntent.putExtra("outputY",320);
            cropIntent.putExtra("aspectX", 0);
            cropIntent.putExtra("aspectY", 0);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("return-data", true);

            Intent i = new Intent(cropIntent);
            ResolveInfo res = resolvedList.get(0);

            i.setComponent(new ComponentName(
                    res.activityInfo.packageName,
                    res.activityInfo.name));


            startActivityForResult(i, 5);

        }
    }

    /**
     * Bitmap from the cropUri path: decoded directly in request 6, then replaced by the crop
     * result in request 5.
     */
    static Bitmap croppedBitmap2;

    /**
     * Builds every collage preview from the bundled slectpic picture, thirty builds in all, each
     * decoding the picture and its mask anew. The five build methods run identical code, so only
     * the mask, the frame and the offsets decide each result. The first of each pair gets an x
     * offset only, the second both x and y. An offset is a screen side divided by a fixed divisor
     * and truncated, for example 1080 / 170.0969231 ≈ 6.35, giving 6 pixels.
     */
    private void createCollageBitmaps() {

        Resources res1 = getResources();
        Bitmap picture1 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask1 = BitmapFactory.decodeResource(getResources(), R.drawable.squaremask);
        // Every build here passes angle 0, so the builder's rotation does nothing and the offsets
        // alone place the picture inside the frame.
        squareCollage5 = buildSquareMask(res1, picture1, mask1, R.drawable.square1, (int)(screenWidth/170.0969231),0,0);

        Resources res2 = getResources();
        Bitmap picture2 = BitmapFactory.decodeResource(getResources(),R.drawable.slectpic);
        Bitmap mask2 = BitmapFactory.decodeResource(getResources(),  R.drawable.squaremask);
        // Second of the square pair. On a 1080 by 1920 screen the offsets are (int)(1080 /
        // 650.9714286) = 1 and (int)(1920 / 950.9666667) = 2.
        squareCollage6 = buildSquareMask(res2, picture2, mask2, R.drawable.square1, (int)(screenWidth/650.9714286), (int)(screenHeight/950.9666667 ),0);

        Resources res = getResources();
        Bitmap picture = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.sqm1);
        squareCollage1 = buildSquareMask(res, picture, mask, R.drawable.sq1, (int)(screenWidth/170.0969231),0,0);

        Resources res8 = getResources();
        Bitmap picture8 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask8 = BitmapFactory.decodeResource(getResources(),  R.drawable.sqm1);
        squareCollage2 = buildSquareMask(res8, picture8, mask8, R.drawable.sq1, (int)(screenWidth/650.9714286), (int)(screenHeight/950.9666667 ),0);

        Resources res5 = getResources();
        Bitmap picture5 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask5 = BitmapFactory.decodeResource(getResources(), R.drawable.stm1);
        // Star pair, first build: 1080 / 190.4769231 ≈ 5.67 truncates to an x offset of 5.
        starCollage1 = buildStarMask(res5, picture5, mask5, R.drawable.st1, (int)(screenWidth/190.4769231), 0,0);

        Resources res12 = getResources();
        Bitmap picture12 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask12 = BitmapFactory.decodeResource(getResources(),  R.drawable.stm1);
        // Star pair, second build: 1080 / 520.9714286 ≈ 2.07 gives 2 and 1920 / 540.9666667 ≈ 3.55
        // gives 3.
        starCollage2 = buildStarMask(res12, picture12, mask12, R.drawable.st1, (int)(screenWidth/520.9714286), (int)(screenHeight/540.9666667 ),0);

        Resources res6 = getResources();
        Bitmap picture6 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask6 = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
        // 1080 / 90.0769231 ≈ 11.99 truncates to 11, so here truncation drops almost a whole
        // pixel.
        bubbleCollage1 = buildCircleMask(res6, picture6, mask6, R.drawable.bubble111, (int)(screenWidth/90.0769231), 0,0);

        Resources res15 = getResources();
        Bitmap picture15 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask15 = BitmapFactory.decodeResource(getResources(),  R.drawable.circle);
        // 1080 / 100.5714286 ≈ 10.74 gives 10 and 1920 / 120.4666667 ≈ 15.94 gives 15.
        bubbleCollage2 = buildCircleMask(res15, picture15, mask15, R.drawable.bubble111, (int)(screenWidth/100.5714286), (int)(screenHeight/120.4666667 ),0);

        Resources res13 = getResources();
        Bitmap picture13 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask13 = BitmapFactory.decodeResource(getResources(), R.drawable.heartmask1);
        // Heart pair, first build: 1080 / 450.4769231 ≈ 2.40 gives an x offset of 2.
        heartCollage5 = buildHeartMask(res13, picture13, mask13, R.drawable.heart11, (int)(screenWidth/450.4769231), 0,0);

        Resources res18 = getResources();
        Bitmap picture18 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask18 = BitmapFactory.decodeResource(getResources(),  R.drawable.heartmask1);
        // 1080 / 550.9714286 ≈ 1.96 gives only 1 and 1920 / 690.9666667 ≈ 2.78 gives 2. The same
        // divisors are reused for the frame built by frameButton1.
        heartCollage6 = buildHeartMask(res18, picture18, mask18, R.drawable.heart11, (int)(screenWidth/550.9714286), (int)(screenHeight/690.9666667 ),0);

        Resources res9 = getResources();
        Bitmap picture9 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask9 = BitmapFactory.decodeResource(getResources(), R.drawable.ovm1);
        // Oval pair, first build: 1080 / 290.4769231 ≈ 3.72 gives 3.
        ovalCollage1 = buildOvalMask(res9, picture9, mask9, R.drawable.ov1, (int)(screenWidth/290.4769231), 0,0);

        Resources res19 = getResources();
        Bitmap picture19 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask19 = BitmapFactory.decodeResource(getResources(),  R.drawable.ovm1);
        // 1080 / 500.9714286 ≈ 2.16 gives 2 and 1920 / 520.9666667 ≈ 3.69 gives 3.
        ovalCollage2 = buildOvalMask(res19, picture19, mask19, R.drawable.ov1, (int)(screenWidth/500.9714286), (int)(screenHeight/520.9666667 ),0);

        Resources res3 = getResources();
        Bitmap picture3 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask3 = BitmapFactory.decodeResource(getResources(), R.drawable.cm1);
        // The cloud previews use the circle builder with their own cm1 mask and c1 frame; the
        // mask, not the builder, gives them their shape.
        cloudCollage1 = buildCircleMask(res3, picture3, mask3, R.drawable.c1, (int)(screenWidth/90.0769231), 0,0);

        Resources res11 = getResources();
        Bitmap picture11 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask11 = BitmapFactory.decodeResource(getResources(),  R.drawable.cm1);
        // 1080 / 400.5714286 ≈ 2.70 gives 2 and 1920 / 520.4666667 ≈ 3.69 gives 3.
        cloudCollage2 = buildCircleMask(res11, picture11, mask11, R.drawable.c1, (int)(screenWidth/400.5714286), (int)(screenHeight/520.4666667 ),0);

        Resources res21 = getResources();
        Bitmap picture21 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask21 = BitmapFactory.decodeResource(getResources(), R.drawable.ovalmask);
        // 1080 / 90.4769231 ≈ 11.94 truncates to 11.
        ovalCollage5= buildOvalMask(res21, picture21, mask21, R.drawable.oval1, (int)(screenWidth/90.4769231), 0,0);

        Resources res20 = getResources();
        Bitmap picture20 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask20 = BitmapFactory.decodeResource(getResources(),  R.drawable.ovalmask);
        ovalCollage6 = buildOvalMask(res20, picture20, mask20, R.drawable.oval1, (int)(screenWidth/500.9714286), (int)(screenHeight/520.9666667 ),0);

        Resources res10 = getResources();
        Bitmap picture10 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask10 = BitmapFactory.decodeResource(getResources(), R.drawable.ovalmask1);
        ovalCollage3 = buildOvalMask(res10, picture10, mask10, R.drawable.oval11, (int)(screenWidth/290.4769231), 0,0);

        Resources res22 = getResources();
        Bitmap picture22 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask22 = BitmapFactory.decodeResource(getResources(),  R.drawable.ovalmask1);
        ovalCollage4 = buildOvalMask(res22, picture22, mask22, R.drawable.oval11, (int)(screenWidth/500.9714286), (int)(screenHeight/520.9666667 ),0);

        Resources res7 = getResources();
        Bitmap picture7 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask7 = BitmapFactory.decodeResource(getResources(), R.drawable.mask);
        // bubbleCollage3 and bubbleCollage4 go through the heart builder, which makes no
        // difference because all the builders are identical; the mask and bubble frame set the
        // shape.
        bubbleCollage3 = buildHeartMask(res7, picture7, mask7, R.drawable.bubble, (int)(screenWidth/450.4769231), 0,0);

        Resources res24 = getResources();
        Bitmap picture24 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask24 = BitmapFactory.decodeResource(getResources(),  R.drawable.mask);
        bubbleCollage4 = buildHeartMask(res24, picture24, mask24, R.drawable.bubble, (int)(screenWidth/550.9714286), (int)(screenHeight/690.9666667 ),0);

        Resources res14 = getResources();
        Bitmap picture14 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask14 = BitmapFactory.decodeResource(getResources(), R.drawable.hm1);
        heartCollage3 = buildHeartMask(res14, picture14, mask14, R.drawable.h1, (int)(screenWidth/450.4769231), 0,0);

        Resources res23 = getResources();
        Bitmap picture23 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask23 = BitmapFactory.decodeResource(getResources(),  R.drawable.hm1);
        heartCollage4 = buildHeartMask(res23, picture23, mask23, R.drawable.h1, (int)(screenWidth/550.9714286), (int)(screenHeight/690.9666667 ),0);

        Resources res16 = getResources();
        Bitmap picture16 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask16 = BitmapFactory.decodeResource(getResources(), R.drawable.squaremask1);
        squareCollage3 = buildSquareMask(res16, picture16, mask16, R.drawable.square11, (int)(screenWidth/170.0969231),0,0);

        Resources res17 = getResources();
        Bitmap picture17 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask17 = BitmapFactory.decodeResource(getResources(),  R.drawable.squaremask1);
        squareCollage4 = buildSquareMask(res17, picture17, mask17, R.drawable.square11, (int)(screenWidth/650.9714286), (int)(screenHeight/950.9666667 ),0);

        Resources res4 = getResources();
        Bitmap picture4 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask4 = BitmapFactory.decodeResource(getResources(), R.drawable.starmask1);
        starCollage3 = buildStarMask(res4, picture4, mask4, R.drawable.star11, (int)(screenWidth/190.4769231), 0,0);

        Resources res25 = getResources();
        Bitmap picture25 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask25 = BitmapFactory.decodeResource(getResources(),  R.drawable.starmask1);
        starCollage4 = buildStarMask(res25, picture25, mask25, R.drawable.star11, (int)(screenWidth/520.9714286), (int)(screenHeight/540.9666667 ),0);

        Resources res27 = getResources();
        Bitmap picture27 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask27 = BitmapFactory.decodeResource(getResources(), R.drawable.circlemask1);
        circleCollage3 = buildCircleMask(res27, picture27, mask27, R.drawable.circle11, (int)(screenWidth/90.0769231), 0,0);

        Resources res26 = getResources();
        Bitmap picture26 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask26 = BitmapFactory.decodeResource(getResources(),  R.drawable.circlemask1);
        circleCollage4 = buildCircleMask(res26, picture26, mask26, R.drawable.circle11, (int)(screenWidth/400.5714286), (int)(screenHeight/520.4666667 ),0);

        Resources res31 = getResources();
        Bitmap picture31 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask31 = BitmapFactory.decodeResource(getResources(), R.drawable.starmask);
        // starCollage6 is built before starCollage5, the reverse of their declaration order.
        // starCollage5 is rebuilt later from a picked photo in requests 3 and 9 whenever that
        // photo decodes.
        starCollage6 = buildStarMask(res31, picture31, mask31, R.drawable.star1, (int)(screenWidth/190.4769231), 0,0);

        Resources res30 = getResources();
        Bitmap picture30 = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        Bitmap mask30 = BitmapFactory.decodeResource(getResources(),  R.drawable.starmask);
        starCollage5 = buildStarMask(res30, picture30, mask30, R.drawable.star1, (int)(screenWidth/520.9714286), (int)(screenHeight/540.9666667 ),0);

    }

    /**
     * Photo from the picker cards: decoded directly in request 9, then replaced by the crop result
     * in request 8.
     */
    static Bitmap croppedBitmap3;

    /**
     * Crop flow for photoUri, whether it names a camera capture after request 7 or a gallery pick
     * after request 9; the answer arrives as request 8. Unlike the other two crop methods, it also
     * hides the picker overlay once the crop activity has started. When no crop app exists, the
     * overlay stays open behind the toast.
     */
    private void cropPickedImage() {
        activityMode = 1;
        List<ResolveInfo> resolvedList;

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setType("image/*");

        resolvedList = getPackageManager().queryIntentActivities(cropIntent, 0);

        int num = resolvedList.size();
        String text = "Can not find image crop app";
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(this, text, duration);
        if (num == 0) {
            toast.show();
        } else {
            cropIntent.setData(photoUri);
            cropIntent.putExtra("outputX",320);
            cropIntent.putExtra("outputY",320);
            cropIntent.putExtra("aspectX", 0);
            cropIntent.putExtra("aspectY", 0);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("return-data", true);

            Intent i = new Intent(cropIntent);
            ResolveInfo res = resolvedList.get(0);

            i.setComponent(new ComponentName(
                    res.activityInfo.packageName,
                    res.activityInfo.name));


            startActivityForResult(i, 8);

            photoPickerLayout.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * creating mask for image
     */

    public Bitmap buildHeartMask(Resources res, Bitmap source, Bitmap mask, int frameResId, int positionX, int positionY, int angle){
        // The picture is first stretched to the mask's exact size, ignoring its aspect ratio, so
        // every picture pixel lines up with a mask pixel.
        source = Bitmap.createScaledBitmap(source, mask.getWidth(), mask.getHeight(), true);
        // ARGB_8888 gives the result an alpha channel, which the masking step below writes into.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the picture already drawn only where the mask is opaque, multiplying its
        // alpha by the mask's alpha, so transparent mask pixels cut the picture away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The picture must be drawn first with no paint. With the mask drawn first there would be
        // nothing for DST_IN to keep.
        mCanvas.drawBitmap(source, 0, 0, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        // Clearing the mode lets the same anti-aliased paint draw normally in the frame step.
        paint.setXfermode(null);
        result = Bitmap.createScaledBitmap(result, mask.getWidth(), mask.getHeight(), true);
        // The frame drawable sets the final size. The cut picture is drawn into it at (positionX,
        // positionY), with pixels outside the frame bitmap clipped, and the frame is drawn on top
        // so its opaque parts cover the picture's edges.
        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameResId);
        Bitmap framed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas2 = new Canvas(framed);
        // The canvas turns by angle degrees about its origin only for the picture and is turned
        // back before the frame is drawn, so the frame always stays upright. Every caller in this
        // class passes 0.
        mCanvas2.rotate(angle);
        mCanvas2.drawBitmap(result, positionX , positionY , paint);
        mCanvas2.rotate(-angle);
        mCanvas2.drawBitmap(frame, 0, 0, paint);
        return framed;
    }


    /**
     * Looks up the DATA column of the media store row for the URI and returns the file path from
     * the first row; the path is then passed to getExifRotation. managedQuery ties the cursor to
     * this activity's lifecycle, so it is not closed here. A URI without that column throws from
     * getColumnIndexOrThrow.
     */
    public String getRealPathFromUri(Uri selectedImageUri) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };

        Cursor cursor = managedQuery(selectedImageUri, filePathColumn, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        return cursor.getString(column_index);
    }

    /**
     * Shows an app install ad that was loaded elsewhere, using the same inflate, bind and swap
     * steps as loadNativeAd. An exception thrown while binding happens before the swap, is
     * printed, and leaves the container unchanged.
     */
    public void loadAppInstallAd(final FrameLayout container, final NativeAppInstallAd nativeAppInstallAd) {
        try {

            LayoutInflater inflater = getLayoutInflater();
            View inf = inflater.inflate(R.layout.ad_app_install, null);
            NativeAppInstallAdView adView = (NativeAppInstallAdView) inf.findViewById(R.id.ad);
            populateAppInstallAd(nativeAppInstallAd, adView);
            container.removeAllViews();
            container.addView(inf);
            container.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a content ad that was loaded elsewhere, with the same steps and the same exception
     * handling as loadAppInstallAd.
     */
    public void loadContentAd(final FrameLayout container, final NativeContentAd nativeContentAd) {
        try {

            LayoutInflater inflater = getLayoutInflater();
            View inf = inflater.inflate(R.layout.ad_content, null);
            NativeContentAdView adView = (NativeContentAdView) inf.findViewById(R.id.ad);
            populateContentAd(nativeContentAd, adView);
            container.removeAllViews();
            container.addView(inf);
            container.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the same steps as buildHeartMask: stretch to the mask, cut with DST_IN, draw at the
     * offset inside the frame, frame on top. For a 300 by 300 mask inside a 400 by 400 frame at
     * offset (6, 0), the cut picture covers columns 6 to 305, leaving 94 columns of frame to its
     * right.
     */
    public Bitmap buildCircleMask(Resources res, Bitmap source, Bitmap mask, int frameResId, int positionX, int positionY, int angle){
        source = Bitmap.createScaledBitmap(source, mask.getWidth(), mask.getHeight(), true);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(source, 0, 0, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        result = Bitmap.createScaledBitmap(result, mask.getWidth(), mask.getHeight(), true);
        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameResId);
        Bitmap framed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas2 = new Canvas(framed);
        mCanvas2.rotate(angle);
        mCanvas2.drawBitmap(result, positionX , positionY , paint);
        mCanvas2.rotate(-angle);
        mCanvas2.drawBitmap(frame, 0, 0, paint);
        return framed;
    }

    /**
     * Same steps as the other builders. The returned bitmap has the frame's size, not the mask's,
     * whatever the source picture's size was.
     */
    public Bitmap buildSquareMask(Resources res, Bitmap source, Bitmap mask, int frameResId, int positionX, int positionY, int angle){
        source = Bitmap.createScaledBitmap(source, mask.getWidth(), mask.getHeight(), true);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(source, 0, 0, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        result = Bitmap.createScaledBitmap(result, mask.getWidth(), mask.getHeight(), true);
        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameResId);
        Bitmap framed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas2 = new Canvas(framed);
        mCanvas2.rotate(angle);
        mCanvas2.drawBitmap(result, positionX , positionY , paint);
        mCanvas2.rotate(-angle);
        mCanvas2.drawBitmap(frame, 0, 0, paint);
        return framed;
    }

    /**
     * Same steps as the other builders. Requests 3 and 9 call it with a decoded photo as the
     * source, which is stretched to the star mask just like slectpic.
     */
    public Bitmap buildStarMask(Resources res, Bitmap source, Bitmap mask, int frameResId, int positionX, int positionY, int angle){
        source = Bitmap.createScaledBitmap(source, mask.getWidth(), mask.getHeight(), true);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(source, 0, 0, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        result = Bitmap.createScaledBitmap(result, mask.getWidth(), mask.getHeight(), true);
        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameResId);
        Bitmap framed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas2 = new Canvas(framed);
        mCanvas2.rotate(angle);
        mCanvas2.drawBitmap(result, positionX , positionY , paint);
        mCanvas2.rotate(-angle);
        mCanvas2.drawBitmap(frame, 0, 0, paint);
        return framed;
    }

    /**
     * Same steps as the other builders. The res parameter is not read; the frame is decoded
     * through getResources().
     */
    public Bitmap buildOvalMask(Resources res, Bitmap source, Bitmap mask, int frameResId, int positionX, int positionY, int angle){
        source = Bitmap.createScaledBitmap(source, mask.getWidth(), mask.getHeight(), true);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(source, 0, 0, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        result = Bitmap.createScaledBitmap(result, mask.getWidth(), mask.getHeight(), true);
        Bitmap frame = BitmapFactory.decodeResource(getResources(), frameResId);
        Bitmap framed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas2 = new Canvas(framed);
        mCanvas2.rotate(angle);
        mCanvas2.drawBitmap(result, positionX , positionY , paint);
        mCanvas2.rotate(-angle);
        mCanvas2.drawBitmap(frame, 0, 0, paint);
        return framed;
    }

    /**
     * Handles every result by request code and does nothing unless the result is RESULT_OK, so a
     * cancelled pick or crop leaves every field as it was. Request 12 comes from bgButton0, and 7
     * and 9 from the picker cards, both leading to the crop answered as 8. Requests 2 and 5 are
     * the crop answers for galleryUri and cropUri, fed by cases 1, 3, 4 and 6. The wallpaper
     * preview started with request 0 has no case.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    activityMode = 1;
                    cropGalleryImage();
                    break;
                case 2:
                    activityMode = 1;
                    // The crop activity answers with a small bitmap in the data extra because
                    // return-data was requested.
                    Bundle extras = imageReturnedIntent.getExtras();
                    if (extras != null) {
                        croppedBitmap1 = extras.getParcelable("data");
                    }
                    // The delete runs only when galleryUri names a camera capture file that
                    // exists; a picked photo stays.
                    File file = new File(galleryUri.getPath());
                    if(file.exists() && file.getName().startsWith("tmp_avatar_")) {
                        file.delete();
                    }
                    break;
                case 3:
                    activityMode = 1;
                    // Both branches store the URI, but only KitKat and later also decode the image
                    // at once and rebuild starCollage5 from it.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                        galleryUri = imageReturnedIntent.getData();
                    }
                    else{
                        galleryUri = imageReturnedIntent.getData();
                        try {
                            // The descriptor is opened read-only through the content resolver,
                            // which also works for content URIs that have no file path.
                            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(galleryUri, "r");
                            croppedBitmap1 = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                            Resources res5 = getResources();
                            Bitmap picture5 = croppedBitmap1;
                            Bitmap mask5 = BitmapFactory.decodeResource(getResources(), R.drawable.starmask);
                            // A failed decode returns null, and this check then leaves
                            // starCollage5 as the earlier preview.
                            if (picture5 != null)
                                starCollage5 = buildStarMask(res5, picture5, mask5, R.drawable.star1, (int) (screenWidth/520.9714286), (int) (screenHeight/540.9666667),0);
                            parcelFileDescriptor.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The crop is started whether or not the decode above succeeded.
                    cropGalleryImage();
                    break;
                case 4:
                    activityMode = 1;
                    cropCameraImage();
                    break;
                case 5:
                    activityMode = 1;
                    Bundle extras12 = imageReturnedIntent.getExtras();
                    if (extras12 != null) {
                        croppedBitmap2 = extras12.getParcelable("data");
                    }
                    // As with galleryUri, only an existing tmp_avatar_ capture file is deleted;
                    // any other file stays.
                    File file12 = new File(cropUri.getPath());
                    if(file12.exists() && file12.getName().startsWith("tmp_avatar_")) {
                        file12.delete();
                    }
                    break;
                case 6:
                    activityMode = 1;
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                        cropUri = imageReturnedIntent.getData();
                    }
                    else{
                        // From KitKat on, the image is decoded into croppedBitmap2 before the crop
                        // starts, but no collage is rebuilt from it on this path.
                        cropUri = imageReturnedIntent.getData();
                        try {
                            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(cropUri, "r");
                            croppedBitmap2 = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                            parcelFileDescriptor.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    cropCameraImage();
                    break;
                case 7:
                    // The camera wrote its picture to photoUri, so the crop reads that file
                    // directly.
                    cropPickedImage();
                    break;
                case 8:
                    Bundle extras2 = imageReturnedIntent.getExtras();
                    if (extras2 != null) {
                        croppedBitmap3 = extras2.getParcelable("data");
                    }
                    // Removes the camera's temporary file once the crop has returned its own copy.
                    // The delete runs only if photoUri names an existing capture file, so a photo
                    // picked through the gallery card stays.
                    File file2 = new File(photoUri.getPath());
                    if(file2.exists() && file2.getName().startsWith("tmp_avatar_")) {
                        file2.delete();
                    }
                    break;
                case 9:
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                        photoUri = imageReturnedIntent.getData();
                    }
                    else{
                        // From KitKat on, the pick is decoded into croppedBitmap3 and starCollage5
                        // is rebuilt from it, the same way request 3 does for croppedBitmap1.
                        photoUri = imageReturnedIntent.getData();
                        try {
                            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(photoUri, "r");
                            croppedBitmap3 = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                            Resources res5 = getResources();
                            Bitmap picture5 = croppedBitmap3;
                            Bitmap mask5 = BitmapFactory.decodeResource(getResources(), R.drawable.starmask);
                            if (picture5 != null)
                                starCollage5 = buildStarMask(res5, picture5, mask5, R.drawable.star1, (int) (screenWidth/520.9714286), (int) (screenHeight/540.9666667),0);
                            parcelFileDescriptor.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // photoUri now names the picked image, so cropPickedImage crops that image and
                    // not an earlier capture.
                    cropPickedImage();
                    break;
                // Loads a full-screen background chosen through bgButton0. The image bounds are
                // read without decoding pixels, a power-of-two sample size is picked against the
                // wallpaper service's screen size, the image is decoded, and it is turned by its
                // EXIF angle when the image and screen orientations differ. A null intent or null
                // data leaves everything unchanged.
                case 12:

                    if (imageReturnedIntent != null) {
                        if (imageReturnedIntent.getData() != null) {
                            pickedUri = imageReturnedIntent.getData();
                            // Before KitKat the file path is read from the media store and decoded
                            // by path; from KitKat on, the content is read through a file
                            // descriptor.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                String[] proj = {MediaStore.Images.Media.DATA};

                                Cursor cursor = getContentResolver().query(pickedUri, proj, null, null, null);
                                cursor.moveToFirst();

                                imagePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                                cursor.close();

                                BitmapFactory.Options boundsOptions = new BitmapFactory.Options();

                                // inJustDecodeBounds fills outWidth and outHeight without
                                // allocating pixels, so even a very large photo is measured
                                // cheaply.
                                boundsOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(imagePath, boundsOptions);

                                int orientationDiffers = 0;

                                // The EXIF angle is read through a second media store lookup of
                                // the same URI, and it is used only if the orientations differ.
                                int angle = getExifRotation(getRealPathFromUri(imageReturnedIntent.getData()));


                                // orientationDiffers starts as 1 for a portrait image by raw pixel size.
                                // A square image counts as landscape.
                                if (boundsOptions.outHeight > boundsOptions.outWidth) {
                                    orientationDiffers = 1;
                                } else {
                                    orientationDiffers = 0;
                                }

                                // After this flip, orientationDiffers is 1 exactly when the image's
                                // orientation differs from the screen's. For example, a 3000x4000 photo on a
                                // 1080x1920 screen gives 1 then 0, and a 4000x3000 photo on the
                                // same screen gives 0 then 1. A square screen counts as landscape
                                // and flips nothing.
                                if (LeafFallingService1.screenHeight > LeafFallingService1.screenWidth) {
                                    if (orientationDiffers == 0) {
                                        orientationDiffers = 1;
                                    } else {
                                        orientationDiffers = 0;
                                    }
                                }

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                int tempHeight = boundsOptions.outHeight;
                                int tempWidth = boundsOptions.outWidth;
                                // The sample size starts at 2, so even a small image is decoded at
                                // half its width and height.
                                int scale = 2;
                                // The wallpaper's size is 0 until its engine has measured the surface;
                                // the fixed 2 stays until then.
                                if (LeafFallingService1.screenHeight > 0 && (tempHeight > LeafFallingService1.screenHeight || tempWidth > LeafFallingService1.screenWidth)) {
                                    int widthHalf = tempWidth / 2;
                                    int heightHalf = tempHeight / 2;
                                    // Doubles scale while half the image divided by scale still
                                    // exceeds the screen in both directions. A 4000 wide, 3000
                                    // high photo on a 1080 by 1920 screen gives halves of 2000 and
                                    // 1500; 1500 / 2 = 750 is not above 1920, so scale stays 2. A
                                    // 6000 by 8000 photo gives 4000 / 2 = 2000 and 3000 / 2 =
                                    // 1500, both above the screen, so scale becomes 4.
                                    while (heightHalf / scale > LeafFallingService1.screenHeight
                                            && widthHalf / scale > LeafFallingService1.screenWidth) {
                                        // Each doubling keeps scale a power of two: 2, 4, 8 and so
                                        // on.
                                        scale *= 2;
                                    }
                                }
                                options.inSampleSize = scale;
                                // The real decode allocates pixels at 1/scale of each side, so a
                                // 6000 by 8000 photo at scale 4 becomes 1500 by 2000.
                                selectedBitmap = BitmapFactory.decodeFile(imagePath, options);

                                // Rotation happens only when the orientations differ, and only for
                                // 90 or 270 degrees. The 180-degree and 0-degree cases keep the
                                // decoded bitmap as it is.
                                if (orientationDiffers == 1) {

                                    if (angle == 90) {
                                        Bitmap bMapRotate = selectedBitmap;

                                        Matrix matrix = new Matrix();
                                        // The pivot does not change the result, because
                                        // createBitmap fits the rotated bounds back to the origin
                                        // of the new bitmap.
                                        matrix.setRotate(90, selectedBitmap.getWidth(), selectedBitmap.getHeight());

                                        selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(),
                                                selectedBitmap.getHeight(),
                                                matrix, false);
                                        // The original is recycled only after the rotated copy
                                        // exists, since the copy is read from it; selectedBitmap
                                        // already points at the copy.
                                        bMapRotate.recycle();
                                    } else if (angle == 0) {

                                    } else if (angle == 270) {

                                        // Same as the 90-degree branch, turning three quarters
                                        // instead of one.
                                        Bitmap bMapRotate = selectedBitmap;
                                        Matrix matrix = new Matrix();
                                        matrix.setRotate(270, selectedBitmap.getWidth(), selectedBitmap.getHeight());

                                        selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(),
                                                selectedBitmap.getHeight(),
                                                matrix, false);
                                        bMapRotate.recycle();
                                    }
                                }
                            } else {
                                try {

                                    // The descriptor stays open across both decodes and the
                                    // rotation, and is closed once the final bitmap is ready.
                                    ParcelFileDescriptor parcelFileDescriptor =
                                            getContentResolver().openFileDescriptor(pickedUri, "r");
                                    fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;


                                    // With inJustDecodeBounds set, the call returns null, so
                                    // selectedBitmap is null until the full decode below; only the
                                    // sizes in options are used.
                                    selectedBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, new Rect(), options);

                                    int orientationDiffers = 0;

                                    // Same EXIF lookup as the older branch, through the media
                                    // store path of the same URI.
                                    int angle = getExifRotation(getRealPathFromUri(imageReturnedIntent.getData()));

                                    // Same orientation test as the older branch: 1 for a portrait
                                    // image, later flipped on a portrait screen.
                                    if (options.outHeight > options.outWidth) {
                                        orientationDiffers = 1;
                                    } else {
                                        orientationDiffers = 0;
                                    }

                                    if (LeafFallingService1.screenHeight > LeafFallingService1.screenWidth) {
                                        if (orientationDiffers == 0) {
                                            orientationDiffers = 1;
                                        } else {
                                            orientationDiffers = 0;
                                        }
                                    }

                                    // A separate options object is used for the full decode, so
                                    // inJustDecodeBounds from the first pass does not carry over.
                                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                                    int tempHeight = options.outHeight;
                                    int tempWidth = options.outWidth;
                                    int scale = 2;
                                    // The wallpaper's size is 0 until its engine has measured the surface;
                                    // the fixed 2 stays until then.
                                    if (LeafFallingService1.screenHeight > 0 && (tempHeight > LeafFallingService1.screenHeight || tempWidth > LeafFallingService1.screenWidth)) {
                                        int widthHalf = tempWidth / 2;
                                        int heightHalf = tempHeight / 2;
                                        while (heightHalf / scale > LeafFallingService1.screenHeight
                                                && widthHalf / scale > LeafFallingService1.screenWidth) {
                                            scale *= 2;
                                        }
                                    }


                                    options2.inSampleSize = scale;

                                    selectedBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, new Rect(), options2);


                                    // Same rotation rule as the older branch: only 90 or 270, and
                                    // only when the orientations differ.
                                    if (orientationDiffers == 1) {
                                        if (angle == 90) {
                                            Bitmap bMapRotate = selectedBitmap;
                                            Matrix matrix = new Matrix();
                                            matrix.setRotate(90, selectedBitmap.getWidth(), selectedBitmap.getHeight());

                                            selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(),
                                                    selectedBitmap.getHeight(),
                                                    matrix, false);
                                            bMapRotate.recycle();

                                        } else if (angle == 0) {

                                        } else if (angle == 270) {
                                            Bitmap bMapRotate = selectedBitmap;
                                            Matrix matrix = new Matrix();
                                            matrix.setRotate(270, selectedBitmap.getWidth(), selectedBitmap.getHeight());

                                            selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0,
                                                    selectedBitmap.getWidth(), selectedBitmap.getHeight(),
                                                    matrix, false);
                                            bMapRotate.recycle();
                                        }

                                    }
                                    // Closing the ParcelFileDescriptor also closes the descriptor
                                    // held in fileDescriptor, so that field cannot be decoded
                                    // again afterwards.
                                    parcelFileDescriptor.close();
                                    // The preview shows the final, possibly rotated, bitmap.
                                    mainImage.setImageBitmap(selectedBitmap);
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
     * Static bar holding the apply and cancel buttons, shown while a strip is open.
     */
    static RelativeLayout applyLayout, applyLayout1;

    /**
     * collageScrollOne is the frames strip opened by framesLayout; collageScrollTwo is the strip
     * opened by textLayout.
     */
    HorizontalScrollView collageScrollOne, collageScrollTwo;

    /**
     * onBackPressed and the apply handler load fresh Animation instances on each call instead of
     * reusing the ones loaded in onCreate.
     */
    Animation slideInAnim, layoutUpAnim, layoutDownAnim, doneLayoutUpAnim, doneLayoutDownAnim;

    /**
     * Values stored in currentState: 2 while the frames strip is open, 3 while the second strip is
     * open, 1 when neither is open. The initial 0 matches none of them, so a first back press with
     * nothing open goes straight to the exit path.
     */
    private int stateCollageOne = 2,
            stateCollageTwo = 3, stateIdle = 1;
    /**
     * Back closes one layer at a time. It closes the picker overlay first, then an open strip,
     * bringing back the bottom bar and setting the idle state, and only after that leaves the
     * activity, possibly behind an interstitial ad. super.onBackPressed is never called, so every
     * exit goes through finish.
     */
    @Override
    public void onBackPressed() {
        layoutUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layout_up);
        layoutDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layout_down);
        doneLayoutDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.done_layout_down);
        doneLayoutUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.done_layout_up);

        // The overlay check comes first, so an open overlay is closed even when a strip is open
        // behind it; the strip needs a second press.
        if(photoPickerLayout.getVisibility() == View.VISIBLE){
            photoPickerLayout.setVisibility(View.GONE);
        }


        else if(currentState == stateCollageTwo) {
            collageScrollTwo.setVisibility(View.INVISIBLE);
            // The apply bar slides down and the bottom bar slides up as the two swap visibility.
            applyLayout.setAnimation(doneLayoutDownAnim);
            bottomLayout.setAnimation(layoutUpAnim);
            bottomLayout.setVisibility(View.VISIBLE);
            applyLayout.setVisibility(View.INVISIBLE);
            currentState = stateIdle;
        }
        else if(currentState == stateCollageOne) {
            collageScrollOne.setVisibility(View.INVISIBLE);

            applyLayout.setAnimation(doneLayoutDownAnim);
            bottomLayout.setAnimation(layoutUpAnim);
            bottomLayout.setVisibility(View.VISIBLE);
            applyLayout.setVisibility(View.INVISIBLE);
            currentState = stateIdle;
        }

        else {
            // When an interstitial exists, a listener is set so that closing the ad finishes the
            // activity, counts the shown ad, restarts the shared ad timer and requests the next
            // ad. With no interstitial, the activity finishes right away.
            if (SplashScreenActivity.interstitialAd != null) {
                SplashScreenActivity.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                        SplashScreenActivity.adShownCount++;
                        SplashScreenActivity.adTimer.start();

                        // The next interstitial is requested at once with the shared request, so
                        // it can be loaded before the next exit.
                        SplashScreenActivity.interstitialAd.loadAd(SplashScreenActivity.adRequest);
                    }
                });
            } else {
                finish();
            }

            // The interstitial is attempted only before the ad timer finishes with no ad shown yet,
            // or after it finishes with at least one ad shown. Every other combination finishes at once.
            // The same happens when isLoaded() returns false.
            if (!SplashScreenActivity.timerFinished && SplashScreenActivity.adShownCount == 0) {
                // If the interstitial is null here, this branch neither shows nor finishes, but
                // the activity was already finished above.
                if (SplashScreenActivity.interstitialAd != null) {
                    if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        // Showing the ad leaves the activity open; the listener set above finishes
                        // it once the ad is closed.
                        SplashScreenActivity.interstitialAd.show();
                    } else
                        finish();
                }
            } else if (SplashScreenActivity.timerFinished && SplashScreenActivity.adShownCount > 0) {
                // Same show-or-finish step as the branch above, for the case where the timer has
                // finished and at least one ad has been shown.
                if (SplashScreenActivity.interstitialAd != null) {
                    if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                    } else
                        finish();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Main bottom bar, slid back in whenever a strip closes.
     */
    LinearLayout bottomLayout;
    /**
     * Static view made visible when a bundled background is chosen or the second strip opens.
     */
    static ImageView animView;

    /**
     * Inflates the layout, fills the ad slot, builds the collage previews, finds every view and
     * wires all click handlers. createCollageBitmaps runs before any view lookup and reads only
     * the static screen size, so its offsets depend on what those statics hold at that moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backgroundselection1);
        setTitle("Photo Animation");

        adLayout = (RelativeLayout) findViewById(R.id.add_layout);
        adAttributionText = (TextView) findViewById(R.id.adattrid);
        adLoadingText = (TextView) findViewById(R.id.adload);

        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        // Ads are attempted only when a network is active or connecting; otherwise the whole ad
        // area is hidden.
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            if (FrontActivity.adHolders != null && FrontActivity.adHolders.size() > 0) {
                // Index 1 is read whenever the list is non-empty, so the list must hold at least
                // two holders whenever it holds any.
                adItem = FrontActivity.adHolders.get(1);

                // A ready app install ad is preferred over a ready content ad, and when neither is
                // ready a fresh request is made.
                if (adItem.isAppInstallAdReady()) {
                    adLoadingText.setVisibility(View.GONE);
                    loadAppInstallAd(adPlaceholder, adItem.getAppInstallAd());
                } else if (adItem.isContentAdReady()) {
                    adLoadingText.setVisibility(View.GONE);
                    loadContentAd(adPlaceholder, adItem.getContentAd());
                } else if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                    loadNativeAd(adPlaceholder);
                }
            } else if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                loadNativeAd(adPlaceholder);
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }

        createCollageBitmaps();
        mainLayout         = (RelativeLayout) findViewById(R.id.main_relative);
        animView           = (ImageView) findViewById(R.id.anim_view123);
        applyButton        = (ImageButton) findViewById(R.id.apply);
        applyButton1        = (ImageButton) findViewById(R.id.apply1);
        cancelButton       = (ImageButton) findViewById(R.id.cancel);
        backPhotoLayout    = (RelativeLayout) findViewById(R.id.back_photo);

        backPhotoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPickerLayout.setVisibility(View.GONE);
            }
        });

        mainImage          = (ImageView) findViewById(R.id.main_image);
        bottomLayout       = (LinearLayout) findViewById(R.id.bottomMainRelativeLayout);
        collageScrollOne   = (HorizontalScrollView) findViewById(R.id.collageH1);
        collageScrollTwo   = (HorizontalScrollView) findViewById(R.id.collageH2);
        framesLayout       = (LinearLayout) findViewById(R.id.frames);
        addBgLayout        = (LinearLayout) findViewById(R.id.addbgpht);
        textLayout         = (LinearLayout) findViewById(R.id.text);
        cameraCard         = (CardView) findViewById(R.id.smart_call_camera);
        galleryCard        = (CardView) findViewById(R.id.auto_call_gallery);
        applyLayout        = (RelativeLayout) findViewById(R.id.applyRelative);
        photoPickerLayout  = (RelativeLayout) findViewById(R.id.show_photo_picker_layout);
        applyLayout1       = (RelativeLayout) findViewById(R.id.applyRelative1);
        // slideInAnim is loaded once and reused; it is started on whichever strip opens.
        slideInAnim        = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in2);
        layoutUpAnim       = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layout_up);
        layoutDownAnim     = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layout_down);
        doneLayoutUpAnim   = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.done_layout_up);
        bgButton0          = (Button) findViewById(R.id.bg0);
        bgButton1          = (Button) findViewById(R.id.bg1);
        bgButton2          = (Button) findViewById(R.id.bg2);
        bgButton3          = (Button) findViewById(R.id.bg3);
        bgButton4          = (Button) findViewById(R.id.bg4);
        bgButton5          = (Button) findViewById(R.id.bg5);
        bgButton6          = (Button) findViewById(R.id.bg6);
        bgButton7          = (Button) findViewById(R.id.bg7);
        bgButton8          = (Button) findViewById(R.id.bg8);
        bgButton9          = (Button) findViewById(R.id.bg9);
        bgButton10         = (Button) findViewById(R.id.bg10);
        bgButton11         = (Button) findViewById(R.id.bg11);
        bgButton12         = (Button) findViewById(R.id.bg12);
        bgButton13         = (Button) findViewById(R.id.bg13);
        bgButton14         = (Button) findViewById(R.id.bg14);
        bgButton15         = (Button) findViewById(R.id.bg15);
        bgButton16         = (Button) findViewById(R.id.bg16);
        frameButton1       = (ImageButton) findViewById(R.id.frame1);
        frameButton2       = (ImageButton) findViewById(R.id.frame2);
        frameButton3       = (ImageButton) findViewById(R.id.frame3);
        frameButton4       = (ImageButton) findViewById(R.id.frame4);
        frameButton5       = (ImageButton) findViewById(R.id.frame5);
        frameButton6       = (ImageButton) findViewById(R.id.frame6);
        frameButton7       = (ImageButton) findViewById(R.id.frame7);
        frameButton8       = (ImageButton) findViewById(R.id.frame8);
        frameButton9       = (ImageButton) findViewById(R.id.frame9);
        frameButton10      = (ImageButton) findViewById(R.id.frame10);
        frameButton11      = (ImageButton) findViewById(R.id.frame11);
        frameButton12      = (ImageButton) findViewById(R.id.frame12);
        frameButton13      = (ImageButton) findViewById(R.id.frame213);
        frameButton14      = (ImageButton) findViewById(R.id.frame214);
        frameButton15      = (ImageButton) findViewById(R.id.frame215);
        frameButton16      = (ImageButton) findViewById(R.id.frame216);
        frameButton17      = (ImageButton) findViewById(R.id.frame217);
        frameButton18      = (ImageButton) findViewById(R.id.frame218);
        frameButton19      = (ImageButton) findViewById(R.id.frame219);
        frameButton20      = (ImageButton) findViewById(R.id.frame220);

        // Only the first frame button also rebuilds AnimatedView.currentFrame: the slectpic
        // picture cut by the mask drawable and framed by ovm1, at the same offset divisors as the
        // heart pair's second build.
        frameButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 1;
                AnimatedView.currentFrame = buildStarMask(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.slectpic), BitmapFactory.decodeResource(getResources(), R.drawable.mask), R.drawable.ovm1, (int) (screenWidth/550.9714286), (int) (screenHeight/690.9666667), 0);
            }
        });

        // Frame buttons 2 to 20 only record their number in selectedFrame.
        frameButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 2;
            }
        });
        frameButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 3;
            }
        });
        frameButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 4;
            }
        });
        frameButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 5;
            }
        });

        frameButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 6;
            }
        });
        frameButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 7;
            }
        });
        frameButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 8;
            }
        });
        frameButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 9;
            }
        });
        frameButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 10;
            }
        });
        frameButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 11;
            }
        });
        frameButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 12;
            }
        });

        frameButton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 13;
            }
        });
        frameButton14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 14;
            }
        });
        frameButton15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 15;
            }
        });

        frameButton16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 16;
            }
        });
        frameButton17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 17;
            }
        });
        frameButton18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 18;
            }
        });
        frameButton19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 19;
            }
        });
        frameButton20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrame = 20;
            }
        });

        // Opens the frames strip: slides it in, shows the apply bar, hides the picker overlay and
        // records stateCollageOne, so that back and apply know which strip to close.
        framesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collageScrollOne.startAnimation(slideInAnim);
                collageScrollOne.setVisibility(View.VISIBLE);
                applyLayout.setVisibility(View.VISIBLE);
                applyLayout.setAnimation(doneLayoutUpAnim);
                photoPickerLayout.setVisibility(View.INVISIBLE);
                currentState = stateCollageOne;
            }
        });

        // Opens the system preview for the live wallpaper service. Above JELLY_BEAN the change
        // action names LeafFallingService1 directly, with the component built from the class's
        // package and canonical name. Otherwise the general chooser opens and a custom toast is
        // shown first. Request 0 has no case in onActivityResult, so the answer is ignored.
        applyButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    String packageName = LeafFallingService1.class.getPackage().getName();
                    String className = LeafFallingService1.class.getCanonicalName();
                    ComponentName componentName = new ComponentName(packageName, className);
                    intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            componentName);
                } else {
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);

                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.photo_toast,
                            (ViewGroup) findViewById(R.id.custom_toast_layout));

                    Toast toast = new Toast(getApplicationContext());

                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setView(layout);
                    toast.show();
                }
                startActivityForResult(intent, 0);
            }
        });

        // Closes whichever strip is open and returns to idle. The two checks are separate ifs, but
        // the first one sets currentState to idle, so at most one of them runs on a tap.
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layout_up);
                layoutDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layout_down);
                doneLayoutDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.done_layout_down);
                doneLayoutUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.done_layout_up);

                if(currentState == stateCollageOne) {
                    collageScrollOne.setVisibility(View.INVISIBLE);
                    collageScrollTwo.setVisibility(View.INVISIBLE);
                    bottomLayout.setAnimation(layoutUpAnim);
                    bottomLayout.setVisibility(View.VISIBLE);
                    applyLayout.setVisibility(View.INVISIBLE);
                    applyLayout.setAnimation(doneLayoutDownAnim);
                    currentState = stateIdle;
                }


                if(currentState == stateCollageTwo) {
                    collageScrollOne.setVisibility(View.INVISIBLE);
                    collageScrollTwo.setVisibility(View.INVISIBLE);
                    bottomLayout.setAnimation(layoutUpAnim);
                    bottomLayout.setVisibility(View.VISIBLE);
                    applyLayout.setVisibility(View.INVISIBLE);
                    applyLayout.setAnimation(doneLayoutDownAnim);
                    currentState = stateIdle;
                }
            }
        });

        // Cancel behaves exactly like the back key, including leaving the activity when no strip
        // and no overlay is open.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens the second strip, records stateCollageTwo and also shows animView.
        textLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animView.setVisibility(View.VISIBLE);
                doneLayoutUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.done_layout_up);
                layoutDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layout_down);
                applyLayout.setVisibility(View.VISIBLE);
                applyLayout.setAnimation(doneLayoutUpAnim);

                collageScrollTwo.startAnimation(slideInAnim);
                collageScrollTwo.setVisibility(View.VISIBLE);
                photoPickerLayout.setVisibility(View.INVISIBLE);
                currentState = stateCollageTwo;
            }
        });

        // Opens the media store image picker; the answer is request 12.
        bgButton0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 12);
            }
        });

        // Each bundled background shows its drawable in the preview and decodes it once more into
        // selectedBitmap, so the preview and the stored bitmap are two separate decodes of the
        // same resource.
        bgButton1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setColorFilter(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.f1);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f1);
                animView.setVisibility(View.VISIBLE);
            }
        });
        // Buttons 2 to 16 follow the same pattern with their own drawable, setting the preview's
        // background to transparent first.
        bgButton2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.f2);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f2);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.f3);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f3);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.f4);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f4);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.f5);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f5);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.f6);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f6);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.f7);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f7);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.f8);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f8);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.f9);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f9);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.f10);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f10);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton11.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.f11);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f11);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.f12);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f12);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton13.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.bge);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bge);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton14.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.bgb);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bgb);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton15.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.bgc);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bgc);
                animView.setVisibility(View.VISIBLE);
            }
        });
        bgButton16.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mainImage.setBackgroundColor(Color.TRANSPARENT);
                mainImage.setImageResource(R.drawable.bgd);
                selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bgd);
                animView.setVisibility(View.VISIBLE);
            }
        });
        // Opens the picker overlay. Listeners are attached to the two cards on each tap, the cards
        // slide in from opposite sides, and the overlay becomes visible. Back, backPhotoLayout or
        // opening a strip closes it again.
        addBgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setupPickerButtons();
                cameraCard.setVisibility(View.VISIBLE);
                galleryCard.setVisibility(View.VISIBLE);
                galleryCard.startAnimation(slideInFromLeft());
                cameraCard.startAnimation(slideInFromRight());
                photoPickerLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
