/*
 * isValidName accepts a sequence only when it is a PrecomputedText instance; the kind goes
 * unchanged to the superclass.
 */
package app.text.span;

import android.text.PrecomputedText;

import app.codec.SubtitleParserFactory;

public final class PrecomputedSpannableChecker extends SubtitleParserFactory
{
    @Override
    public final boolean isValidName(final CharSequence charSequence) {
        return charSequence instanceof PrecomputedText;
    }
    
    public PrecomputedSpannableChecker(final int kind) {
        super(kind);
    }
}
