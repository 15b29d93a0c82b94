package bramevia.live_wallpaper.photo_animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the crop chooser dialog: one per MenuEntry, showing its icon and title. The dialog maps
 * the tapped position back to the entry's intent itself.
 */
public class AppChoiceAdapter extends ArrayAdapter<MenuEntry> {
	private final LayoutInflater inflater;

	public AppChoiceAdapter(Context context, ArrayList<MenuEntry> entries) {
		super(context, R.layout.app_choice_row, entries);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: inflater.inflate(R.layout.app_choice_row, parent, false);
		MenuEntry entry = getItem(position);
		((ImageView) row.findViewById(R.id.app_choice_icon)).setImageDrawable(entry.icon);
		((TextView) row.findViewById(R.id.app_choice_title)).setText(entry.title);
		return row;
	}
}
