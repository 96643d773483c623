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

    /** Runs the main looper for about ms milliseconds, letting background work post back. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until seen() gives a value that done accepts (background work posts its
     * result back), for at most 30 s; then fails with what it last saw. Returns that value.
     */
    public static <T> T waitFor(String what, java.util.function.Supplier<T> seen, java.util.function.Predicate<T> done)
            throws InterruptedException {
        long end = System.nanoTime() + 30_000_000_000L;
        while (true) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            T value = seen.get();
            if (done.test(value)) return value;
            if (System.nanoTime() > end) throw new AssertionError("waited 30 s for " + what + "; saw " + value);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until done holds, for at most 30 s; then fails naming what. */
    public static void waitUntil(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        waitFor(what, done::getAsBoolean, Boolean::booleanValue);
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
     * Taps the pane's row with key as the user does: the pane's adapter binds the row's view (with
     * the listeners it sets), and the view is clicked.
     */
    public static void tapRow(BrowserFragment pane, String key) {
        rowView(pane, key).performClick();
    }

    /** The view of the pane's row with key, bound by the pane's adapter (with the listeners it sets). */
    public static android.view.View rowView(BrowserFragment pane, String key) {
        List<TreeItem> rows = pane.adapter.getCurrentList();
        for (int i = 0; i < rows.size(); i++) {
            if (!rows.get(i).getKey().equals(key)) continue;
            RecyclerView.ViewHolder holder = pane.adapter.createViewHolder((RecyclerView) pane.binding.recyclerView, pane.adapter.getItemViewType(i));
            pane.adapter.bindViewHolder(holder, i);
            return holder.itemView;
        }
        throw new AssertionError("no row " + key + " in " + rows);
    }
}
