package app.ui;

/** The part of a file name the batch rename edits (RenameFormatter.renameFiles switches on the
 *  ordinal): 0 the base name, 1 the extension, 2 the whole name. */
public enum FileTypeResolver {
    BASE_NAME,
    EXTENSION,
    FULL_NAME
}
