package bramevia.live_wallpaper.photo_animation.exit.exit_adds;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import bramevia.live_wallpaper.photo_animation.R;
import bramevia.live_wallpaper.photo_animation.exit.adapter.AdItemAdapter;
import bramevia.live_wallpaper.photo_animation.exit.c.AdSyncTask;
import bramevia.live_wallpaper.photo_animation.exit.model.AdItem;

import java.util.ArrayList;

/**
 * Exit screen opened by FrontActivity's Back: the saved exit ads in a grid, an exit button that
 * returns RESULT_OK, and a cancel button that returns without it, as Back does.
 */
public class ExitAddsActivity extends Activity {
    ArrayList<AdItem> exitAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_adds);

        // With no saved exit list the file reads as "", which parses to an empty grid.
        AdSyncTask adStore = new AdSyncTask(getApplicationContext(), null);
        exitAds = adStore.parseAdsByType(adStore.readAdsFile(0), 0);
        GridView grid = (GridView) findViewById(R.id.exit_grid);
        grid.setAdapter(new AdItemAdapter(getApplicationContext(), exitAds, 0));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(exitAds.get(i).getPlayStoreLink())));
            }
        });

        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
