/*
 * Dialog click handler for the text viewer, where kind picks the action. Kind 0 saves the tapped
 * item index as the code theme and restyles the text. Kind 1 calls saveFile(true), and any other
 * kind discards edits and leaves edit mode. Only the theme path dismisses the dialog itself.
 */
package app.media;

import android.content.DialogInterface;
import android.text.Editable;

import app.ui.binding.TextViewerViews;

import com.dormeno.app.ui.CodeEditText;
import com.dormeno.app.ui.CodeScrollView;
import com.dormeno.app.ui.LineNumberGutter;
import com.dormeno.app.ui.TextViewerActivity;

import l2.h_2;

public final class TextViewerDialogListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final TextViewerActivity activity;

   public TextViewerDialogListener(TextViewerActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
    final TextViewerActivity activity = this.activity;
    switch (kind) {
      case 0: {
      // which is the tapped item's position and is stored as is, so theme numbers must follow the
      // dialog's item order.
      activity.getSharedPreferences("twig_prefs", 0).edit().putInt("code_theme", which)
          .apply();
      if (activity.editing) {
        // apply the theme colors directly to the editor views
        final HexTheme t = activity.currentTheme();
        TextViewerViews binding = activity.b;
        if (binding == null) {
          h_2.h("b");
          throw null;
        }
        ((CodeScrollView) binding.codeScroll).setBackgroundColor(t.background);
        binding = activity.b;
        if (binding == null) {
          h_2.h("b");
          throw null;
        }
        ((CodeEditText) binding.editor).setTextColor(t.foreground);
        binding = activity.b;
        if (binding == null) {
          h_2.h("b");
          throw null;
        }
        ((LineNumberGutter) binding.gutter).setNumberColor(t.colors[2]);
        activity.updateSystemBars();
        binding = activity.b;
        if (binding == null) {
          h_2.h("b");
          throw null;
        }
        // Highlighting reruns with the new theme over the current text; a null Editable skips it.
        Editable e = ((CodeEditText) binding.editor).getText();
        if (e != null) {
          SyntaxHighlighter.highlight(e, activity.tokens, t);
        }
      } else {
        // Outside edit mode, the theme takes effect by refreshing the shown text instead of
        // touching the editor views.
        activity.refreshEditorText();
      }
      dialog.dismiss();
      return;
      }
      case 1: {
      activity.saveFile(true);
      return;
      }
      default: {
      // The unsaved flag is cleared first, then the text is reloaded, the title updated and edit
      // mode left, which drops any pending edits.
      activity.hasUnsavedChanges = false;
      activity.refreshEditorText();
      activity.updateTitle();
      activity.exitEditMode();
      return;
      }
    }
  }
}
