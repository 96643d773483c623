package app.dialog;

import kotlin.enums.EnumEntries;

/**
 * What a website may do with a permission (microphone, camera, location): ask each time, allow or
 * deny. The order is the order of the settings spinners; value is the text saved with the site.
 */
public enum PermissionState {
    ASK("ask"),
    ALLOW("allow"),
    DENY("deny");

    /** All constants in declaration order (the spinner positions). */
    public static final EnumEntries<PermissionState> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public final String value;

    PermissionState(String value) {
        this.value = value;
    }
}
