/*
 * Groups one file with its EcnrSigner lane, a growable list of items for them and an AtomicBoolean
 * active flag that starts out true.
 */
package app.ui;

import app.fs2.XFile;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PendingLane {
    public final XFile file;
    public final EcnrSigner lane;
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final ArrayList items = new ArrayList();

    public PendingLane(XFile xFile, EcnrSigner lane) {
        T2.i.e("lane", lane);
        this.file = xFile;
        this.lane = lane;
    }
}
