package app.ui;

import app.archive.Probe;
import app.fs2.XFile;

/**
 * The header of a share session whose sources are read from an archive or a probed listing
 * (ShareTargetChecker.header). Its presence turns the session into an extract. flag is set while
 * the header's own target is to be used instead of the session destination; picking a new
 * destination clears it.
 */
public final class ProbeHeader {
    /** The first file of the header, used for the session label. */
    public XFile first;
    /** The directory the header proposes as destination. */
    public XFile target;
    /** The probed roots; null until the probe ran. */
    public Probe probe;
    /** Whether target is used instead of the session destination. */
    public boolean flag;

    public ProbeHeader(XFile first, XFile target, Probe probe, boolean flag) {
        this.first = first;
        this.target = target;
        this.probe = probe;
        this.flag = flag;
    }
}
