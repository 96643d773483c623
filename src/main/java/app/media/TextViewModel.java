package app.media;

public final class TextViewModel extends androidx.lifecycle.U_2 {
    /**
     * Null until something assigns it.
     */
    public String selectedText;
}
