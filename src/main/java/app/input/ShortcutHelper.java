package app.input;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;
import android.view.inputmethod.EditorInfo;

/**
 * Stateless holder of static helpers that each set one field; it declares no instance state.
 */
public abstract class ShortcutHelper {

  /** Creates a shortcut builder for the given id. */
  public static ShortcutInfo.Builder createShortcutBuilder(Context context, String id) {
    return new ShortcutInfo.Builder(context, id);
  }

  public static void doNothing() {}

  /** Clears the message shown for the disabled shortcut. */
  public static void clearDisabledMessage(ShortcutInfo.Builder builder) {
    // Passing null leaves the shortcut with no disabled message.
    builder.setDisabledMessage(null);
  }

  /** Sets the shortcut rank. */
  public static void applyRank(ShortcutInfo.Builder builder, int rank) {
    builder.setRank(rank);
  }

  /** Sets the activity the shortcut belongs to. */
  public static void applyActivity(ShortcutInfo.Builder builder, ComponentName activity) {
    builder.setActivity(activity);
  }

  /** Sets the icon for this shortcut. */
  public static void applyIcon(ShortcutInfo.Builder builder, Icon icon) {
    builder.setIcon(icon);
  }

  public static void applyExtras(ShortcutInfo.Builder builder, PersistableBundle extras) {
    builder.setExtras(extras);
  }

  public static void applyLongLabel(ShortcutInfo.Builder builder, String longLabel) {
    builder.setLongLabel(longLabel);
  }

  /** Sets the content MIME types the editor accepts. */
  public static void applyContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes) {
    // The array reference is stored as given, so later changes to it show through the editor info.
    editorInfo.contentMimeTypes = contentMimeTypes;
  }
}
