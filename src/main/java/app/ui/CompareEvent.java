package app.ui;

/**
 * An event of the folder comparison stream: Progress (counts so far) or DirectoryDone (a directory
 * finished with its status).
 */
public interface CompareEvent {
}
