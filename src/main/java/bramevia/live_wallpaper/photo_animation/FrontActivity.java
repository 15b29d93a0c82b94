/*
 * Runs the front screen: a grid of promoted apps built from a JSON file cached on external storage
 * (or from a built-in list of six entries), a pulsing button that opens a native ad popup, and a
 * start area whose tap passes through permission checks and an optional interstitial before
 * StartActivity opens. onCreate asks for storage and camera access, starts native ad loads, wires
 * the views through initViews and then calls loadAds. onRequestPermissionsResult calls loadAds
 * again, so the grid is rebuilt once access changes. loadPopupAd keeps one pending ad in
 * nativeAppInstallAd or nativeContentAd, with appInstallAdLoaded marking which one, and every
 * popup close requests a new ad. Back presses open ExitAddsActivity, and an OK result from it
 * finishes this screen.
 */
package bramevia.live_wallpaper.photo_animation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.live_wallpaper.photo_animation.exit.adapter.AdItemAdapter;
import bramevia.live_wallpaper.photo_animation.exit.exit_adds.ExitAddsActivity;
import bramevia.live_wallpaper.photo_animation.exit.listener.MainAdsListener;
import bramevia.live_wallpaper.photo_animation.exit.model.AdItem;
import bramevia.live_wallpaper.photo_animation.exit.c.AdSyncTask;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are set in onCreate and initViews; appGrid must be assigned before loadAds runs,
 * because loadAds and updateGridHeight bind the adapter and layout to it.
 */
public class FrontActivity extends Activity {

	public static String selectedAppsUrl = "https://ads.example/ads/TextFiles/selectedapps.txt";
	public static String allAppsUrl = "https://ads.example/ads/TextFiles/allapps.txt";
	public static String iconBaseUrl = "https://storage.googleapis.com/bramevia-adds.appspot.com/ads/";
	/**
	 * Set true by the AdSyncTask callbacks created in loadAds; they are static so isMainAdsShown
	 * can report them without an instance.
	 */
	static boolean mainAdsShown,mainAdsCompleted;
	DisplayMetrics displayMetrics;
	MyGridView appGrid;
	ArrayList<AdItem> appAds;
	MainAdsListener adCallback;
	String cachedAdsJson;
	/**
	 * Rebuilt with two new holders by every initAdHolders call (in onCreate when online and in
	 * each onResume); being static, it always holds the most recent pair.
	 */
	public static ArrayList<AdHolder> adHolders;
	private NativeAppInstallAd nativeAppInstallAd;
	private NativeContentAd nativeContentAd;
	private Dialog permissionDialog;
	/**
	 * JSON keys that parseAds reads from each main_ads entry; of these, only the local icon path
	 * may be missing without dropping the entry.
	 */
	String appNameKey = "app_name";
	String appPlayStoreLinkKey = "app_play_store_link";
	String appIconLinkKey = "app_icon_link";
	String versionNumberKey = "version_number";
	String localPathForAppIconKey = "local_path_for_app_icon";
	/**
	 * Cached ads file, read by readAdsFile; loadAds reads it only after checking storage
	 * permission.
	 */
	String mainAdsFilePath = Environment.getExternalStorageDirectory()+"/.BrameVia/mainAds.txt";
	AdSyncTask adFetchTask;
	private SharedPreferences prefs;
	/**
	 * Set to 0 just before requestPermissions runs; while it is 0 the dialog text is replaced with
	 * a generic prompt that includes the app name.
	 */
	private int permissionRequestCode;
	private LinearLayout popupButton;
	FrameLayout adPlaceholder;
	RelativeLayout popupLayout;
	Animation scaleAnimation;
	/**
	 * Records which native ad type arrived last in loadPopupAd, so the popup button picks the
	 * matching layout and binder.
	 */
	boolean appInstallAdLoaded;
	ImageView popupImage;
	/**
	 * Blocks a second open while the popup is showing; every close path sets it back to false.
	 */
	private boolean popupVisible = false;
	AdHolder adHolderTwo;
	AdHolder adHolderOne;
	private TextView adHintView;
	LinearLayout startLayout;
	Animation bounceAnimation;

