/*
 * Holds every ArchiveFormat and every CompressLevel constant as Kotlin EnumEntries lists, built
 * once when the class loads.
 */
package app.dialog;

import app.archive.ArchiveFormat;
import app.archive.CompressLevel;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public abstract class OptionLists {
    public static final EnumEntries themeOptions = EnumEntriesKt.enumEntries(ArchiveFormat.values());
    public static final EnumEntries styleOptions = EnumEntriesKt.enumEntries(CompressLevel.values());
}
