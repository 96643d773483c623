package com.dormeno.app;

import android.os.ParcelFileDescriptor;

import app.fs2.FileSystem;
import app.fs2.XFile;

import java.io.InputStream;

/**
 * StreamProvider's reader thread: copies a file's content into the write end of a pipe whose read
 * end the provider handed to the caller (was TaskRunnable2 kind 0).
 */
public final class StreamPipeWriter implements java.lang.Runnable {
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * descriptors must hold the write end at index 1.
     */
    public StreamPipeWriter(StreamProvider streamProvider, ParcelFileDescriptor[] descriptors, FileSystem fileSystem, XFile xFile) {
        this.first = descriptors;
        this.second = fileSystem;
        this.third = xFile;
    }

    @Override
    public final void run() {
        // Pipe the file's content into the write end of the descriptor pair.
        ParcelFileDescriptor[] descriptors = (ParcelFileDescriptor[]) this.first;
        FileSystem fileSystem = (FileSystem) this.second;
        XFile xFile = (XFile) this.third;
        try {
            // Index 1 must be the write end of the pair. Closing the sink also closes that
            // descriptor.
            ParcelFileDescriptor descriptor = descriptors[1];
            ParcelFileDescriptor.AutoCloseOutputStream sink = new ParcelFileDescriptor.AutoCloseOutputStream(descriptor);
            try {
                InputStream input = fileSystem.openInputStream(xFile);
                try {
                    a.a_2.o(input, sink, 1048576);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        u.g_2.v(input, th);
                        throw th2;
                    }
                }
                // The input is closed before the sink. Any failure is passed to T3.d_2.t
                // and run() returns normally.
                u.g_2.v(input, null);
            } catch (Throwable th3) {
                try {
                    throw th3;
                } catch (Throwable th4) {
                    u.g_2.v(sink, th3);
                    throw th4;
                }
            }
            u.g_2.v(sink, null);
        } catch (Throwable th5) {
            T3.d_2.t(th5);
        }
        return;
    }
}
