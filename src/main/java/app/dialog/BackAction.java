package app.dialog;

/**
 * What the back button does at the top of the main screen, stored by constant name under the
 * "back_action" preference. Ordinals are the settings spinner positions: CLOSE (default back
 * handling), EXIT (ask before exiting), UP_CLOSE and UP_EXIT (go up while the listing has a parent,
 * then close or ask before exiting).
 */
public enum BackAction {
    CLOSE,
    EXIT,
    UP_CLOSE,
    UP_EXIT;

    /** The constants in declaration order, for index lookups and name matching. */
    public static final kotlin.enums.EnumEntries<BackAction> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
