package bramevia.live_wallpaper.photo_animation.exit.d;

/**
 * Told by AdSyncTask each time it has written one of the saved ad lists.
 */
public interface AdListener {
    void onExitAdsUpdated();

    void onMainAdsUpdated();

    void onShareAdsUpdated();
}
