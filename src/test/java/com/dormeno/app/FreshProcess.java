package com.dormeno.app;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.BrowserFragment;
import app.ui.TreeItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Test helper: makes the JVM look like a fresh app process for the next test. AndroidX keeps the
 * first Application in a static (AndroidViewModelFactory._instance), but each Robolectric test has
 * its own Application, so without this an AndroidViewModel built without a SavedStateHandle gets the
 * Application of an earlier test (and writes its prefs and files there).
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() throws ReflectiveOperationException {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    /**
     * An "sdcard" folder as the device's external storage, with all-files access granted (as
     * MainActivity's storage check wants on start); returns the folder.
     */
    public static File sdcard() {
        File storage = ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        return storage;
    }

    /**
     * Runs the main looper until seen() gives a value that done accepts (background work posts its
     * result back), for at most 30 s; then fails with what it last saw. Returns that value.
     */
    public static <T> T waitFor(String what, java.util.function.Supplier<T> seen, java.util.function.Predicate<T> done)
            throws InterruptedException {
        return waitFor(what, 0, seen, done);
    }

    /**
     * waitFor that also moves the main looper's clock on by tickMs each round, for screens whose
     * work goes through delayed posts (a player's timers, a view's frames).
     */
    public static <T> T waitFor(String what, long tickMs, java.util.function.Supplier<T> seen, java.util.function.Predicate<T> done)
            throws InterruptedException {
        long end = System.nanoTime() + 30_000_000_000L;
        org.robolectric.shadows.ShadowLooper main = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        while (true) {
            if (tickMs > 0) main.idleFor(java.time.Duration.ofMillis(tickMs));
            else main.idle();
            T value = seen.get();
            if (done.test(value)) return value;
            if (System.nanoTime() > end) throw new AssertionError("waited 30 s for " + what + "; saw " + value);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until done holds, for at most 30 s; then fails naming what. */
    public static void waitUntil(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        waitUntil(what, 0, done);
    }

    /** waitUntil moving the main looper's clock on by tickMs each round (see waitFor). */
    public static void waitUntil(String what, long tickMs, java.util.function.BooleanSupplier done) throws InterruptedException {
        waitFor(what, tickMs, done::getAsBoolean, Boolean::booleanValue);
    }

    /** The dialog shown last, once one shows (a button's dialog may come from its posted handling or from background work). */
    public static android.app.Dialog shownDialog() throws InterruptedException {
        return waitFor("a dialog", org.robolectric.shadows.ShadowDialog::getLatestDialog, dialog -> dialog != null && dialog.isShowing());
    }

    /** Taps the item labelled label in the list of the dialog shown last (a row's menu). */
    public static void tapMenuItem(String label) throws InterruptedException {
        android.widget.ListView menu = ((androidx.appcompat.app.AlertDialog) shownDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((app.ui.LabeledAction) menu.getAdapter().getItem(i)).label.equals(label)) org.robolectric.Shadows.shadowOf(menu).performItemClick(i);
        }
    }

    /** Waits until the pane lists its roots (the storage folder of sdcard()), as a started screen shows them. */
    public static void waitForRoots(BrowserFragment pane) throws InterruptedException {
        String key = "f:file:" + android.os.Environment.getExternalStorageDirectory().getPath();
        waitUntil("the pane's roots", () -> pane.adapter.getCurrentList().stream().anyMatch(row -> row.getKey().equals(key)));
    }

    /** Names of the pane's rows of scheme (the entries of an opened archive), in list order. */
    public static List<String> entries(BrowserFragment pane, String scheme) {
        List<String> names = new java.util.ArrayList<>();
        for (Object item : pane.adapter.getCurrentList()) {
            if (item instanceof app.ui.FileNode && ((app.ui.FileNode) item).file.scheme.equals(scheme)) names.add(((app.ui.FileNode) item).file.getName());
        }
        return names;
    }

    /** Waits until the pane is in dir with dir's listing, and its list shows that. */
    public static void waitForFolder(BrowserFragment pane, File dir) throws InterruptedException {
        app.ui.BrowserViewModel vm = pane.getViewModel();
        // The listing's key is the folder's row key, "f:file:<path>" under the prefix of the row's place ("x:" ...).
        waitUntil("the pane in " + dir, () -> vm.currentDir != null && vm.currentDir.path.equals(dir.getPath())
                && vm.childrenByKey.keySet().stream().anyMatch(key -> key.endsWith("f:file:" + dir.getPath()))
                && pane.adapter.getCurrentList().equals(vm.getStateFlow().getValue().rows));
    }

    /** Waits until the pane's folder searches have ended and its list shows what they found. */
    public static void waitForSearch(BrowserFragment pane) throws InterruptedException {
        app.ui.BrowserViewModel vm = pane.getViewModel();
        waitUntil("the search to end", () -> !vm.getSectionsByKey().isEmpty()
                && vm.getSectionsByKey().values().stream().noneMatch(section -> section.enabled)
                && pane.adapter.getCurrentList().equals(vm.getStateFlow().getValue().rows));
    }

    /** The first view of type in v's tree (v itself included), or null. */
    public static android.view.View find(android.view.View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps the pane's row with key as the user does, once the pane lists it: the pane's adapter
     * binds the row's view (with the listeners it sets), and the view is clicked.
     */
    public static void tapRow(BrowserFragment pane, String key) throws InterruptedException {
        rowView(pane, key).performClick();
    }

    /** The view of the pane's row with key (waited for), bound by the pane's adapter (with the listeners it sets). */
    public static android.view.View rowView(BrowserFragment pane, String key) throws InterruptedException {
        int i = waitFor("row " + key, () -> {
            List<TreeItem> rows = pane.adapter.getCurrentList();
            for (int at = 0; at < rows.size(); at++) {
                if (rows.get(at).getKey().equals(key)) return at;
            }
            return -1;
        }, at -> at >= 0);
        RecyclerView.ViewHolder holder = pane.adapter.createViewHolder((RecyclerView) pane.binding.recyclerView, pane.adapter.getItemViewType(i));
        pane.adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }
}
