package bramevia.live_wallpaper.photo_animation;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The wallpaper host's part under Robolectric: a surface whose canvas draws into a bitmap, and
 * start, which runs LeafFallingService1 as the wallpaper picker does. Give ShadowEngine and
 * ShadowWallpaperManager to @Config(shadows = ...).
 */
class WallpaperHost extends ShadowSurfaceView.FakeSurfaceHolder {
    final Bitmap bitmap;
    /** Canvases posted so far. */
    int frames;
    LeafFallingService1 service;

    WallpaperHost(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Canvas lockCanvas() {
        return new Canvas(bitmap);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        frames++;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Service created, engine created and given this surface, surface created, changed to the
     * bitmap's size, shown. The engine then draws on its own Handler loop (the main looper).
     */
    WallpaperService.Engine start() {
        service = Robolectric.buildService(LeafFallingService1.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(this);
        engine.onSurfaceCreated(this);
        engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** As on a device, the engine's getSurfaceHolder() is the holder its onCreate was given. */
    @Implements(WallpaperService.Engine.class)
    public static class ShadowEngine {
        private SurfaceHolder holder;

        @Implementation
        protected void onCreate(SurfaceHolder surfaceHolder) {
            holder = surfaceHolder;
        }

        @Implementation
        protected SurfaceHolder getSurfaceHolder() {
            return holder;
        }
    }

    /**
     * Replaces Robolectric's own WallpaperManager shadow, which can't load on SDK 35 here (it names
     * android.app.wallpaper.WallpaperDescription, an SDK 36 class), so the real manager runs.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaperManager {
    }
}
