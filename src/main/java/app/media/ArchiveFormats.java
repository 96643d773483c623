/*
 * Holds an EnumEntries value built from every ArchiveFormat constant.
 */
package app.media;

import app.archive.ArchiveFormat;

public abstract class ArchiveFormats {

  public static final kotlin.enums.EnumEntries FORMATS = l3.l_2.y(ArchiveFormat.values());
}
