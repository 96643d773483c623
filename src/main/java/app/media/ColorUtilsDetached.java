package app.media;

import android.content.Context;
import android.content.Intent;

import app.dialog.FileIntents;
import app.fs2.XFile;
import com.dormeno.app.ui.TextViewerActivity;
import java.util.Set;

// ColorUtils.openTextViewer, moved here unchanged: it is the other version's text viewer start (TextViewerActivity.NO_INDEX,
// "preview"/"edit" extras); its callers ActionDispatcher and OpenShortcutContinuation stay out, and the program opens the
// text viewer with app.ui.AppHelpers.openTextViewer. This file stays out of the build.
public final class ColorUtilsDetached {
   // Bit 4 of defaults enables the preview check, bit 8 turns off editing
   public static void openTextViewer(Context context, XFile file, int defaults) {
      int noIndex = TextViewerActivity.NO_INDEX;
      boolean preview;
      if ((defaults & 4) != 0) {
         Set knownExtensions = FileIntents.TEXT_EXTENSIONS;
         l2.h_2.e("file", file);
         // Directories never get a preview. "preview" and "edit" are only added when true, and are
         // absent otherwise.
         if (!file.isDir) {
            String extension = file.getExtension();
            preview = FileIntents.MARKUP_EXTENSIONS.contains(extension);
         } else {
            preview = false;
         }
      } else {
         preview = false;
      }

      boolean edit = (defaults & 8) == 0;
      l2.h_2.e("context", context);
      l2.h_2.e("file", file);
      Intent intent = new Intent(context, TextViewerActivity.class);
      intent.putExtra("scheme", file.scheme);
      intent.putExtra("path", file.path);
      intent.putExtra("name", file.getName());
      if (preview) {
         intent.putExtra("preview", true);
      }

      if (edit) {
         intent.putExtra("edit", true);
      }

      context.startActivity(intent);
   }
}
