/*
 * Decodes a picked image at reduced size and writes bitmaps to a file as PNG.
 */
package com.zensadex.solitaire.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zensadex.solitaire.AppContext;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {

    /**
     * Decodes the image at uri, sampled down by powers of two while both sides stay at least
     * maxPx. Returns null when it cannot be decoded.
     */
    public static Bitmap decodeBitmap(Uri uri, int maxPx) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass reads the image size without allocating pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = AppContext.context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        // For a 4000x3000 image with maxPx 1000, sample 1 gives halves of 2000x1500, so the sample
        // becomes 2. The next halves are 1000x750, and 750 < 1000 stops the loop, so the image
        // decodes at 2000x1500.
        while (options.outWidth / (sample * 2) >= maxPx && options.outHeight / (sample * 2) >= maxPx) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The first stream was consumed by the bounds pass, so the uri is opened again.
        try (InputStream in = AppContext.context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