	/**
	 * Returns the app-install ad icon as a Bitmap, or null when the ad has no icon or the icon has
	 * no drawable; loadPopupAd shows the animated placeholder when it gets null.
	 */
	private Bitmap getAppInstallImage(NativeAppInstallAd nAd){

		NativeAd.Image img =  nAd.getIcon();
		if(img == null){
			return null;
		}
		Drawable d = img.getDrawable();
		if (d == null) {
			return null;
		}
		BitmapDrawable bd = (BitmapDrawable) d;
		return bd.getBitmap();
	}

	/**
	 * Content-ad counterpart of getAppInstallImage, using the logo; null means no logo or no logo
	 * drawable.
	 */
	private Bitmap getContentImage(NativeContentAd nAd){
		NativeAd.Image img = nAd.getLogo();
		if(img == null){
			return null;
		}
		Drawable d = img.getDrawable();
		if (d == null) {
			return null;
		}
		BitmapDrawable bd = (BitmapDrawable) d;
		return bd.getBitmap();
	}

	/**
	 * Turns the cached JSON text into AdItems. It expects an object whose main_ads array holds
	 * entries with a name, an icon link, a store link and an integer version. A JSONException on
	 * the root or on any required key stops parsing and returns the items built so far: if the
	 * third entry lacks version_number, two items come back. Empty or invalid text yields an empty
	 * list.
	 */
	private ArrayList<AdItem> parseAds(String json){
		ArrayList<AdItem> ads = new ArrayList<>();
		try {
			JSONObject root = new JSONObject(json);
			if(root == JSONObject.NULL){
				return ads;
			}
			JSONArray jArr = root.getJSONArray("main_ads");
			if (jArr != null && jArr.length() > 0) {
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject jObj = jArr.getJSONObject(i);
					if(jObj == JSONObject.NULL){
						continue;
					}
					AdItem ai = new AdItem();
					ai.setAppName(jObj.getString(appNameKey));
					ai.setIconLink(jObj.getString(appIconLinkKey));
					// The inner catch handles only the optional local icon path, so a missing path
					// keeps the entry and the rest of the list.
					try{
						String appIconPath = jObj.getString(localPathForAppIconKey);
						if(appIconPath !=null){
							ai.setLocalIconPath(appIconPath);
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
					ai.setPlayStoreLink(jObj.getString(appPlayStoreLinkKey));
					ai.setVersionNumber(jObj.getInt(versionNumberKey));
					ads.add(ai);
				}
			}
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		return ads;
	}

	/**
	 * Registers each child view with the ad view and fills the headline, body, call to action,
	 * icon, first image and star rating. The popup button calls it with the ad that loadPopupAd
	 * stored.
	 */
	private void bindAppInstallAd(NativeAppInstallAd nativeAd,final NativeAppInstallAdView adView){

		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
		adView.setImageView(adView.findViewById(R.id.popup_appinstall_image));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

		// Closing empties the placeholder, hides the popup and requests a replacement ad, the same
		// steps as tapping the popup background.
		View close_ad_btn=adView.findViewById(R.id.close_ad_popup);
		close_ad_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				adPlaceholder.removeAllViews();
				popupLayout.setVisibility(View.GONE);
				popupVisible = false;
				loadPopupAd();
			}
		});

