package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the companion host's native image codec, which can't be had here: encodes the
 * bitmap as lossy WebP at the given quality, which keeps its alpha.
 */
public class ScupSpiCodec {
    /**
     * Returns the encoded bytes, or null when the bitmap can't be encoded.
     */
    public static byte[] encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.WEBP, quality, out)) {
            return null;
        }
        return out.toByteArray();
    }
}
