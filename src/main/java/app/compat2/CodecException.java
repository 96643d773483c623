/*
 * Signals a malformed protocol payload; Codec wraps buffer underflow in it and rethrows it
 * unchecked.
 */
package app.compat2;

import app.codec.SubtitleParserFactory;
import app.common.ProtocolException;

public final class CodecException extends ProtocolException {

    public static final SubtitleParserFactory TYPE_CODE = new SubtitleParserFactory(29);

    public ErrorInfo info;

    public CodecException(String str) {
        super(str);
    }

    public CodecException(Throwable th) {
        super(th);
    }
}
