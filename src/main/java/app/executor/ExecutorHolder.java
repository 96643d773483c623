package app.executor;

/**
 * What a web share serves: one chosen folder (app.sqlite.DirectoryLink) or no particular folder
 * (app.sqlite.EmptyDirectory, the one shared instance).
 */
public abstract class ExecutorHolder {
}
