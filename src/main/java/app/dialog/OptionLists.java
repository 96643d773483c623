package app.dialog;

import app.archive.ArchiveFormat;
import app.archive.CompressLevel;
import enumlist.EnumEntryList;
import enumutil.EnumEntryFactory;

public abstract class OptionLists {
    /**
     * Built once at class load from all constants of ArchiveFormat and CompressLevel.
     */
    public static final EnumEntryList themeOptions = EnumEntryFactory.fromValues(ArchiveFormat.values());
    public static final EnumEntryList styleOptions = EnumEntryFactory.fromValues(CompressLevel.values());
}
