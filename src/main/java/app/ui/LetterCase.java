package app.ui;

/** Letter case of the batch rename (RenameFormatter.renameFiles switches on the ordinal):
 *  0 keep (numbering / find-replace run), 1 lower, 2 upper, 3 each word capitalized. */
public enum LetterCase {
    KEEP,
    LOWER,
    UPPER,
    TITLE
}
