package com.fenvozo.security;

import android.system.OsConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Write stream over a file descriptor obtained from RHFileManager natives. A descriptor of 0 or
 * less means closed.
 */
public class RHFileOutputStream extends OutputStream
{
    /**
     * Creates a file output stream to write to the file represented by
     * the specified <code>File</code> object. If the second argument is
     * <code>true</code>, then bytes will be written to the end of the file,
     * otherwise the file is truncated.
     * <p>
     * First, if there is a security manager, its <code>checkWrite</code>
     * method is called with the path represented by the <code>file</code>
     * argument as its argument.
     *
     * @param      file     the file to be opened for writing.
     * @param      append   if <code>true</code>, then bytes will be written
     *                      to the end of the file rather than the beginning
     * @exception  FileNotFoundException  if the path contains a NUL character.
     * @exception  SecurityException      if a security manager exists and its
     *               <code>checkWrite</code> method denies write access
     *               to the file.
     * @see        java.lang.SecurityManager#checkWrite(java.lang.String)
     */
    public RHFileOutputStream(File file, boolean append) throws FileNotFoundException
    {
        String name = (file != null ? file.getPath() : null);
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            security.checkWrite(name);
        }

        // A null file or name ends in NullPointerException, not FileNotFoundException.
        if (name == null) {
            throw new NullPointerException();
        }

        // A path containing NUL is rejected here, before it reaches the native open.
        if (isInvalid(name)) {
            throw new FileNotFoundException("Invalid file path");
        }

        // The file is opened read-write and created if missing. With append it is written at the
        // end, otherwise existing content is truncated. A newly created file gets mode
        // S_IRUSR|S_IWUSR, which is 0400|0200 = 0600, so only the owner can read and write it.
        mFD = RHFileManager.rh_open2(name,
                                     OsConstants.O_RDWR | OsConstants.O_CREAT | (append ? OsConstants.O_APPEND : OsConstants.O_TRUNC),
                                     OsConstants.S_IWUSR | OsConstants.S_IRUSR);
        mPath = name;
    }

    /**
     * Creates a file output stream to write to the file with the specified
     * name, truncating it.
     *
     * @param      name   the system-dependent filename
     * @exception  FileNotFoundException  if the path contains a NUL character.
     * @exception  SecurityException      if a security manager exists and its
     *               <code>checkWrite</code> method denies write access
     *               to the file.
     * @see        java.lang.SecurityManager#checkWrite(java.lang.String)
     */
    public RHFileOutputStream(String name) throws FileNotFoundException
    {
        // The single-argument constructors always truncate, because they pass append as false.
        this((name != null ? new File(name) : null), false);
    }

    /**
     * Creates a file output stream to write to the file with the specified
     * name. If the second argument is <code>true</code>, then
     * bytes will be written to the end of the file rather than the beginning.
     *
     * @param     name     the system-dependent file name
     * @param     append   if <code>true</code>, then bytes will be written
     *                   to the end of the file rather than the beginning
     * @exception  FileNotFoundException  if the path contains a NUL character.
     * @exception  SecurityException      if a security manager exists and its
     *               <code>checkWrite</code> method denies write access
     *               to the file.
     * @see        java.lang.SecurityManager#checkWrite(java.lang.String)
     */
    public RHFileOutputStream(String name, boolean append) throws FileNotFoundException
    {
        this((name != null ? new File(name) : null), append);
    }

    /**
     * Creates a file output stream to write to the file represented by
     * the specified <code>File</code> object, truncating it.
     *
     * @param      file   the file to be opened for writing.
     * @exception  FileNotFoundException  if the path contains a NUL character.
     * @exception  SecurityException      if a security manager exists and its
     *               <code>checkWrite</code> method denies write access
     *               to the file.
     * @see        java.io.File#getPath()
     * @see        java.lang.SecurityException
     * @see        java.lang.SecurityManager#checkWrite(java.lang.String)
     */
    public RHFileOutputStream(File file) throws FileNotFoundException
    {
        this(file, false);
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
     * Writes the specified byte to this file output stream. Implements
     * the <code>write</code> method of <code>OutputStream</code>.
     *
     * @param      b   the byte to be written.
     * @exception  IOException  if an I/O error occurs.
     */
    public void write(int b) throws IOException
    {
        // Only the low 8 bits of b are written. For example, 0x1FF writes the byte 0xFF.
        write(new byte[] { (byte)b}, 0, 1);
    }

    /**
     * Writes <code>b.length</code> bytes from the specified byte array
     * to this file output stream.
     *
     * @param      b   the data.
     * @exception  IOException  if an I/O error occurs.
     */
    public void write(byte b[]) throws IOException
    {
        ensureOpen();
        Objects.requireNonNull(b, "b");
        write(b, 0, b.length);
    }

    /**
     * Writes <code>len</code> bytes from the specified byte array
     * starting at offset <code>off</code> to this file output stream.
     *
     * @param      b     the data.
     * @param      off   the start offset in the data.
     * @param      len   the number of bytes to write.
     * @exception  IOException  if an I/O error occurs.
     */
    public void write(byte b[], int off, int len) throws IOException
    {
        ensureOpen();
        Objects.requireNonNull(b, "b");
        // Data goes straight to the native write with no buffering on the Java side, and off and
        // len are not range-checked here.
        RHFileManager.rh_write(mFD, b, off, len);
    }

    /**
     * Closes the native file descriptor if it is open. This file output
     * stream may no longer be used for writing bytes.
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
        // After close, every write throws the unchecked IllegalStateException rather than
        // IOException.
        if (mFD <= 0) {
            throw new IllegalStateException("RHFileOutputStream is closed");
        }
    }

    private int mFD = 0;
    private String mPath;

}
