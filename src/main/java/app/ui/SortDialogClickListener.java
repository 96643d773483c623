/*
 * Handles confirmation of the sort and view dialog. It first stores the dialog's current choices
 * into the slot picked by indexRef. Slot 0 then becomes the global default, saved as grid size in
 * grid mode or as sort order otherwise. When a file is given, slot 1 becomes that directory's
 * override, saved as JSON or removed. The callback runs last, after every write has been applied.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.dialog.DirectoryView;
import app.dialog.DirectoryViews;
import app.dialog.SortSpec;
import app.dialog.ThemeActivity;
import app.fs2.XFile;

import org.json.JSONObject;

public final class SortDialogClickListener implements DialogInterface.OnClickListener {
    public final DirectoryView[] views;
    /**
     * Its element picks which entry of views the dialog was editing; slot 0 holds global settings
     * and slot 1 the per-directory ones.
     */
    public final kotlin.jvm.internal.Ref.IntRef indexRef;
    public final boolean gridMode;
    public final ThemeActivity context;
    public final XFile file;
    public final kotlin.jvm.internal.Lambda callback;
    public final listing.Filter reloader;

    public SortDialogClickListener(DirectoryView[] views,
                                    kotlin.jvm.internal.Ref.IntRef indexRef,
                                    boolean gridMode,
                                    ThemeActivity context,
                                    XFile file,
                                    kotlin.jvm.functions.Function0 callback,
                                    listing.Filter reloader) {
        this.views = views;
        this.indexRef = indexRef;
        this.gridMode = gridMode;
        this.context = context;
        this.file = file;
        this.callback = (kotlin.jvm.internal.Lambda)callback;
        this.reloader = reloader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Capture current dialog selection into this axis.
            DirectoryView[] arr = views;
            Context ctx = this.context;
            // Must precede the saves below, otherwise the selection just made in the dialog would
            // be lost for the active slot.
            arr[indexRef.element] = UiHelpers.readSortOptions(arr, indexRef, gridMode, reloader);

            if (gridMode) {
                Number grid = arr[0].gridMode;
                if (grid == null) {
                    // A missing value aborts before any preference is written, and the callback
                    // below is then skipped.
                    throw new IllegalArgumentException("Required value was null.");
                }
                int gridSize = grid.intValue();
                // Grid size is clamped to 0..3, so a stored 5 becomes 3.
                ctx.getSharedPreferences("twig_prefs", 0).edit().putInt("thumbs_grid", app.common.CloseableUtil.coerceIn(gridSize, 0, 3)).apply();
            } else {
                SortSpec sort = arr[0].sort;
                if (sort == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                // Global sort settings are stored as enum ordinals, so reordering those enum
                // constants would change the meaning of saved values.
                ctx.getSharedPreferences("twig_sort", 0).edit()
                        .putInt("by", sort.by.ordinal())
                        .putBoolean("reversed", sort.reversed)
                        .putInt("folderBy", sort.findMatchingEntry().ordinal())
                        .apply();
            }

            // A per-directory override is stored only when a file is given.
            if (file != null) {
                DirectoryView emptyView = DirectoryViews.EMPTY_VIEW;
                DirectoryView view = arr[1];
                SharedPreferences.Editor edit = ctx.getSharedPreferences("twig_directory_views", 0).edit();
                Number grid = view.gridMode;
                SortSpec sort = view.sort;
                // With neither sort nor grid set, the override is deleted and the directory falls
                // back to the global settings.
                if (sort == null && grid == null) {
                    edit.remove(DirectoryViews.viewKey(file));
                } else {
                    JSONObject jo = new JSONObject();
                    if (sort != null) {
                        // The per-directory form stores enum names rather than ordinals, unlike
                        // the global keys above.
                        jo.put("sort", new JSONObject()
                                .put("by", sort.by.name())
                                .put("reversed", sort.reversed)
                                .put("folderBy", sort.findMatchingEntry().name()));
                    }
                    if (grid != null) {
                        int visibleRows = grid.intValue();
                        jo.put("grid", app.common.CloseableUtil.coerceIn(visibleRows, 0, 3));
                    }
                    // Recursive flags are stored only alongside the setting they apply to.
                    if (sort != null && view.sortRecursive) {
                        // A recursive flag is written only when the setting it applies to is
                        // present.
                        jo.put("sortRecursive", true);
                    }
                    if (grid != null && view.viewRecursive) {
                        jo.put("viewRecursive", true);
                    }
                    edit.putString(DirectoryViews.viewKey(file), jo.toString());
                }
                edit.apply();
            }

            ((kotlin.jvm.functions.Function0) callback).invoke();
        } catch (Throwable thrown) {
            // Any failure, including a checked JSON exception, escapes unchanged from onClick,
            // which cannot declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
