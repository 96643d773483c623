/*
 * Provides one shared ExecutorHolder instance through the static INSTANCE field.
 */
package app.sqlite;

import app.executor.ExecutorHolder;

public final class EmptyDirectory extends ExecutorHolder {
    public static final EmptyDirectory INSTANCE = new EmptyDirectory();
}
