/*
 * Renames a file, preferring the native rename loaded from the twigpty library and falling back to
 * an atomic java.nio move when that library cannot be loaded. Paths reach the native call as UTF-8
 * bytes. Failures on both paths surface as an IOException naming source → destination, thrown
 * without a checked-exception declaration.
 */
package com.dormeno.app;

import T2.i;

import android.system.ErrnoException;

import kotlin.text.Charsets;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class TrashMoves {
    public static final TrashMoves INSTANCE = new TrashMoves();
    /**
     * Volatile, so the unlocked check in rename sees the write made inside the lock by another
     * thread.
     */
    public static volatile boolean libraryLoaded;

    /**
     * Returns 0 on success; any other value is treated below as an errno code.
     */
    private final native int nativeRename(byte[] oldPath, byte[] newPath);

    public final void rename(File source, File destination) {
        i.e("source", source);
        i.e("destination", destination);
        if (!libraryLoaded) {
            synchronized (this) {
                // Checked again under the lock so that only one thread loads the library.
                if (!libraryLoaded) {
                    try {
                        System.loadLibrary("twigpty");
                    } catch (UnsatisfiedLinkError e) {
                        // The build ships no libtwigpty: the same rename(2) through java.nio.
                        renameWithoutLibrary(source, destination);
                        // libraryLoaded stays false here, so each later call tries to load the
                        // library again before falling back.
                        return;
                    }
                    libraryLoaded = true;
                }
            }
        }
        String path = source.getPath();
        i.d("getPath(...)", path);
        Charset charset = Charsets.UTF_8;
        byte[] bytes = path.getBytes(charset);
        i.d("getBytes(...)", bytes);
        String path2 = destination.getPath();
        i.d("getPath(...)", path2);
        byte[] bytes2 = path2.getBytes(charset);
        i.d("getBytes(...)", bytes2);
        int nativeRename = nativeRename(bytes, bytes2);
        if (nativeRename != 0) {
            // ErrnoException builds its message from "rename" and the errno value, which is then
            // embedded in the IOException text.
            ErrnoException errnoException = new ErrnoException("rename", nativeRename);
            // The method declares no checked exceptions, so the IOException is thrown unchecked.
            throw sneakyThrow(new IOException(source.getPath() + " → " + destination.getPath() + ": " + errnoException.getMessage(), errnoException));
        }
    }

    /** An atomic rename of source to destination (same volume), as nativeRename does. */
    private static void renameWithoutLibrary(File source, File destination) {
        try {
            // With ATOMIC_MOVE the move throws instead of copying when the rename cannot be done
            // atomically.
            java.nio.file.Files.move(source.toPath(), destination.toPath(), java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw sneakyThrow(new IOException(source.getPath() + " → " + destination.getPath() + ": " + e.getMessage(), e));
        }
    }

    /**
     * T is inferred as RuntimeException at each call site and the cast is erased, so a checked
     * exception passes through undeclared; the return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
