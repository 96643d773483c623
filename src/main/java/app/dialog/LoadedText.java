package app.dialog;

import java.nio.charset.Charset;

/** A text file as the text viewer loaded it: decoded text, the charset used and the raw bytes read. */
public final class LoadedText {
    public final String text;
    public final Charset charset;
    public final byte[] bytes;
    public final boolean writable;
    public final boolean tooLarge;

    public LoadedText(String text, Charset charset, byte[] bytes, boolean writable, boolean tooLarge) {
        this.text = text;
        this.charset = charset;
        this.bytes = bytes;
        this.writable = writable;
        this.tooLarge = tooLarge;
    }

    public final String getText() {
        return this.text;
    }

    public final Charset getCharset() {
        return this.charset;
    }

    public final byte[] getBytes() {
        return this.bytes;
    }

    public final boolean getWritable() {
        return this.writable;
    }

    public final boolean getTooLarge() {
        return this.tooLarge;
    }
}
