/*
 * Static EnumEntries over every CompressLevel value, built once by Y.i.z.
 */
package app.ui;

import app.archive.CompressLevel;

public abstract class EnumEntriesHolder {
    public static final kotlin.enums.EnumEntries entries = Y.i.z(CompressLevel.values());
}
