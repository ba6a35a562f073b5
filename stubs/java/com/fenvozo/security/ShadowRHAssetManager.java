/*
 * Plain stand-in of the anti-cheat library's asset natives that RHAssetManager declares, for
 * running under Robolectric: a Robolectric shadow (registered in src/test/resources/
 * robolectric.properties) whose methods take the place of those natives, over Android's
 * AssetManager. Opening reads the whole asset and gives a handle (1, 2, ...; 0 when the asset
 * cannot be opened); the other calls read, seek in and close the asset of that handle. Seek's
 * whence counts from the start (-1), the current position (0) or the end (1) and gives the new
 * position, or -1 (nothing moved) for a position outside the asset.
 */
package com.fenvozo.security;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(RHAssetManager.class)
public class ShadowRHAssetManager {
    private static final Map<Long, OpenAsset> assets = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    private static final class OpenAsset {
        final byte[] data;
        int position;

        OpenAsset(byte[] data) {
            this.data = data;
        }
    }

    @Implementation
    protected static long AAsset_Open(AssetManager mgr, String fname, int mode) {
        try (InputStream in = mgr.open(fname, mode)) {
            long handle = nextHandle.getAndIncrement();
            assets.put(handle, new OpenAsset(in.readAllBytes()));
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    @Implementation
    protected static int AAsset_ReadChar(long asset) {
        OpenAsset open = assets.get(asset);
        if (open == null || open.position >= open.data.length) {
            return -1;
        }
        return open.data[open.position++] & 0xff;
    }

    @Implementation
    protected static int AAsset_Read(long asset, byte[] b, int off, int len) {
        OpenAsset open = assets.get(asset);
        if (open == null) {
            return -1;
        }
        if (len == 0) {
            return 0;
        }
        int count = Math.min(len, open.data.length - open.position);
        if (count <= 0) {
            return -1;
        }
        System.arraycopy(open.data, open.position, b, off, count);
        open.position += count;
        return count;
    }

    @Implementation
    protected static long AAsset_Seek(long asset, long offset, int whence) {
        OpenAsset open = assets.get(asset);
        if (open == null) {
            return -1;
        }
        long origin = whence < 0 ? 0 : whence == 0 ? open.position : open.data.length;
        if (origin + offset < 0 || origin + offset > open.data.length) {
            return -1;
        }
        open.position = (int) (origin + offset);
        return open.position;
    }

    @Implementation
    protected static long AAsset_GetLength(long asset) {
        OpenAsset open = assets.get(asset);
        return open == null ? -1 : open.data.length;
    }

    @Implementation
    protected static long AAsset_GetRemainingLength(long asset) {
        OpenAsset open = assets.get(asset);
        return open == null ? -1 : open.data.length - open.position;
    }

    @Implementation
    protected static void AAsset_Close(long asset) {
        assets.remove(asset);
    }
}
