package bramevia.live_wallpaper.photo_animation.exit.listener;

import bramevia.live_wallpaper.photo_animation.exit.d.AdListener;

/**
 * FrontActivity's view of the sync: the main list written means its ads are ready, the share
 * list written means the main ads have been shown, and the exit list written completes them.
 */
public abstract class MainAdsListener implements AdListener {

    public abstract void onAdsReady();

    public abstract void onMainAdsShown();

    public abstract void onMainAdsCompleted();

    @Override
    public void onMainAdsUpdated() {
        onAdsReady();
    }

    @Override
    public void onShareAdsUpdated() {
        onMainAdsShown();
    }

    @Override
    public void onExitAdsUpdated() {
        onMainAdsCompleted();
    }
}
