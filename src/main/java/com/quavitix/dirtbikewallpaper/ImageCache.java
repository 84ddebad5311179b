/*
 * Process-wide loader for asset images. getInstance hands out one ImageCache built on the
 * application context. loadDrawable answers from an LruCache, or else queues a decode on a
 * background thread that stores the drawable and hands it to the request on the main thread. A
 * null return means the image is pending.
 */
package com.quavitix.dirtbikewallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them in a memory cache.
 */
public class ImageCache {
    private static ImageCache instance;
    private final Resources resources;
    /**
     * There is one worker thread, so decodes run one at a time in the order they were queued.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        this.resources = context.getResources();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return The cached drawable, or null while it loads; the request gets it once decoded
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadRequest request) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two calls for the same uncached path both queue a decode, and the later result replaces
        // the earlier one in the cache.
        executor.execute(() -> {
            try (InputStream in = resources.getAssets().open(assetPath)) {
                BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                cache.put(assetPath, drawable);
                new Handler(Looper.getMainLooper()).post(() -> request.onImageLoaded(drawable));
            } catch (IOException e) {
                // A missing or unreadable asset is only logged; the request is never called back.
                e.printStackTrace();
            }
        });
        return null;
    }
}
