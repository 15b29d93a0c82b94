package bramevia.live_wallpaper.photo_animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the user leaves the app through the home key (onLeave) or the recent
 * apps key (onLongLeave), as reported by the system's close-system-dialogs broadcast.
 */
public class LeaveWatcher {

	public interface Listener {
		void onLeave();

		void onLongLeave();
	}

	private final Context context;
	private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private Listener listener;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra("reason");
			if (reason == null || listener == null)
				return;
			if (reason.equals("homekey"))
				listener.onLeave();
			else if (reason.equals("recentapps"))
				listener.onLongLeave();
		}
	};

	public LeaveWatcher(Context context) {
		this.context = context;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void start() {
		context.registerReceiver(receiver, filter);
	}
}
