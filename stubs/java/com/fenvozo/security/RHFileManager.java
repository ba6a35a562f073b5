/*
 * Plain stand-in of the anti-cheat library's file natives (RHFileManager), for running under
 * Robolectric. The calls work on real files: each open gives a handle (1, 2, ...; -1 when the file
 * cannot be opened) to a RandomAccessFile, and the other calls work on the file of that handle,
 * answering -1 for a handle that is not open or a failed read or write. Flags and mode are the
 * android.system.OsConstants ones the streams pass (O_RDONLY / O_RDWR, O_CREAT, O_TRUNC, O_APPEND;
 * the mode's permission bits for a file it creates).
 */
package com.fenvozo.security;

import android.system.OsConstants;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class RHFileManager {
    private static final Map<Integer, OpenFile> files = new ConcurrentHashMap<>();
    private static final AtomicInteger nextHandle = new AtomicInteger(1);

    private static final class OpenFile {
        final RandomAccessFile file;
        final boolean append;

        OpenFile(RandomAccessFile file, boolean append) {
            this.file = file;
            this.append = append;
        }
    }

    private RHFileManager() {
    }

    public static int rh_open1(String path, int flags) {
        return rh_open2(path, flags, 0);
    }

    public static int rh_open2(String path, int flags, int mode) {
        File file = new File(path);
        boolean create = !file.exists();
        if (create && (flags & OsConstants.O_CREAT) == 0) {
            return -1;
        }
        boolean readOnly = (flags & OsConstants.O_ACCMODE) == OsConstants.O_RDONLY;
        try {
            RandomAccessFile raf = new RandomAccessFile(file, readOnly ? "r" : "rw");
            if (create) {
                Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
                // OWNER_READ .. OTHERS_EXECUTE are the bits 0400 .. 0001 in that order.
                for (PosixFilePermission permission : PosixFilePermission.values()) {
                    if ((mode & (0400 >> permission.ordinal())) != 0) {
                        permissions.add(permission);
                    }
                }
                Files.setPosixFilePermissions(file.toPath(), permissions);
            }
            if (!readOnly && (flags & OsConstants.O_TRUNC) != 0) {
                raf.setLength(0);
            }
            int handle = nextHandle.getAndIncrement();
            files.put(handle, new OpenFile(raf, (flags & OsConstants.O_APPEND) != 0));
            return handle;
        } catch (IOException | UnsupportedOperationException e) {
            return -1;
        }
    }

    /** Reads up to len bytes into b at off: the count read, or -1 at the end of the file. */
    public static int rh_read(int handle, byte[] b, int off, int len) {
        OpenFile open = files.get(handle);
        if (open == null) {
            return -1;
        }
        try {
            return open.file.read(b, off, len);
        } catch (IOException e) {
            return -1;
        }
    }

    /** Writes len bytes of b from off (at the end of the file when opened to append): len. */
    public static int rh_write(int handle, byte[] b, int off, int len) {
        OpenFile open = files.get(handle);
        if (open == null) {
            return -1;
        }
        try {
            if (open.append) {
                open.file.seek(open.file.length());
            }
            open.file.write(b, off, len);
            return len;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Moves by offset from the start (whence -1), the current position (0) or the end (1), as the
     * asset natives' whence does, and gives the distance moved: what the stream's skip reports.
     */
    public static long rh_seek(int handle, long offset, int whence) {
        OpenFile open = files.get(handle);
        if (open == null) {
            return -1;
        }
        try {
            long position = open.file.getFilePointer();
            long origin = whence < 0 ? 0 : whence == 0 ? position : open.file.length();
            if (origin + offset < 0) {
                return -1;
            }
            open.file.seek(origin + offset);
            return origin + offset - position;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The bytes left from the current position to the end of the file. */
    public static long rh_available(int handle) {
        OpenFile open = files.get(handle);
        if (open == null) {
            return -1;
        }
        try {
            return Math.max(0, open.file.length() - open.file.getFilePointer());
        } catch (IOException e) {
            return -1;
        }
    }

    public static int rh_close(int handle) {
        OpenFile open = files.remove(handle);
        if (open == null) {
            return -1;
        }
        try {
            open.file.close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
