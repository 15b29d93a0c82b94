/*
 * Runs the app's home screen. It has five animated cards, a navigation drawer, a native ad slot
 * and a grid of promoted apps. A card tap starts a bounce animation, and the animation's end
 * listener opens a screen, the store or a share chooser. The two photo cards and the back key
 * first pass through a gate that reads interstitial state from static fields of
 * SplashScreenActivity, so an ad may be shown before the action runs. The ad slot is filled in
 * onCreate from a preloaded holder in FrontActivity.adHolders or by a fresh request. The grid
 * comes from a JSON file on external storage or a fixed list, and a background poll reloads it
 * once FrontActivity reports its main ads shown.
 */
package bramevia.live_wallpaper.photo_animation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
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

import bramevia.live_wallpaper.photo_animation.exit.adapter.AdItemAdapter;
import bramevia.live_wallpaper.photo_animation.exit.model.AdItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the drawer item listener and the click listener for all five cards. onCreate has
 * to run before any handler, because every handler uses the views, animations and scheduler that
 * onCreate assigns to these fields.
 */
public class StartActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    CardView singlePhotoCard, doublePhotoCard;
    private Animation singlePhotoAnimation, doublePhotoAnimation;
    private Animation rateAnimation, shareAnimation, moreAppsAnimation;
    private CardView shareCard, rateCard, moreAppsCard;
    private DrawerLayout drawerLayout;
    /**
     * These are scratch values shared by the drawer and card handlers. Each handler rebuilds them
     * before use, so they carry nothing from one action to the next.
     */
    private Uri pendingUri;
    private Intent pendingIntent;
    /**
     * Created in onCreate. It is shut down either by the poll itself after a reload attempt or in
     * onDestroy.
     */
    ScheduledExecutorService scheduler;
    private GridView gridView;
    /**
     * Holds the items behind the grid. The click listener reads this field at click time, so a
     * list swapped in by the poll is used by later clicks.
     */
    private ArrayList<AdItem> adItems;
    private ImageView addImageView;
    private FrameLayout adPlaceholder;
    /**
     * Holds the first preloaded holder taken from FrontActivity.adHolders, if there is one.
     */
    private AdHolder nativeAdHolder;
    TextView adAttributionView, adLoadingView;
    /**
     * These are the JSON keys read from each entry of the share_ads array in parseShareAds.
     */
    String appNameKey = "app_name", playStoreLinkKey = "app_play_store_link",
            appIconLinkKey = "app_icon_link", versionNumberKey = "version_number", localIconPathKey = "local_path_for_app_icon";
    /**
     * adsJson stays null unless a storage permission is granted in onCreate. The path names a file
     * in a hidden folder at the root of external storage.
     */
    String adsJson, shareAdsFilePath = Environment.getExternalStorageDirectory() + "/.BrameVia/shareAds.txt";

    /**
     * Returns a view intent for the page. It uses the app URI when the package checked by
     * getPackageInfo is installed, and the web URL otherwise. getPackageInfo throws when the
     * package is absent, and the catch turns that into the web fallback, so the result is never
     * null.
     */
    public static Intent getFacebookIntent(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1234567890"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page"));
        }
    }

    /**
     * Builds grid items from an object with a share_ads array. Each entry holds a name, icon link,
     * store link, version number and an optional local icon path. A JSONException anywhere ends
     * the parse and is caught, so the list keeps only the entries completed before it. A missing
     * share_ads key or unparsable text gives an empty list, never null.
     */
    private ArrayList<AdItem> parseShareAds(String json) {

        ArrayList<AdItem> adItems = new ArrayList<>();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject != JSONObject.NULL) {

                JSONArray appsArray = jsonObject.getJSONArray("share_ads");
                if (appsArray != null && appsArray.length() > 0) {
                    for (int i = 0; i < appsArray.length(); i++) {
                        JSONObject entry = appsArray.getJSONObject(i);
                        if (entry != JSONObject.NULL) {
                            AdItem adItem = new AdItem();
                            adItem.setAppName(entry.getString(appNameKey));
                            adItem.setIconLink(entry.getString(appIconLinkKey));
                            // The local icon path is optional. If it is absent, the exception is
                            // caught by this inner try, so the entry is kept and the whole parse
                            // is not stopped.
                            try {
                                String localPath = entry.getString(localIconPathKey);
                                if (localPath != null)
                                    adItem.setLocalIconPath(localPath);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A missing store link or version number is not caught here and ends
                            // the loop. For example, with three entries where the second lacks
                            // version_number, only the first is returned.
                            adItem.setPlayStoreLink(entry.getString(playStoreLinkKey));
                            adItem.setVersionNumber(entry.getInt(versionNumberKey));
                            adItems.add(adItem);
                        }
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return adItems;
    }

    /**
     * Requests one native ad and accepts either the app-install or the content format. Whichever
     * listener fires inflates its own layout, binds it and replaces what the placeholder held. The
     * fallback image is hidden at once, before any ad has arrived.
     */
    private void loadNativeAd(final FrameLayout adPlaceholder) {
        addImageView.setVisibility(View.GONE);
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

                // Inflated with no parent. The view gets its parent only when it is added to the
                // placeholder below.
                @SuppressLint("InflateParams") View adLayout = getLayoutInflater().inflate(R.layout.ad_app_install2, null);
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) adLayout.findViewById(R.id.ad);

                bindInstallAdView(appInstallAd, nativeAppInstallAdView);
                // Clearing the placeholder first keeps one ad in the slot, so a later load
                // replaces the old ad instead of stacking under it.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adLayout);
                adPlaceholder.invalidate();
                adLoadingView.setVisibility(View.GONE);


            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                @SuppressLint("InflateParams") View adLayout = getLayoutInflater().inflate(R.layout.ad_content, null);
                NativeContentAdView nativeContentAdView = (NativeContentAdView) adLayout.findViewById(R.id.ad);

                bindContentAdView(contentAd, nativeContentAdView);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adLayout);
                adPlaceholder.invalidate();
                adLoadingView.setVisibility(View.GONE);

            }
        });
        // The request carries the test device ID from resources. The listeners above run when an
        // ad arrives, after this method has returned.
        builder.build().loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
    }

    /**
     * Builds a new adapter on each call, so a reload swaps the whole grid content. The list is
     * handed to the adapter as is.
     */
    private void populateGrid(GridView gridView, ArrayList<AdItem> adItems) {
        AdItemAdapter adapter = new AdItemAdapter(getApplicationContext(), adItems, 2);

        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
    }

    /**
     * Registers each asset view with the ad view, fills them from the install ad, and only then
     * calls setNativeAd. The ad is therefore attached to views that are already registered.
     */
    private void bindInstallAdView(NativeAppInstallAd install, NativeAppInstallAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));

        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        ((TextView) adView.getHeadlineView()).setText(install.getHeadline());
        ((TextView) adView.getBodyView()).setText(install.getBody());
        ((Button) adView.getCallToActionView()).setText(install.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(install.getIcon().getDrawable());


        List<NativeAd.Image> images = install.getImages();
        // Only the first image is shown. An ad with no images leaves the image view as it was
        // inflated.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // A missing price or rating uses INVISIBLE rather than GONE, so its space stays in the
        // layout and the other assets do not shift.
        if (install.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(install.getPrice());
        }


        if (install.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(install.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(install);
        // The binder itself shows the ad label and hides the loading text. That way the fresh-load
        // path and the preloaded path both end in the same state.
        adAttributionView.setVisibility(View.VISIBLE);
        adLoadingView.setVisibility(View.GONE);
    }

    /**
     * Follows the same steps as bindInstallAdView for the content format, with a logo and
     * advertiser in place of the icon, price and rating.
     */
    private void bindContentAdView(NativeContentAd content, NativeContentAdView contentAdView) {

        contentAdView.setHeadlineView(contentAdView.findViewById(R.id.contentad_headline));
        contentAdView.setImageView(contentAdView.findViewById(R.id.contentad_image));
        contentAdView.setBodyView(contentAdView.findViewById(R.id.contentad_body));
        contentAdView.setCallToActionView(contentAdView.findViewById(R.id.contentad_call_to_action));
        contentAdView.setLogoView(contentAdView.findViewById(R.id.contentad_logo));
        contentAdView.setAdvertiserView(contentAdView.findViewById(R.id.contentad_advertiser));

        ((TextView) contentAdView.getHeadlineView()).setText(content.getHeadline());
        ((TextView) contentAdView.getBodyView()).setText(content.getBody());
        ((TextView) contentAdView.getCallToActionView()).setText(content.getCallToAction());
        ((TextView) contentAdView.getAdvertiserView()).setText(content.getAdvertiser());

        List<NativeAd.Image> images = content.getImages();
        if (images.size() > 0) {
            ((ImageView) contentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo is optional in this format. A null hides the logo view but keeps its space.
        NativeAd.Image logo = content.getLogo();

        if (logo == null) {
            contentAdView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) contentAdView.getLogoView()).setImageDrawable(logo.getDrawable());
            contentAdView.getLogoView().setVisibility(View.VISIBLE);
        }

        contentAdView.setNativeAd(content);
        adAttributionView.setVisibility(View.VISIBLE);
        adLoadingView.setVisibility(View.GONE);
    }


    /**
     * Plays the card bounce, and when it ends decides whether to show the shared interstitial
     * before opening SinglePhotoanimation. The ad listener is replaced before the gate runs. If an
     * ad is shown, closing it opens the screen, raises adShownCount, restarts the ad timer and
     * loads the next ad.
     */
    private void launchSinglePhoto() {
        singlePhotoCard.startAnimation(singlePhotoAnimation);
        // The listener is attached after startAnimation and still receives onAnimationEnd, because
        // that call comes when the animation finishes. Each tap sets a listener again on the same
        // Animation object, replacing the earlier one.
        singlePhotoAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (SplashScreenActivity.interstitialAd != null) {
                    // Replaces any listener set by another action, so closing the ad leads only to
                    // this screen.
                    SplashScreenActivity.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent picturesIntent = new Intent(StartActivity.this, SinglePhotoanimation.class);
                            StartActivity.this.startActivity(picturesIntent);
                            ++SplashScreenActivity.adShownCount;
                            // Restarting the timer after each ad, together with the raised count,
                            // decides the gate's outcome on later taps.
                            SplashScreenActivity.adTimer.start();
                            SplashScreenActivity.interstitialAd.loadAd(SplashScreenActivity.adRequest);
                        }
                    });
                } else {
                    // Without an interstitial the screen opens here, and the gate below is skipped
                    // so it doesn't open it a second time.
                    Intent picturesIntent = new Intent(StartActivity.this, SinglePhotoanimation.class);
                    StartActivity.this.startActivity(picturesIntent);
                    return;
                }


                // The gate passes in two cases: the ad timer has not finished and no ad has been
                // shown yet, or it has finished and at least one ad has been shown.
                if ((!SplashScreenActivity.timerFinished && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timerFinished && SplashScreenActivity.adShownCount > 0)) {
                    if (SplashScreenActivity.interstitialAd == null) {
                        return;
                    }

                    // Example: on the first tap, with the timer still running and adShownCount at
                    // 0, a loaded ad is shown and the method returns. Closing the ad opens the
                    // screen and sets the count to 1. A tap made before timerFinished turns true
                    // then fails both clauses and opens the screen directly.
                    if (SplashScreenActivity.interstitialAd.isLoaded()) {
                        SplashScreenActivity.interstitialAd.show();
                        return;
                    } else {
                        // The gate passed but no ad is ready yet. The screen opens now and the
                        // count is unchanged, so the next tap checks again.
                        Intent picturesIntent = new Intent(StartActivity.this, SinglePhotoanimation.class);
                        StartActivity.this.startActivity(picturesIntent);
                    }
                } else {
                    // The gate is closed, so the screen opens without an ad.
                    Intent picturesIntent = new Intent(StartActivity.this, SinglePhotoanimation.class);
                    StartActivity.this.startActivity(picturesIntent);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Opens a mail composer with the app name, device maker, model and OS release in the subject.
     * The API name is the name of the Build.VERSION_CODES field whose position in getFields equals
     * SDK_INT.
     */
    private void sendFeedback() {
        final String feedbackMessage = "Model-" + Build.MANUFACTURER + "(" + Build.MODEL + ")" + '\n'
                + "Version-" + Build.VERSION.RELEASE + "(" + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName() + ")";
        String feedbackMailAddress = "feedback@mail.example";

        // Any exception from building or starting the chooser becomes a short toast rather than a
        // crash.
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackMailAddress});
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + "-" + '\n' + feedbackMessage);
            i.putExtra(Intent.EXTRA_TEXT, "Please write your feedback  :-)");
            i.setType("text/html");
            // Pins the intent to one mail app package, so the chooser lists activities from that
            // package only.
            i.setPackage("com.google.android.gm");
            startActivity(Intent.createChooser(i, "Send mail"));
        } catch (Exception e) {
            Toast.makeText(this, "Request failed try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows an ad that was loaded before this screen opened. Unlike the listeners in loadNativeAd,
     * it also hides the fallback image. Any exception during inflating or binding is printed and
     * not rethrown.
     */
    public void showInstallAd(FrameLayout adPlaceholder, NativeAppInstallAd appInstallAd) {

        try {
            @SuppressLint("InflateParams") View adLayout = getLayoutInflater().inflate(R.layout.ad_app_install2, null);
            NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) adLayout.findViewById(R.id.ad);
            bindInstallAdView(appInstallAd, nativeAppInstallAdView);
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(adLayout);
            adPlaceholder.invalidate();
            addImageView.setVisibility(View.GONE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Content-format counterpart of showInstallAd, with the same error handling.
     */
    public void showContentAd(FrameLayout adPlaceholder, NativeContentAd contentAd) {
        try {
            @SuppressLint("InflateParams") View adLayout = getLayoutInflater().inflate(R.layout.ad_content, null);
            NativeContentAdView nativeContentAdView = (NativeContentAdView) adLayout.findViewById(R.id.ad);
            bindContentAdView(contentAd, nativeContentAdView);
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(adLayout);
            adPlaceholder.invalidate();
            addImageView.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each drawer item either starts an outside intent or closes the drawer. Returning false means
     * the tapped item is not drawn as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.like_nav:
                // Uses the app-or-web choice made by getFacebookIntent.
                intent = getFacebookIntent(getApplicationContext());
                startActivity(intent);
                break;

            case R.id.more_nav:
                // market: URIs are handled by the store app. This one is a search by publisher.
                pendingUri = Uri.parse("market://search?q=pub:BrameVia&hl=en");
                pendingIntent = new Intent(Intent.ACTION_VIEW);
                pendingIntent.setData(pendingUri);
                startActivity(pendingIntent);
                break;

            case R.id.rate_nav:
                pendingUri = Uri.parse("market://details?id=bramevia.live_wallpaper.photo_animation");
                pendingIntent = new Intent(Intent.ACTION_VIEW);
                pendingIntent.setData(pendingUri);
                startActivity(pendingIntent);
                break;

            case R.id.share_nav:
                String title = getString(R.string.share_title);
                String content = getString(R.string.share_text_prefix) + getString(R.string.share_text_content);
                pendingIntent = new Intent(Intent.ACTION_SEND);
                pendingIntent.setType("text/plain");
                pendingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                pendingIntent.putExtra(Intent.EXTRA_TEXT, content);
                // Wraps the share intent in a chooser titled with this activity's title.
                intent = Intent.createChooser(pendingIntent, getTitle());
                startActivity(intent);
                break;

            case R.id.feedback:
                sendFeedback();

                break;

            case R.id.applink1:
                pendingUri = Uri.parse("market://details?id=com.bramevia.name.photo.art.creation.photos.editor");
                pendingIntent = new Intent(Intent.ACTION_VIEW);
                pendingIntent.setData(pendingUri);
                startActivity(pendingIntent);
                break;

            case R.id.applink2:
                pendingUri = Uri.parse("market://details?id=bramevia.maps_navigation.friends_mobile_location_tracker");
                pendingIntent = new Intent(Intent.ACTION_VIEW);
                pendingIntent.setData(pendingUri);
                startActivity(pendingIntent);
                break;


            case R.id.applink3:
                pendingUri = Uri.parse("market://details?id=com.bramevia.nature.photo.editor.background.changer.eraser.nature.photo.frames");
                pendingIntent = new Intent(Intent.ACTION_VIEW);
                pendingIntent.setData(pendingUri);
                startActivity(pendingIntent);
                break;

            case R.id.applink4:
                pendingUri = Uri.parse("market://details?id=s.hd_live_wallpaper.birthday_greeting_cards_maker");
                pendingIntent = new Intent(Intent.ACTION_VIEW);
                pendingIntent.setData(pendingUri);
                startActivity(pendingIntent);
                break;

            case R.id.homen:
                // The home item only closes the drawer and starts nothing.
                drawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.exit:
                // Sends the user to the launcher home screen. This activity is not finished and
                // stays in its task.
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
        return false;
    }

    /**
     * Reads the cached share-ads file into one string. Lines are joined with no separator, since
     * readLine strips line ends. Returns an empty string when the file is absent, and also on a
     * read error, where any partial text is discarded. The reader is closed in finally on both
     * paths.
     */
    public String readShareAdsFile() {

        StringBuilder text = new StringBuilder();
        File file = new File(shareAdsFilePath);


        if (file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (text.length() > 0)
                    text.delete(0, text.length());
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return text.toString();
    }

    /**
     * Closes an open drawer first. Otherwise it leaves the screen through the same interstitial
     * gate as the photo cards, with finish taking the place of opening a screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (SplashScreenActivity.interstitialAd != null) {
                // When an ad is shown, the activity stays until the ad closes. The close handler
                // then finishes it, counts the ad and loads the next one.
                SplashScreenActivity.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        StartActivity.this.finish();
                        ++SplashScreenActivity.adShownCount;
                        SplashScreenActivity.adTimer.start();
                        SplashScreenActivity.interstitialAd.loadAd(SplashScreenActivity.adRequest);
                    }
                });
            } else {
                StartActivity.this.finish();
            }

            if ((!SplashScreenActivity.timerFinished && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timerFinished && SplashScreenActivity.adShownCount > 0)) {
                if (SplashScreenActivity.interstitialAd == null) {
                    return;
                }

                // Returning after show makes finishing wait for onAdClosed. A gate that is closed,
                // or open with no loaded ad, falls through to finish below.
                if (SplashScreenActivity.interstitialAd.isLoaded()) {
                    SplashScreenActivity.interstitialAd.show();
                    return;
                }
            }

            StartActivity.this.finish();


        }
    }

    /**
     * Dispatches card taps. Each card starts its bounce and sets the end listener that does the
     * work, so the action runs after the animation rather than at tap time.
     */
    @Override
    public void onClick(View view) {

        Animation.AnimationListener doublePhotoListener, rateListener, shareListener, moreAppsListener;


        switch (view.getId()) {
            case R.id.singlephoto:
                this.launchSinglePhoto();
                break;
            case R.id.doublephoto:
                // Follows the same flow as launchSinglePhoto, but opens Photoanimation instead.
                doublePhotoCard.startAnimation(doublePhotoAnimation);
                doublePhotoListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (SplashScreenActivity.interstitialAd != null) {
                            SplashScreenActivity.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    Intent doublePhotoIntent = new Intent(StartActivity.this, Photoanimation.class);
                                    StartActivity.this.startActivity(doublePhotoIntent);
                                    ++SplashScreenActivity.adShownCount;
                                    SplashScreenActivity.adTimer.start();
                                    SplashScreenActivity.interstitialAd.loadAd(SplashScreenActivity.adRequest);
                                }
                            });
                        } else {
                            Intent doublePhotoIntent = new Intent(StartActivity.this, Photoanimation.class);
                            StartActivity.this.startActivity(doublePhotoIntent);
                            return;
                        }


                        // This is the same two-clause gate as in launchSinglePhoto. It is open for
                        // the first use while the timer runs, or once the timer has finished after
                        // an earlier ad.
                        if ((!SplashScreenActivity.timerFinished && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timerFinished && SplashScreenActivity.adShownCount > 0)) {
                            if (SplashScreenActivity.interstitialAd == null) {
                                return;
                            }

                            if (SplashScreenActivity.interstitialAd.isLoaded()) {
                                SplashScreenActivity.interstitialAd.show();
                                return;
                            } else {
                                Intent doublePhotoIntent = new Intent(StartActivity.this, Photoanimation.class);
                                StartActivity.this.startActivity(doublePhotoIntent);
                            }
                        } else {
                            Intent doublePhotoIntent = new Intent(StartActivity.this, Photoanimation.class);
                            StartActivity.this.startActivity(doublePhotoIntent);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                doublePhotoAnimation.setAnimationListener(doublePhotoListener);
                break;
            case R.id.rateus:
                rateCard.startAnimation(rateAnimation);
                rateListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Opens this app's own store page.
                        pendingUri = Uri.parse("market://details?id=bramevia.live_wallpaper.photo_animation");
                        pendingIntent = new Intent(Intent.ACTION_VIEW);
                        pendingIntent.setData(pendingUri);
                        startActivity(pendingIntent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                rateAnimation.setAnimationListener(rateListener);
                break;
            case R.id.share:
                shareCard.startAnimation(shareAnimation);
                shareListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        String title = getString(R.string.share_title);
                        // The share text is the prefix string followed by the content string, both
                        // from resources.
                        String content = getString(R.string.share_text_prefix) + getString(R.string.share_text_content);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, content);

                        startActivity(Intent.createChooser(shareIntent, getTitle()));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                };
                shareAnimation.setAnimationListener(shareListener);
                break;
            case R.id.moreapps:
                moreAppsCard.startAnimation(moreAppsAnimation);
                moreAppsListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // pendingUri is updated, but a local intent is started, so pendingIntent
                        // keeps its earlier value.
                        pendingUri = Uri.parse("market://search?q=pub:BrameVia&hl=en");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(pendingUri);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                };
                moreAppsAnimation.setAnimationListener(moreAppsListener);
                break;
        }
    }

    /**
     * Sets up the ad slot first, then the animations, toolbar and drawer, card listeners, the
     * promoted-apps grid and its reload poll. Every listener relies on the fields assigned here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        addImageView = (ImageView) findViewById(R.id.addimage);
        adAttributionView = (TextView) findViewById(R.id.adattrid);
        adLoadingView = (TextView) findViewById(R.id.adload);

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which sends control to the
        // offline branch.
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();

        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);


        if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
            // Only the first preloaded holder is used. An install ad is preferred over a content
            // ad, and a holder with neither ready falls back to a fresh request.
            if (FrontActivity.adHolders != null && FrontActivity.adHolders.size() > 0) {
                nativeAdHolder = FrontActivity.adHolders.get(0);
                if (nativeAdHolder.isAppInstallAdReady()) {
                    addImageView.setVisibility(View.GONE);
                    showInstallAd(adPlaceholder, nativeAdHolder.getAppInstallAd());
                    System.out.println("Native=Preload Install");

                } else if (nativeAdHolder.isContentAdReady()) {
                    addImageView.setVisibility(View.GONE);
                    showContentAd(adPlaceholder, nativeAdHolder.getContentAd());
                    System.out.println("Native=Preload Content");
                } else if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
                    loadNativeAd(adPlaceholder);
                    System.out.println("Native=Oncreate");
                }
            } else if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
                loadNativeAd(adPlaceholder);
                System.out.println("Native=Oncreate");
            }

        } else {
            // When offline, the ad slot is removed from the layout and the static fallback image
            // is shown in its place.
            adPlaceholder.setVisibility(View.GONE);
            addImageView.setVisibility(View.VISIBLE);
            adLoadingView.setVisibility(View.GONE);
        }


        //Initializing animations
        this.singlePhotoAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        // Each card gets its own Animation instance, so the listener set on one card's bounce does
        // not affect another card.
        this.doublePhotoAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        this.rateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        this.shareAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        this.moreAppsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.singlePhotoCard = (CardView) findViewById(R.id.singlephoto);
        this.doublePhotoCard = (CardView) findViewById(R.id.doublephoto);
        this.shareCard = (CardView) findViewById(R.id.share);
        this.rateCard = (CardView) findViewById(R.id.rateus);
        this.moreAppsCard = (CardView) findViewById(R.id.moreapps);

        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint keeps the menu icons in their own colors.
        navigationView.setItemIconTintList(null);
        navigationView.getHeaderView(0);

        this.singlePhotoCard.setOnClickListener(this);
        this.doublePhotoCard.setOnClickListener(this);
        this.rateCard.setOnClickListener(this);
        this.shareCard.setOnClickListener(this);
        this.moreAppsCard.setOnClickListener(this);

        this.gridView = (GridView) findViewById(R.id.gridView);
        adItems = new ArrayList<>();
        // Either storage permission is enough to try the read. With neither granted, adsJson stays
        // null and the fixed list is used.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            adsJson = readShareAdsFile();
        }


        // An empty file yields an empty string, which also leads to the fixed list.
        if (adsJson != null && adsJson.length() > 0)
            adItems = parseShareAds(adsJson);
        else {
            // No cached list: fall back to a fixed set of promoted apps
            for (int i = 12; i < 18; i++) {
                // Each pass creates one item, and the switch sets only its store link and name.
                // Six items result, one for each value of i.
                AdItem adItem = new AdItem();
                switch (i) {
                    case 12:
                        adItem.setPlayStoreLink("market://details?id=bramevia.mobile_sim_and_location_info");
                        adItem.setAppName("Mobile, SIM and Location Info");
                        break;
                    case 13:
                        adItem.setPlayStoreLink("market://details?id=s.hd_live_wallpaper.roses_photo_frames_animated");
                        adItem.setAppName("Roses Photo Frames");
                        break;
                    case 14:
                        adItem.setPlayStoreLink("market://details?id=com.bramevia.coloring.book.kids.adults.paint.draw.sketch.games");
                        adItem.setAppName("Coloring Book");
                        break;
                    case 15:
                        adItem.setPlayStoreLink("market://details?id=bramevia.my_android_mobile_sim_location_information");
                        adItem.setAppName("My Mobile Information");
                        break;
                    case 16:
                        adItem.setPlayStoreLink("market://details?id=com.bramevia.mobile.doctor.cleaner.booster.battery.saver");
                        adItem.setAppName("Mobile Doctor");
                        break;
                    case 17:
                        adItem.setPlayStoreLink("market://details?id=s.hd_live_wallpaper.ramadan_clock_live_wallpaper");
                        adItem.setAppName("Allah Clock Live Wallpaper");
                        break;
                }
                adItems.add(adItem);
            }
        }
        // The grid starts with either the parsed list or the fixed one, and the poll may replace
        // it later.
        populateGrid(gridView, adItems);


        // Polls until the share ads list is available, then reloads the grid once
        scheduler = Executors.newScheduledThreadPool(5);
        // Runs every 2 seconds on a pool thread, starting now. When FrontActivity.isMainAdsShown()
        // is true, the work moves to the UI thread, waits 500 ms, rereads the file and swaps the
        // grid only if the file has text. The scheduler is then shut down whether or not a swap
        // happened.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    if (FrontActivity.isMainAdsShown()) {
                        System.out.println("AAAA loaded share");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Handler is created on the UI thread, so the delayed read
                                // also runs there, where populateGrid can safely touch the
                                // GridView.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String newJson = readShareAdsFile();
                                        System.out.println("AAAA  length=" + newJson.length());
                                        // An empty read keeps the current grid, but the poll still
                                        // stops below.
                                        if (newJson.length() > 0) {
                                            System.out.println("AAAA  length>0");
                                            adItems = parseShareAds(newJson);
                                            populateGrid(gridView, adItems);
                                        }

                                        scheduler.shutdownNow();


                                    }
                                }, 500);

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 2, TimeUnit.SECONDS);

        // Opens the store link of the tapped item. The position indexes adItems as it stands at
        // click time, which may be a list reloaded by the poll.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AdItem adItem = adItems.get(i);
                Uri pendingUri = Uri.parse(adItem.getPlayStoreLink());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(pendingUri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The share-ads poll holds this screen, so it stops with it.
        scheduler.shutdownNow();
        super.onDestroy();
    }
}
