package com.fenvozo.security;

import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Opens assets through the rhcore native library, and each returned stream wraps a native asset
 * handle.
 */
public class RHAssetManager {
    private AssetManager asset_manager;

    static {
        try {
            System.loadLibrary("rhcore");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
  // native methods
    private static native long AAsset_Open(AssetManager mgr, String fname, int mode);
    private static native int AAsset_ReadChar(long asset);
    private static native int AAsset_Read(long asset, byte[] b, int off, int len);
    private static native long AAsset_Seek(long asset, long offset, int whence);
    private static native long AAsset_GetLength(long asset);
    private static native long AAsset_GetRemainingLength(long asset);
    private static native void AAsset_Close(long asset);

    // constructor
    public RHAssetManager(AssetManager manager) {
        asset_manager = manager;
    }

    // AssetManager.open method.
    public InputStream open(String fileName) throws IOException {
        // Defaults to streaming access.
        return open(fileName, AssetManager.ACCESS_STREAMING);
    }

    public InputStream open(String fileName, int accessMode) throws IOException {
        Objects.requireNonNull(fileName, "fileName");

        // Opening is serialized on this manager instance.
        synchronized (this) {
            long asset = AAsset_Open(asset_manager, fileName, accessMode);
            // A zero handle means the native open failed, and it is reported as
            // FileNotFoundException.
            if (asset == 0) {
                throw new FileNotFoundException(fileName);
            }
            return new RHAssetInputStream(asset);
        }
    }

    /**
     * Stream over a native asset handle. A handle of 0 marks the stream as closed.
     */
    public final class RHAssetInputStream extends InputStream {

        /**
         * Wraps a native asset opened by {@link RHAssetManager#open(String, int)}.
         */
        private RHAssetInputStream(long asset) {
            mAssetNativePtr = asset;
            // The asset length is read once, when the stream is created.
            mLength = AAsset_GetLength(mAssetNativePtr);
        }

        /**
         * @return Returns a token representing the underlying native asset.
         */
        public final long getAsset() {
            return mAssetNativePtr;
        }

        /**
         * Reads a single byte from the stream.
         *
         * @return the byte read, or -1 if end of stream
         */
        public final int read() throws IOException {
            ensureOpen();
            return AAsset_ReadChar(mAssetNativePtr);
        }

        /**
         * Reads bytes from the stream.
         *
         * @param b the buffer into which the data is read
         * @return the number of bytes read, or -1 if end of stream
         */
        public final int read(byte[] b) throws IOException {
            ensureOpen();
            Objects.requireNonNull(b, "b");
            return AAsset_Read(mAssetNativePtr, b, 0, b.length);
        }

        /**
         * Reads bytes from the stream.
         *
         * @param b the buffer into which the data is read
         * @param off beginning offset in buffer of where to store data
         * @param len maximum number of bytes to read
         * @return the number of bytes read
         */
        public final int read(byte[] b, int off, int len) throws IOException {
            ensureOpen();

            Objects.requireNonNull(b, "b");
            return AAsset_Read(mAssetNativePtr, b, off, len);
        }

        /**
         * Skips n bytes, limited to the length of the asset.
         */
        public final long skip(long n) throws IOException {
            ensureOpen();
            long pos = AAsset_Seek(mAssetNativePtr, 0, 0);
            if ((pos + n) > mLength) {
                n = mLength - pos;
            }
            if (n > 0) {
                AAsset_Seek(mAssetNativePtr, n, 0);
            }
            return n;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final boolean markSupported() {
            return true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final int available() throws IOException {
            ensureOpen();
            long len = AAsset_GetRemainingLength(mAssetNativePtr);
            // The remaining length is clamped because available returns an int. For example,
            // 3,000,000,000 remaining bytes is reported as 2,147,483,647.
            return len > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)len;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void mark(int readlimit) {
            ensureOpen();
            mMarkPos = AAsset_Seek(mAssetNativePtr, 0, 0);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void reset() throws IOException {
            ensureOpen();
            AAsset_Seek(mAssetNativePtr, mMarkPos, -1);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void close() throws IOException {
            // The handle is zeroed after the first close, so a second close or finalize does not
            // close it again.
            if (mAssetNativePtr != 0) {
                AAsset_Close(mAssetNativePtr);
                mAssetNativePtr = 0;
            }
        }

        @Override
        protected void finalize() throws Throwable
        {
            // This releases the native handle if a caller never closes the stream. It only runs
            // when the object is collected, so it may run late.
            close();
        }

        /**
         * After close, every operation except close throws the unchecked IllegalStateException
         * rather than IOException.
         */
        private void ensureOpen() {
            if (mAssetNativePtr == 0) {
                throw new IllegalStateException("RHAssetInputStream is closed");
            }
        }

        private long mAssetNativePtr;
        private long mLength;
        private long mMarkPos;
    }
}
