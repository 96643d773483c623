package app.dialog;

/** The kind of a group of rows on the app info card (signature, components, shortcuts). */
public enum GroupKind {
    SIGNATURE,
    ACTIVITIES,
    SHORTCUTS,
    SERVICES,
    RECEIVERS,
    PROVIDERS
}
