/*
 * Given the SavedLocation where a TextViewerActivity's text was written, points the activity at
 * the saved file and rebuilds the state that depends on its name. The constructor captures the
 * activity, the written bytes (columnName), the charset (filters), the original bytes (signal) and
 * the text (tableName). invoke moves them into the activity and re-derives the syntax language,
 * preview and highlighting flags from the new file name. It then refreshes the typeface, menu,
 * title and subtitle.
 */
package com.dormeno.app.ui;

import app.dialog.EncodingCache;
import app.fs2.XFile;
import app.ui.SavedLocation;
import app.ui.SyntaxHighlighter;
import app.ui.SyntaxLanguage;
import app.ui.TextViewerMenuListener;
import com.dormeno.app.ui.CodeEditText;
import com.dormeno.app.ui.TextViewerActivity;
import android.app.ActivityManager;
import android.graphics.Typeface;
import android.text.Editable;
import java.nio.charset.Charset;
import java.util.Locale;
import kotlin.collections.EmptyList;
import kotlin.collections.builders.ListBuilder;
import java.util.List;

import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Applies a saved location to a TextViewerActivity after its text was written (was ColumnStatsTask
 * mode 1, which R8 merged into the SQLite column statistics). Nothing in the program creates it.
 */
public final class SavedTextApplier extends Lambda implements Function1 {
    public final int mode;
    public final Object table;
    public final String tableName;
    public final Object filters;
    public final java.io.Serializable columnName;
    public final Object signal;

    public SavedTextApplier(TextViewerActivity activity, byte[] contentBytes, Charset charset, byte[] originalBytes, String text) {
        super(1);
        mode = 1;
        this.table = activity;
        this.columnName = contentBytes;
        this.filters = charset;
        this.signal = originalBytes;
        this.tableName = text;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.mode) {
            case 1: {
                SavedLocation saved = (SavedLocation) arg;
                Intrinsics.e("saved", saved);
                long contentLength = ((byte[]) this.columnName).length;
                // The saved file is taken again through XFile.copy, passing the length of the
                // written bytes among its arguments.
                XFile file = XFile.copy(saved.file, null, null, false, contentLength, 0L, false, false, null, false, null, null, 8183);
                TextViewerActivity activity = (TextViewerActivity) this.table;
                activity.currentFile = file;
                XFile saveFile = activity.saveFile = saved.directory;
                activity.fileName = file.getName();
                Charset charset = (Charset) this.filters;
                activity.charset = charset;
                activity.originalBytes = (byte[]) this.signal;
                // A detected charset is replaced by the one used for writing, so the encoding
                // remembered below matches the file; when no charset was detected, null is
                // remembered.
                if (activity.detectedCharset != null) {
                    activity.detectedCharset = charset;
                }
                EncodingCache.INSTANCE.remember(activity, activity.currentFile, activity.detectedCharset);
                String str = this.tableName;
                activity.contentText = str;
                String lowerCase = str.toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", lowerCase);
                activity.searchableText = lowerCase;
                CodeEditText editor = activity.b.editor;
                // isModified stays true only when the editor's current text differs from the text
                // that was written.
                activity.isModified = !String.valueOf(editor.getText()).equals(str);
                // From now on the activity's intent names the saved file, its save folder and edit
                // mode instead of what it was started with.
                activity.getIntent().putExtra("scheme", activity.currentFile.scheme).putExtra("path", activity.currentFile.path).putExtra("name", activity.fileName).putExtra("save_parent", saveFile.path).putExtra("edit", true);
                activity.setTaskDescription(new ActivityManager.TaskDescription(activity.fileName));
                SyntaxLanguage syntaxLanguage = SyntaxHighlighter.forFileName(activity.fileName);
                activity.language = syntaxLanguage;
                activity.highlightEnabled = syntaxLanguage != null;
                // The proportional font is used only for a language with supportsPreview; with no
                // language, both flags are false.
                activity.proportionalFont = syntaxLanguage != null && syntaxLanguage.supportsPreview;
                // Takes the text after the last dot, or an empty string when there is none; for
                // example, "Page.HTM" gives "htm", so isMarkdown and previewable become true.
                String extension = StringsKt.substringAfterLast(activity.fileName, '.', "").toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", extension);
                boolean isHtml = extension.equals("html") || extension.equals("htm");
                activity.isMarkdown = isHtml;
                activity.previewable = isHtml || activity.proportionalFont;
                // A pending return to preview is kept only when the new file can still be
                // previewed.
                activity.returnToPreview = activity.returnToPreview && activity.previewable;
                // highlight while typing only for reasonably small texts
                activity.liveHighlight = activity.highlightEnabled && str.length() <= 102400;
                activity.renderSequence++;
                List list = EmptyList.INSTANCE;
                // Keywords are emptied, and the editor's text is highlighted again with that empty
                // list and the current theme.
                activity.keywords = list;
                Typeface typeface = activity.proportionalFont ? Typeface.DEFAULT : Typeface.MONOSPACE;
                CodeEditText editor2 = activity.b.editor;
                editor2.setTypeface(typeface);
                Editable text = activity.b.editor.getText();
                if (text != null) {
                    SyntaxHighlighter.highlight(text, list, activity.currentTheme());
                }
                if (activity.highlightEnabled) {
                    // The theme menu item is added only once and later saves reuse it; each
                    // highlighted file also asks for a new preview render.
                    if (activity.themeItem == null) {
                        activity.themeItem = activity.b.toolbar.getMenu().add(2131625184).setOnMenuItemClickListener(new TextViewerMenuListener(activity, 9));
                    }
                    activity.requestPreviewRender();
                }
                // Title, charset subtitle and menu items are refreshed last, after all the fields
                // above are set.
                activity.updateTitle();
                TextViewerActivity.updateCharsetSubtitle(activity);
                activity.updateMenuItems();
                return Unit.INSTANCE;
            }
            default:
                // The constructor always sets mode 1, so only case 1 is reached.
                throw new IllegalStateException("mode " + this.mode);
        }
    }
}
