package com.fenvozo.security;

import android.system.OsConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Read-only stream over a file descriptor obtained from RHFileManager natives. A descriptor of 0
 * or less means closed.
 */
public class RHFileInputStream extends InputStream
{
    /**
     * Creates a <code>RHFileInputStream</code> by opening the file
     * named by the <code>File</code> object <code>file</code>
     * through the native file manager.
     * <p>
     * First, if there is a security
     * manager, its <code>checkRead</code> method
     * is called with the path represented by the <code>file</code>
     * argument as its argument.
     *
     * @param      file   the file to be opened for reading.
     * @exception  FileNotFoundException  if the path contains a NUL character.
     * @exception  SecurityException      if a security manager exists and its
     *               <code>checkRead</code> method denies read access
     *               to the file.
     * @see        java.io.File#getPath()
     * @see        java.lang.SecurityManager#checkRead(java.lang.String)
     */
    public RHFileInputStream(File file) throws FileNotFoundException {
        String name = (file != null ? file.getPath() : null);
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            security.checkRead(name);
        }

         // A null file or name ends in NullPointerException, not FileNotFoundException.
         if (name == null) {
            throw new NullPointerException();
        }

        // A path containing NUL is rejected here, before it reaches the native open.
        if (isInvalid(name)) {
            throw new FileNotFoundException("Invalid file path");
        }

        // The descriptor returned by the native open is not checked here. If it is 0 or less,
        // every later read fails in ensureOpen with IllegalStateException.
        mFD = RHFileManager.rh_open1(name, OsConstants.O_RDONLY);
        mPath = name;
    }

    /**
     * Creates a <code>RHFileInputStream</code> for the file
     * named by the path <code>name</code>.
     *
     * @param      name   the system-dependent file name.
     * @exception  FileNotFoundException  if the path contains a NUL character.
     * @exception  SecurityException      if a security manager exists and its
     *               <code>checkRead</code> method denies read access to the file.
     * @see        java.lang.SecurityManager#checkRead(java.lang.String)
     */
    public RHFileInputStream(String name) throws FileNotFoundException
    {
        this(name != null ? new File(name) : null);
    }

    // A path is invalid if it contains a NUL character.
    boolean isInvalid(String path) {
        int fromIndex = 0;

        boolean r_value = true;
        int retvalue = path.indexOf('\0', fromIndex);
        if (retvalue < 0) {
            r_value = false;
        } else {
            r_value = true;
        }
        return r_value;
    }

    /**
     * Reads a byte of data from this input stream.
     *
     * @return     the next byte of data, or <code>-1</code> if the end of the
     *             file is reached.
     * @exception  IOException  if an I/O error occurs.
     */
    public final int read() throws IOException
    {
        ensureOpen();
        byte b[] = new byte[1];
        // The byte is masked with 0xff, so byte 0xFF comes back as 255 and cannot be confused with
        // -1, the end-of-stream value.
        return (read(b, 0, 1) != -1) ? b[0] & 0xff : -1;
    }

    /**
     * Reads up to <code>b.length</code> bytes of data from this input
     * stream into an array of bytes.
     *
     * @param      b   the buffer into which the data is read.
     * @return     the result of {@code read(b, 0, b.length)}.
     * @exception  IOException  if an I/O error occurs.
     */
    public final int read(byte b[]) throws IOException
    {
        ensureOpen();
        Objects.requireNonNull(b, "b");
        return read(b, 0, b.length);
    }

    /**
     * Reads up to <code>len</code> bytes of data from this input stream
     * into an array of bytes through the native file manager.
     *
     * @param      b     the buffer into which the data is read.
     * @param      off   the start offset in the destination array
     *                   <code>b</code>
     * @param      len   the maximum number of bytes read.
     * @return     the value returned by the native read.
     * @exception  IOException  if an I/O error occurs.
     */
    public final int read(byte b[], int off, int len) throws IOException
    {
        ensureOpen();
        Objects.requireNonNull(b, "b");
        // The native read's result is returned unchanged, and off and len are not range-checked on
        // the Java side.
        return  RHFileManager.rh_read(mFD, b, off, len);
    }

    /**
     * Skips <code>n</code> bytes by seeking the native file descriptor.
     *
     * @param      n   the number of bytes to be skipped.
     * @return     the number of bytes skipped, as measured by the native seek.
     * @exception  IOException  if an I/O error occurs.
     */
    public final long skip(long n) throws IOException
    {
        ensureOpen();
        long start = RHFileManager.rh_seek(mFD, 0, 0);
        long end = RHFileManager.rh_seek(mFD, n, 0);
        return end - start;
    }

    /**
     * Returns the native estimate of the number of remaining bytes,
     * capped at <code>Integer.MAX_VALUE</code>.
     *
     * @return     an estimate of the number of remaining bytes.
     * @exception  IOException  if an I/O error occurs.
     */
    public final int available() throws IOException
    {
        ensureOpen();
        long len = RHFileManager.rh_available(mFD);
        // The value is clamped to fit the int return type, so anything above 2,147,483,647 is
        // reported as 2,147,483,647.
        return len > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)len;
    }

    /**
     * Closes the native file descriptor if it is open.
     *
     * @exception  IOException  if an I/O error occurs.
     */
    public final void close() throws IOException
    {
        // mFD is zeroed so that a repeated close or finalize does not close the descriptor again.
        if (mFD > 0) {
            RHFileManager.rh_close(mFD);
            mFD = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        // This releases the descriptor if the caller never closes the stream, but only when the
        // object is collected.
        close();
    }

    private void ensureOpen() {
        // Uses the unchecked IllegalStateException, not IOException, once the stream is closed.
        if (mFD <= 0) {
            throw new IllegalStateException("RHFileInputStream is closed");
        }
    }

    private int mFD = 0;
    private String mPath;
}
