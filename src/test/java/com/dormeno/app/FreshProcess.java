package com.dormeno.app;

import androidx.lifecycle.ViewModelProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import java.lang.reflect.Field;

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
}
