/*
 * Full-screen splash that shows shaded titles, flipping images and a 0 to 100 progress count, then
 * opens FrontActivity and preloads an interstitial ad along the way. After an 800 ms delay a
 * worker thread raises progress by one every stepDelay ms and posts each step to the main thread,
 * which updates the bar and reinstalls the ad listener. Whichever comes first, the ad loading or
 * progress reaching 100, claims launchPending: a loaded ad is shown and closing it opens
 * FrontActivity; otherwise reaching 100 opens it directly. A leave watcher exits the process if
 * the user leaves before 100.
 */
package bramevia.live_wallpaper.photo_animation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import bramevia.live_wallpaper.photo_animation.autofittext.AutofitTextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreenActivity extends AppCompatActivity {

    AutofitTextView tv1;
    AutofitTextView tv2;
    ImageView iv1;
    ImageView iv2;

    private int progress;
    private ProgressBar progressBar;
    private Handler handler = new Handler();
    private TextView progressStatus;
    DisplayMetrics metrics;

    private BitmapShader shader;
    private Bitmap bitmap;

    private ViewFlipper flipper;
    int stepDelay;

    /**
     * Static, so these stay set after this activity finishes and are visible to any class in the
     * package.
     */
    public static CountDownTimer adTimer;
    public static int adShownCount=0;
    public static boolean timerFinished = false;
    /**
     * Starts true; the first of the direct launch or the ad being shown sets it false, so
     * FrontActivity is opened through one path only.
     */
    boolean launchPending = true;

    public static InterstitialAd interstitialAd;
    public static AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        final ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // When connected, each step takes 40 ms, about 4 s for 100 steps plus the 800 ms delay;
        // offline, each step takes 22 ms, about 2.2 s.
        if(networkInfo!=null && networkInfo.isConnectedOrConnecting())
            stepDelay = 40;
        else
            stepDelay = 22;

        adRequest = new AdRequest.Builder().addTestDevice("726F18FA4D28731353510B60D9D3498B").build();
        // The ad starts loading here, so it can be ready before progress reaches 100.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intertitial_id));
        interstitialAd.loadAd(adRequest);

        // 60 s with 50 ms ticks. timerFinished turns true only after a full minute without a
        // restart; start() is called from the listener's onAdClosed().
        adTimer = new CountDownTimer(60000L, 50L){

            public void onTick(long millisUntilFinished)
            {
                // Reset on every 50 ms tick, so a restarted timer clears a true left by the
                // previous run.
                timerFinished = false;
            }

            public void onFinish()
            {
                timerFinished = true;
            }
        };

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        tv1 = (AutofitTextView) findViewById(R.id.tv1);
        tv1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/f1.ttf"));
        tv2 = (AutofitTextView) findViewById(R.id.tv2);
        tv2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/f1.ttf"));

        bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.t45);
        // One shader serves both titles and fills their glyphs with the image, mirrored across and
        // repeated down.
        shader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.REPEAT);

        tv1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv1.getPaint().setShader(shader);

        tv2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv2.getPaint().setShader(shader);

        final LeaveWatcher leaveWatcher = new LeaveWatcher(this);
        iv1 = (ImageView) findViewById(R.id.iv1);
        ViewGroup.LayoutParams params1 = iv1.getLayoutParams();
        // Each image is sized to 40% of the screen height; a 2000 px screen gives 800 px.
        params1.height = (int)(metrics.heightPixels * 0.4);

        iv2 = (ImageView) findViewById(R.id.iv2);
        ViewGroup.LayoutParams params2 = iv2.getLayoutParams();
        params2.height = (int)(metrics.heightPixels * 0.4);

        flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        flipper.setAutoStart(true);
        flipper.setFlipInterval(1300);
        flipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_from_left));

        flipper.startFlipping();


        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressStatus = (TextView) findViewById(R.id.progress_status);

        // Progress starts 800 ms after onCreate; the loop runs on its own thread so its sleeps
        // never block the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override

            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (progress < 100) {
                            progress++;
                            // Update the progress bar and display the
                            // current value
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(progress);
                                    progressStatus.setText(progress + " %");
                                    // A new listener replaces the previous one on every step; all
                                    // of them behave the same.
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed()
                                        {
                                            super.onAdClosed();
                                            Intent i = new Intent(SplashScreenActivity.this, FrontActivity.class);
                                            startActivity(i);
                                            finish();
                                            adShownCount++;
                                            // Restarts the 60 s timer and loads a fresh ad;
                                            // timerFinished then stays false until a minute has
                                            // passed.
                                            adTimer.start();
                                            adRequest = new AdRequest.Builder().addTestDevice("726F18FA4D28731353510B60D9D3498B").build();
                                            interstitialAd.loadAd(adRequest);
                                        }

                                        @Override
                                        public void onAdLoaded()
                                        {
                                            super.onAdLoaded();
                                            // Calls interstitialAd.show() at most once, and only
                                            // while the 100% branch has not already launched
                                            // FrontActivity.
                                            if(launchPending)
                                            {
                                                interstitialAd.show();
                                                launchPending =false;
                                            }
                                        }
                                    });
                                    // At 90 the flipper stops, so the last image stays in place
                                    // for the final steps.
                                    if(progress== 90)
                                        flipper.stopFlipping();
                                    // Reached only if no ad has been shown; finish() removes the
                                    // splash from the back stack.
                                    if(progress == 100 && launchPending)
                                    {
                                        launchPending = false;
                                        Intent i = new Intent(SplashScreenActivity.this, FrontActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            });
                            try {
                                // stepDelay sets the pace; an interrupt is printed and the loop
                                // carries on.
                                Thread.sleep(stepDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }, 800L);

        // leave the app entirely if the splash is abandoned before it finishes
        leaveWatcher.setListener(new LeaveWatcher.Listener(){

            @Override
            public void onLeave() {
                // Either leave event before 100 ends the whole process; from 100 on, the launch
                // goes ahead.
                if(progress<100)
                    System.exit(0);
            }

            @Override
            public void onLongLeave() {
                if(progress<100)
                    System.exit(0);
            }
        });
        leaveWatcher.start();
    }

    /**
     * Empty, so Back cannot dismiss the splash.
     */
    public void onBackPressed(){}
}
