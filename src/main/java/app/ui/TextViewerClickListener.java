/*
 * Dialog button handler for a text viewer activity, where mode chooses one of three actions. Mode
 * 0 saves the chosen code theme and applies it: in edit mode it recolors the views and
 * re-highlights the text in place, and otherwise it reloads the content. Mode 1 saves the file.
 * Any other mode throws away unsaved edits by clearing the modified flag, reloading the content,
 * refreshing the title and leaving edit mode.
 */
package app.ui;

import android.content.DialogInterface;
import android.text.Editable;

import com.dormeno.app.ui.CodeEditText;
import com.dormeno.app.ui.CodeScrollView;
import com.dormeno.app.ui.LineNumberGutter;
import com.dormeno.app.ui.TextViewerActivity;

import app.databinding.TextViewerBinding;

import java.util.List;

public final class TextViewerClickListener implements DialogInterface.OnClickListener {

    public final TextViewerActivity activity;
    public final int mode;

    public TextViewerClickListener(TextViewerActivity textViewerActivity, int mode) {
        this.mode = mode;
        this.activity = textViewerActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {

        TextViewerActivity textViewerActivity = this.activity;

        switch (this.mode) {
            case 0: {
                int initialMode = TextViewerActivity.INITIAL_MODE;
                T2.i.e("this$0", textViewerActivity);
                // which is the index chosen in the dialog and is stored as the theme index.
                // apply() updates the in-memory preferences at once and writes to disk later, so a
                // read of code_theme right afterwards sees the new index.
                textViewerActivity.getSharedPreferences("twig_prefs", 0).edit().putInt("code_theme", which).apply();
                boolean editing = textViewerActivity.isEditing;
                // In editing mode the existing views and text are restyled instead of reloaded.
                if (editing) {
                    EditorTheme editorTheme = textViewerActivity.currentTheme();
                    TextViewerBinding textViewerBinding = textViewerActivity.binding;
                    if (textViewerBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    ((CodeScrollView) textViewerBinding.scrollView).setBackgroundColor(editorTheme.backgroundColor);
                    TextViewerBinding textViewerBinding2 = textViewerActivity.binding;
                    if (textViewerBinding2 == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    ((CodeEditText) textViewerBinding2.editText).setTextColor(editorTheme.textColor);
                    TextViewerBinding textViewerBinding3 = textViewerActivity.binding;
                    if (textViewerBinding3 == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    ((LineNumberGutter) textViewerBinding3.gutter).setNumberColor(editorTheme.colors[2]);
                    textViewerActivity.updateSystemBars();
                    TextViewerBinding textViewerBinding4 = textViewerActivity.binding;
                    if (textViewerBinding4 == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    Editable text = ((CodeEditText) textViewerBinding4.editText).getText();
                    if (text != null) {
                        List list = SyntaxHighlighter.rules;
                        // Re-runs highlighting over the whole editable text with the new theme; a
                        // null text skips this step.
                        SyntaxHighlighter.highlight(text, textViewerActivity.keywords, editorTheme);
                    }
                } else {
                    textViewerActivity.reloadContent();
                }
                // Only the theme action dismisses the dialog here; the other modes do not call
                // dismiss.
                dialogInterface.dismiss();
                break;
            }
            case 1: {
                int initialMode = TextViewerActivity.INITIAL_MODE;
                T2.i.e("this$0", textViewerActivity);
                textViewerActivity.saveFile(true);
                break;
            }
            default: {
                int initialMode = TextViewerActivity.INITIAL_MODE;
                T2.i.e("this$0", textViewerActivity);
                // The modified flag is cleared before the reload, the title update and the exit
                // from edit mode, so all three run with the flag already false.
                textViewerActivity.isModified = false;
                textViewerActivity.reloadContent();
                textViewerActivity.updateTitle();
                textViewerActivity.exitEditMode();
                break;
            }
        }
    }
}
