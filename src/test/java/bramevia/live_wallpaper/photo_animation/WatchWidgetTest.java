/*
 * Checks that the app declares exactly one home-screen widget receiver, WatchWidget, whose
 * provider XML uses R.layout.widget. The test then binds two widget ids and sends the update
 * broadcast as a launcher would. Finally it checks that each widget shows an image and that
 * tapping it starts SplashScreenActivity exactly once.
 */
package bramevia.live_wallpaper.photo_animation;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WatchWidgetTest {
    /**
     * The Android XML namespace, needed to read android: attributes by name from the provider XML.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    @Test
    public void launcherAddsWidgetAndTapOnImageOpensApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        // GET_META_DATA is needed here; without it, loadXmlMetaData below finds no provider
        // metadata to open.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA);
        assertEquals(1, receivers.size());
        ActivityInfo receiver = receivers.get(0).activityInfo;
        assertEquals(WatchWidget.class.getName(), receiver.name);
        // The next loop skips the document start and any whitespace until it reaches the root
        // element.
        XmlResourceParser info = receiver.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (info.next() != XmlPullParser.START_TAG) ;
        assertEquals("appwidget-provider", info.getName());
        assertEquals(R.layout.widget, info.getAttributeResourceValue(ANDROID, "initialLayout", 0));

        // The launcher binds two ids to the provider, then the system sends the update.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int[] ids = {1, 2};
        for (int id : ids)
            widgets.bindAppWidgetId(id, new ComponentName(app, receiver.name));
        // The extra names both bound ids, so a single update broadcast has to fill both widgets.
        app.sendBroadcast(update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        // Delivery is queued on the main looper, so idling runs the receiver's update before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : ids) {
            // getViewFor returns the view built from the RemoteViews last given to this id.
            ImageView image = widgets.getViewFor(id).findViewById(R.id.image);
            assertNotNull(image.getDrawable());
            image.performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
            // The started activity is recorded on the application, and an empty queue after it
            // shows that one tap starts exactly one activity.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
