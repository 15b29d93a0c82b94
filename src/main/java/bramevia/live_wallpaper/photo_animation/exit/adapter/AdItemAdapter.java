package bramevia.live_wallpaper.photo_animation.exit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bramevia.live_wallpaper.photo_animation.R;
import bramevia.live_wallpaper.photo_animation.exit.model.AdItem;

import java.util.ArrayList;

/**
 * Grid cells for a list of promoted apps: the icon saved on the phone when it decodes, else a
 * placeholder, and the app's name. The type names the list (0 exit, 1 main, 2 share); every list
 * uses the same cell.
 */
public class AdItemAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AdItem> items;

    public AdItemAdapter(Context context, ArrayList<AdItem> items, int type) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null)
            cell = LayoutInflater.from(context).inflate(R.layout.ad_item, parent, false);
        AdItem item = items.get(position);
        ImageView icon = (ImageView) cell.findViewById(R.id.ad_icon);
        Bitmap bitmap = item.getLocalIconPath() == null ? null : BitmapFactory.decodeFile(item.getLocalIconPath());
        if (bitmap != null)
            icon.setImageBitmap(bitmap);
        else
            icon.setImageResource(R.drawable.slectpic);
        ((TextView) cell.findViewById(R.id.ad_name)).setText(item.getAppName());
        return cell;
    }
}
