/*
 * ViewModel that holds one mutable, nullable selected-text string.
 */
package app.media;

public final class TextViewModel extends androidx.lifecycle.ViewModel {
    public String selectedText;
}
