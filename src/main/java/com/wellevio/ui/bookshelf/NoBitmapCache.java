/*
 * Volley ImageLoader cache that always misses: every getBitmap returns null and putBitmap discards
 * its bitmap, so ImageLoader sends a new request for each image.
 */
package com.wellevio.ui.bookshelf;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

// Image cache that never keeps anything
final class NoBitmapCache implements ImageLoader.ImageCache {
    NoBitmapCache(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final Bitmap getBitmap(String s) {
        return null;
    }

    @Override
    public final void putBitmap(String s, Bitmap bitmap) {
    }
    private final BookshelfUtil bookshelfUtil;
}
