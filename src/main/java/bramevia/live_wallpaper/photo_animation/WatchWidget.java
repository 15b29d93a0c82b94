/*
 * Home-screen widget whose image is wired, on every update, to open SplashScreenActivity.
 */
package bramevia.live_wallpaper.photo_animation;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WatchWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget);

        // Register an onClickListener
        Intent intent = new Intent(context, SplashScreenActivity.class);

        // With request code 0 and flags 0, repeated updates reuse the matching PendingIntent if
        // one already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,intent, 0);

        remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent);
        // Every id gets the same views, so tapping the image on any instance opens SplashScreenActivity.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }
}