		// Icon is sized at 1.5x the bounds of the maximize image
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		BitmapFactory.Options dimensions = new BitmapFactory.Options();
		// Only the bounds are decoded, so no pixel memory is allocated; the int casts truncate, so
		// a 33 by 33 drawable gives a 49 by 49 icon.
		dimensions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.maximize_image, dimensions);
		lp.width=(int) (dimensions.outWidth*1.5);
		lp.height=(int)(dimensions.outHeight*1.5);
		adView.findViewById(R.id.popup_appinstall_app_icon).setLayoutParams(lp);

		((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((TextView)adView.getBodyView()).setText(nativeAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
		// Only the first image is shown; when the list is empty the image view keeps whatever the
		// layout gave it.
		List<NativeAd.Image> images = nativeAd.getImages();

		if (images.size() > 0) {
			((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}

		// The rating is optional; INVISIBLE rather than GONE keeps the space it takes in the
		// layout.
		if(nativeAd.getStarRating() == null){
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		}
		else{
			((RatingBar)adView.getStarRatingView()).setRating((nativeAd.getStarRating()).floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}


		final RelativeLayout mainRelative=(RelativeLayout)adView.findViewById(R.id.main_relative1);
		final RelativeLayout bottomLayout=(RelativeLayout)adView.findViewById(R.id.bottom_lay);
		final RelativeLayout imageRelative=(RelativeLayout)adView.findViewById(R.id.image_relative);

		// Posted so it runs after layout, when measured heights exist. The outer block is sized to
		// the image height plus the bottom height (300 + 120 gives 420 pixels), it is made
		// visible, and the image is capped at its own measured height.
		imageRelative.post(new Runnable() {

			@Override
			public void run() {

				int imageHeight=imageRelative.getMeasuredHeight();
				int bottomheight=bottomLayout.getMeasuredHeight();
				int totatlHeight=imageHeight+bottomheight;
				LinearLayout.LayoutParams hlp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,totatlHeight);

				mainRelative.setLayoutParams(hlp);
				mainRelative.setVisibility(View.VISIBLE);

				((ImageView) adView.getImageView()).setMaxHeight(imageHeight);


			}
		});
		// Called last, after every view above has been registered with the ad view.
		adView.setNativeAd(nativeAd);
	}


	/**
	 * Content-ad counterpart of bindAppInstallAd: it registers views, sizes the logo from the same
	 * drawable bounds, fills text and the first image, hides the logo view when the ad has no
	 * logo, and ends with setNativeAd.
	 */
	private void bindContentAd(NativeContentAd nativeAd, NativeContentAdView adView){

		adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
		adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
		adView.setImageView(adView.findViewById(R.id.contentAdsImage));
		adView.setCallToActionView(adView.findViewById(R.id.contentAction));
		adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));

		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		BitmapFactory.Options dimensions = new BitmapFactory.Options();
		dimensions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.maximize_image, dimensions);
		lp.width=(int) (dimensions.outWidth*1.5);
		lp.height=(int)(dimensions.outHeight*1.5);
		adView.findViewById(R.id.contentAdsLogo).setLayoutParams(lp);

		// The close button repeats the popup-dismiss steps and asks loadPopupAd for the next ad.
		View close_ad_btn=adView.findViewById(R.id.close_ad_content);
		close_ad_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				adPlaceholder.removeAllViews();
				popupLayout.setVisibility(View.GONE);
				popupVisible = false;
				loadPopupAd();
			}
		});

		((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((TextView)adView.getBodyView()).setText(nativeAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((TextView)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		((TextView)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		NativeAd.Image logoImage=nativeAd.getLogo();

		if(logoImage == null){
			adView.getLogoView().setVisibility(View.GONE);
		}
		else{
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getImages().size() > 0) {
			((ImageView)adView.getImageView()).setImageDrawable(nativeAd.getImages().get(0).getDrawable());
		}

		adView.setNativeAd(nativeAd);
	}

	/**
	 * Treats the device as online only when an active network exists and reports connected; a
	 * network that is still connecting counts as offline here.
	 */
	@SuppressLint("MissingPermission")
	private boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public static boolean isMainAdsShown(){
		return mainAdsShown;
	}
	
	/**
	 * Replaces the static list with two new holders and starts one native ad request for each. A
	 * holder is filled only when its callback arrives, and its ready flags turn true at that
	 * moment.
	 */
	private void initAdHolders(){
		adHolders = new ArrayList<>();
		adHolderOne = new AdHolder();
		adHolderTwo = new AdHolder();
		adHolders.add(adHolderOne);
		adHolders.add(adHolderTwo);
		loadFirstAdHolder();
		loadSecondAdHolder();
	}

	/**
	 * Whichever ad type the request returns is stored in the first holder together with its ready
	 * flag. Errors while building or starting the request are caught and printed, which leaves the
	 * holder empty.
	 */
	private void loadFirstAdHolder(){
		try{
			AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
			builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
				@Override
				public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
					adHolderOne.setAppInstallAd(nativeAppInstallAd);
					adHolderOne.setAppInstallAdReady(true);
				}});
			builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
				@Override
				public void onContentAdLoaded(NativeContentAd nativeContentAd) {
					adHolderOne.setContentAd(nativeContentAd);
					adHolderOne.setContentAdReady(true);
				}});
			builder.build().loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same request as loadFirstAdHolder, but the results go to the second holder.
	 */
	private void loadSecondAdHolder(){
		try{
			AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
			builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
				@Override
				public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
					adHolderTwo.setAppInstallAd(nativeAppInstallAd);
					adHolderTwo.setAppInstallAdReady(true);
				}});
			builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
				@Override
				public void onContentAdLoaded(NativeContentAd nativeContentAd) {
					adHolderTwo.setContentAd(nativeContentAd);
					adHolderTwo.setContentAdReady(true);
				}});
			builder.build().loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Reached from the start tap when storage or camera access is missing. It either opens this
	 * app's settings page with a hint toast, or shows a dialog whose continue button requests
	 * seven permissions with code 0.
	 */
	private void requestPermissions(){
		// No rationale to show means the user blocked the prompts, so send them to the app settings
		if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
				!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)){
			Intent appSettings = new Intent();
			appSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			appSettings.addCategory(Intent.CATEGORY_DEFAULT);
			appSettings.setData(Uri.parse("package:" + getPackageName()));
			// The settings screen opens in its own task, is not kept in history once the user
			// leaves it, and stays out of recents.
			appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			appSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(appSettings);
			Toast.makeText(FrontActivity.this, "Click on Permissions and Allow Permissions", Toast.LENGTH_LONG).show();
		}
		else{
			permissionDialog = new Dialog(FrontActivity.this);
			permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			permissionDialog.setContentView(R.layout.permissions_dialog);
			TextView notNow = permissionDialog.findViewById(R.id.notnow);
			TextView dialogText = permissionDialog.findViewById(R.id.dialogtext);
			// Only code 0 gets the generic text, and onAnimationEnd sets 0 before each call.
			if(permissionRequestCode == 0){
				dialogText.setText("Allow "+getResources().getString(R.string.app_name) + " to Access Premissions");
			}
			TextView next = permissionDialog.findViewById(R.id.continue1);
			notNow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					permissionDialog.dismiss();
				}
			});
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] allPermissions =
							new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.PROCESS_OUTGOING_CALLS,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA,};
					// The result arrives in onRequestPermissionsResult, which reloads ads for any
					// request code.
					ActivityCompat.requestPermissions(FrontActivity.this, allPermissions, 0);
					permissionDialog.dismiss();
				}
			});
			permissionDialog.show();
		}
	}
	/**
	 * With six or fewer items the grid is put in expanded mode. Above six, expanded mode is turned
	 * off and the height is fixed at the screen height divided by 2.25, so a 1920 pixel screen
	 * gives 853 pixels.
	 */
	private void updateGridHeight(){
		if(appAds.size() <= 6){
			appGrid.setExpanded(true);
		}
		else{
			appGrid.setExpanded(false);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float gridHeight = metrics.heightPixels/2.25f;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)gridHeight);
			appGrid.setLayoutParams(params);
		}
	}

	/**
	 * Must run after setContentView because it looks up the popup views. It initializes the ads
	 * SDK, wires the popup open and close handlers, starts with the popup hidden and requests the
	 * first popup ad.
	 */
	private void initViews(){
		MobileAds.initialize(this, getString(R.string.admob_app_id));
		popupButton = findViewById(R.id.popupButton);
		adPlaceholder = findViewById(R.id.popup_adplaceholder);
		popupLayout = findViewById(R.id.layoutContainer);
		scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.ad_scale);
		popupImage = findViewById(R.id.popUpImageView);
		adHintView = findViewById(R.id.ad_hint);
		// Tapping the dim area around the ad closes the popup exactly as the ad's close button
		// does.
		popupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				adPlaceholder.removeAllViews();
				popupLayout.setVisibility(View.GONE);
				popupVisible = false;
				loadPopupAd();
			}
		});
		popupLayout.setVisibility(View.INVISIBLE);
		popupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps are ignored while the popup is open. The pulsing animation is stopped and
				// the button hidden and disabled; only a loadPopupAd callback shows it again.
				if(!popupVisible){
					scaleAnimation.cancel();
					scaleAnimation.reset();
					popupButton.clearAnimation();
					popupButton.setVisibility(View.GONE);
					popupButton.setEnabled(false);
					popupLayout.setVisibility(View.VISIBLE);
					popupVisible = true;
				}
				else{
					return;
				}

				if(popupLayout.getVisibility() != View.VISIBLE){
					return;
				}

				// Picks the layout that matches the ad type that arrived last; the flag and the
				// stored ad are set together in the same loadPopupAd callback.
				if(appInstallAdLoaded){
					View adLayout = getLayoutInflater().inflate(R.layout.native_wall_ad_app_install_popup, null);
					NativeAppInstallAdView adView=(NativeAppInstallAdView) adLayout.findViewById(R.id.ad);
					bindAppInstallAd(nativeAppInstallAd,adView);
					adPlaceholder.removeAllViews();
					adPlaceholder.addView(adLayout);
				}
				else{
					View adLayout = getLayoutInflater().inflate(R.layout.native_wall_content_ads,null);
					NativeContentAdView adView = (NativeContentAdView)adLayout.findViewById(R.id.ad);
					bindContentAd(nativeContentAd,adView);
					adPlaceholder.removeAllViews();
					adPlaceholder.addView(adLayout);
				}
			}
		});
		// The pulse repeats until the popup opens or an ad without an image arrives; both of those
		// clear it.
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		loadPopupAd();
	}

	/**
	 * Requests one native ad of either type. When an ad arrives, its icon or logo becomes the
	 * button image with a pulsing scale and the hint label. When the ad has no image, the built-in
	 * drawable animates instead and the hint is hidden. Either way the button is shown and
	 * enabled. A failed load changes nothing on screen.
	 */
	private void loadPopupAd(){
		AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

				appInstallAdLoaded = true;
				Bitmap image = getAppInstallImage(appInstallAd);
				if(image != null){
					popupImage.setImageBitmap(image);
					adHintView.setVisibility(View.VISIBLE);
					popupButton.startAnimation(scaleAnimation);
				}
				else{
					// The placeholder resource is cast to AnimationDrawable below, so it has to be
					// an animation list for start to work.
					popupImage.setImageResource(R.drawable.ad);
					popupButton.clearAnimation();
					adHintView.setVisibility(View.GONE);
					((AnimationDrawable) popupImage.getDrawable()).start();
				}
				// Kept for the popup button, which binds this ad only when the user opens the
				// popup.
				nativeAppInstallAd=appInstallAd;
				popupButton.setVisibility(View.VISIBLE);
				popupButton.setEnabled(true);
			}
		});
		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd contentAd) {

				appInstallAdLoaded = false;
				Bitmap image = getContentImage(contentAd);
				if(image == null) {
					popupButton.clearAnimation();
					popupImage.setImageResource(R.drawable.ad);
					adHintView.setVisibility(View.GONE);
					((AnimationDrawable) popupImage.getDrawable()).start();
				}
				else{
					popupImage.setImageBitmap(image);
					popupButton.startAnimation(scaleAnimation);
					adHintView.setVisibility(View.VISIBLE);
				}

				nativeContentAd=contentAd;
				popupButton.setVisibility(View.VISIBLE);
				popupButton.setEnabled(true);
			}
		});
		builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {

			}
		}).
				build().loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
	}

	/**
	 * Fills the grid from the best source it can reach. When online with storage access, it starts
	 * an AdSyncTask whose onAdsReady callback rereads the file and replaces the adapter. In the
	 * meantime the current file contents, if readable and non-empty, are parsed at once; otherwise
	 * the six built-in entries are used.
	 */
	public void loadAds() {
		appAds = new ArrayList<>();
			if(isNetworkAvailable(getApplicationContext())) {

				adCallback = new MainAdsListener(){
					@Override
					public void onAdsReady() {
						// runOnUiThread moves the rebuild to the main thread whatever thread calls
						// onAdsReady, so the Handler created inside uses the main looper.
						runOnUiThread(new Runnable(){
							@Override
							public void run(){
								// The file is reread after 500 ms; an empty read leaves the grid
								// already on screen untouched.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										String content = readAdsFile();
										System.out.println("AAAA  length="+content.length());
										if(content.length() >0){
											System.out.println("AAAA  length>0");
											appAds = parseAds(content);
											AdItemAdapter adapter = new AdItemAdapter(getApplicationContext(),appAds,1);
											adapter.notifyDataSetChanged();
											appGrid.setAdapter(adapter);
											updateGridHeight();
										}
									}
								},500);

							}
						});
					}


					@Override
					public void onMainAdsShown() {
                        mainAdsShown = true;
					}

					@Override
					public void onMainAdsCompleted() {
						mainAdsCompleted = true;
					}

				};
				// Either storage permission is enough to start the download; with neither, the
				// task is never started.
				if( ActivityCompat.checkSelfPermission(
								getApplicationContext(),
								Manifest.permission.READ_EXTERNAL_STORAGE) ==  PackageManager.PERMISSION_GRANTED ||
						ActivityCompat.checkSelfPermission(
								getApplicationContext(),
								Manifest.permission.WRITE_EXTERNAL_STORAGE) ==  PackageManager.PERMISSION_GRANTED){
					adFetchTask = new AdSyncTask(getApplicationContext(),adCallback);
					adFetchTask.start();
				}
			}

			if( ActivityCompat.checkSelfPermission(
							getApplicationContext(),
							Manifest.permission.READ_EXTERNAL_STORAGE) ==  PackageManager.PERMISSION_GRANTED ||
					ActivityCompat.checkSelfPermission(
							getApplicationContext(),
							Manifest.permission.WRITE_EXTERNAL_STORAGE) ==  PackageManager.PERMISSION_GRANTED){
				// This is the only assignment, so without permission cachedAdsJson keeps its
				// earlier value, which is null on the first call.
				cachedAdsJson = readAdsFile();
			}

		// Without cached ads a built-in list of six apps is shown
		if(cachedAdsJson != null && cachedAdsJson.length() > 0){
			appAds = parseAds(cachedAdsJson);
		}
		else{
			AdItem ai;
			// Each index from 0 to 5 fills one entry with a store link and a name; icon fields
			// stay unset.
			for(int i = 0; i < 6; i++){
				ai = new AdItem();
				if(i == 0){
					ai.setPlayStoreLink("market://details?id=com.example.name.photo.art.creation.photos.editor");
					ai.setAppName("Name Art");
				}
				else if(i == 1){
					ai.setPlayStoreLink("market://details?id=com.example.photovideomakerwithmusic.photo.video.maker.music.slideshow.editor");
					ai.setAppName("Photo Video");
				}
				else if(i == 2){
					ai.setPlayStoreLink("market://details?id=com.example.cell_phone_location_tracker");
					ai.setAppName("Cell Phone Location");
				}
				else if(i == 3){
					ai.setPlayStoreLink("market://details?id=com.example.birthday_greeting_cards_maker");
					ai.setAppName("Birthday Greeting");
				}
				else if(i == 4){
					ai.setPlayStoreLink("market://details?id=com.example.love_test_calculator_lovephotoframes");
					ai.setAppName("Love Calculator");
				}
				else if(i == 5){
					ai.setPlayStoreLink("market://details?id=com.example.photo.background.changer.eraser.blur.bg.photo.editor");
					ai.setAppName("Photo Background");
				}

				appAds.add(ai);
			}

		}
		AdItemAdapter adapter = new AdItemAdapter(getApplicationContext(),appAds,1);
		adapter.notifyDataSetChanged();
		appGrid.setAdapter(adapter);
		updateGridHeight();
		// The position indexes the appAds field at tap time, and the delayed callback reassigns
		// that field, so taps follow the list that was bound last.
		appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Uri uri = Uri.parse(appAds.get(i).getPlayStoreLink());
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});
	}

	/**
	 * Joins every line of the cached file, dropping the line breaks. It returns an empty string
	 * when the file is missing or a read fails partway, and never null, which the length checks in
	 * loadAds rely on.
	 */
	public String readAdsFile(){
        StringBuilder storedAdsBuilder = new StringBuilder();
        File f = new File(mainAdsFilePath);
        BufferedReader reader = null;
        if(f.exists()){
            try{
                reader = new BufferedReader(new FileReader(f));
                String line;
                while( ( line = reader.readLine()) != null ){
                	storedAdsBuilder.append(line);
                }
            }
            catch(IOException e){
            	e.printStackTrace();
            	// A partial read is discarded, so callers get either the whole file or nothing.
            	if(storedAdsBuilder.length() > 0){
            		storedAdsBuilder.delete(0,storedAdsBuilder.length());
            	}
            }
            finally{
                if(reader != null){
                	try{
                		reader.close();
                	}
                	catch(IOException e){
                		e.printStackTrace();
                	}
                }
            }
        }

		return storedAdsBuilder.toString();
    }
    
    /**
     * Request code 10 matches onBackPressed: an OK result from the exit screen finishes this
     * activity, and any other result keeps it open.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
    	super.onActivityResult(requestCode,resultCode,data);
    	if(requestCode == 10 && resultCode == RESULT_OK){
    		finish();
    	}
    }

    /**
     * A back press that reaches here opens ExitAddsActivity for a result instead of closing this
     * screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(),ExitAddsActivity.class);
        startActivityForResult(intent,10);
    }
    
    /**
     * Order matters here: the title and fullscreen settings come before setContentView, initViews
     * needs the inflated layout, and appGrid is looked up just before loadAds binds it.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayMetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_front);
		// Asks for storage and camera access up front with code 0; the answer leads to loadAds
		// through onRequestPermissionsResult.
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},0);

		ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// Unlike isNetworkAvailable, this check also counts a network that is still connecting.
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		if(isConnected){
			initAdHolders();
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		initViews();
		startLayout = findViewById(R.id.start);
		bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);

		bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Navigation waits until the bounce ends. On Android 6.0 and later, missing
				// storage or camera access opens the permission flow instead of moving on.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
						(ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
						ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
						ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
						))
				{
					permissionRequestCode = 0;
					requestPermissions();
				}
				else{

					// Once the interstitial is closed, open the next screen and load a fresh ad
					if(SplashScreenActivity.interstitialAd != null){
						SplashScreenActivity.interstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								super.onAdClosed();
								Intent i = new Intent(FrontActivity.this, StartActivity.class);
								startActivity(i);
								// Counting the show and restarting the timer feed the check below
								// on the next tap, and the new load gets an ad ready for that tap.
								SplashScreenActivity.adShownCount++;
								SplashScreenActivity.adTimer.start();
								SplashScreenActivity.interstitialAd.loadAd(SplashScreenActivity.adRequest);
							}
						});
					}
					else{
						Intent i = new Intent(FrontActivity.this, StartActivity.class);
						startActivity(i);
						return;
					}

					// The interstitial is shown on the first tap before the timer finishes, or
					// after the timer has finished once at least one ad has been shown. In all
					// other cases StartActivity opens directly: timerFinished false with
					// adShownCount 1 skips the ad.
					if((!SplashScreenActivity.timerFinished && SplashScreenActivity.adShownCount == 0) ||
							(SplashScreenActivity.timerFinished && SplashScreenActivity.adShownCount > 0) ){

						if(SplashScreenActivity.interstitialAd == null){
							return;
						}
						// If the ad has not loaded, StartActivity opens at once; the listener set
						// above stays attached for a later show.
						if(SplashScreenActivity.interstitialAd.isLoaded()){
							SplashScreenActivity.interstitialAd.show();
						}else{
							Intent i = new Intent(FrontActivity.this, StartActivity.class);
							startActivity(i);
						}
					}else{
						Intent i = new Intent(FrontActivity.this, StartActivity.class);
						startActivity(i);
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});


		// A tap only starts the bounce; everything that follows waits for onAnimationEnd.
		startLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLayout.startAnimation(bounceAnimation);
			}
		});


		appGrid = findViewById(R.id.gridView);
		loadAds();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is showing, the first back press closes it and requests a new ad. Other
        // back presses get the default handling, and every other key, as well as repeated back
        // events, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(popupLayout != null && popupLayout.getVisibility() == View.VISIBLE){
				loadPopupAd();
				adPlaceholder.removeAllViews();
				popupLayout.setVisibility(View.GONE);
				popupVisible = false;
				return false;
			}
			else{
				return super.onKeyDown(keyCode, event);
			}
        }
        return false;
    }

	/**
	 * Reloads the grid for any result, so newly granted storage access lets loadAds use the cached
	 * file and start the download.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		loadAds();
	}

	/**
	 * Unlike onCreate, this makes no network check; each call replaces the static holder list with
	 * two new holders and new requests.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initAdHolders();
	}
}
