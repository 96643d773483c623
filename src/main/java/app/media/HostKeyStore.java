package app.media;

/**
 * Marker type that the text viewer's own spans carry (font, style, size, colour, underline); it has
 * no members.
 */
public interface HostKeyStore {
}
