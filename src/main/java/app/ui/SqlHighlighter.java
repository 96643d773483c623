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
        syntaxLanguage = SyntaxHighlighter.loadLanguage("query.sql");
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
        return SyntaxHighlighter.buildSpannable(text, (linePreview && !SyntaxHighlighter.isHighlightable(text)) ? kotlin.collections.EmptyList.INSTANCE : SyntaxHighlighter.tokenize(sql, queryTemplate), themeFor(context));
    }

    public static EditorTheme themeFor(Context context) {
        // uiMode night mask (0x30) equal to night-yes (0x20) picks the theme at index 1
        return (EditorTheme) SyntaxHighlighter.themes.get((context.getResources().getConfiguration().uiMode & 48) == 32 ? 1 : 2);
    }
}
