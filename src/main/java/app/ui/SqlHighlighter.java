package app.ui;

import android.content.Context;
import android.text.SpannableString;

/**
 * The SQL template is loaded once when the class initializes.
 */
public abstract class SqlHighlighter {

    public static final SyntaxLanguage queryTemplate;

    static {
        SyntaxLanguage syntaxLanguage;
        syntaxLanguage = SyntaxHighlighter.INSTANCE.detectLanguage("query.sql");
        // A missing "query.sql" language makes class initialization fail, so every use of this
        // class fails after that.
        if (syntaxLanguage == null) {
            throw new IllegalStateException("Required value was null.");
        }
        queryTemplate = syntaxLanguage;
    }

    public static SpannableString highlight(Context context, String sql, boolean linePreview) {
        T2.i.e("sql", sql);
        // Line previews flatten line breaks; tokens are still taken from the original text.
        String text = sql;
        if (linePreview) {
            text = b3.r_2.z0(b3.r_2.z0(sql, '\n', ' '), '\r', ' ');
        }
        SpannableString spannable = new SpannableString(text);
        SyntaxHighlighter.INSTANCE.applyHighlights(spannable, (linePreview && !isHighlightable(text)) ? kotlin.collections.EmptyList.INSTANCE : SyntaxHighlighter.INSTANCE.tokenize(sql, queryTemplate), themeFor(context));
        return spannable;
    }

    public static EditorTheme themeFor(Context context) {
        // uiMode night mask (0x30) equal to night-yes (0x20) picks the theme at index 1
        return (EditorTheme) SyntaxHighlighter.themes.get((context.getResources().getConfiguration().uiMode & 48) == 32 ? 1 : 2);
    }

    /** A line preview is only highlighted while it is short enough to tokenize on the UI thread. */
    public static boolean isHighlightable(String text) {
        return text.length() <= MAX_PREVIEW_HIGHLIGHT;
    }

    public static final int MAX_PREVIEW_HIGHLIGHT = 4096;
}
