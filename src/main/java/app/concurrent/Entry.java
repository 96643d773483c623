package app.concurrent;

/** A thread waiting on a Tree's result; entries form a stack through next (FileUtils.onFileMoved /
 *  onFileThreadChanged set next and thread). */
public final class Entry {
    public volatile Thread thread;
    public volatile Entry next;
}
