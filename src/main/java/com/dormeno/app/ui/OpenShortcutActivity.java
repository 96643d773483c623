/*
 * Opens a file described by intent extras. It requires scheme and path, builds an XFile from them
 * plus size and name, and reads an optional mode (default "auto") and target component. For "file"
 * and "saf" schemes it launches ShortcutLauncher in the activity's lifecycle coroutine scope; any
 * other scheme goes through SecurityDialogs.authenticateBiometric with a MediaInfoTask.
 */
package com.dormeno.app.ui;

import app.dialog.MediaInfoTask;
import app.dialog.ThemeActivity;

import com.dormeno.app.FileSystemSetup;

import c3.BuildersKt;

import app.ui.SecurityDialogs;
import app.ui.ShortcutLauncher;

import app.fs2.XFile;

import android.content.ComponentName;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwnerKt;

public final class OpenShortcutActivity extends ThemeActivity {
    public static final int DEFAULT_ID = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileSystemSetup.registerFileHandlers(this);

        String scheme = getIntent().getStringExtra("scheme");
        String path = getIntent().getStringExtra("path");
        // Without both extras there is nothing to open, so the activity closes at once.
        if (scheme == null || path == null) {
            finish();
            return;
        }

        XFile handle = new XFile(
                scheme, path, false,
                getIntent().getLongExtra("size", 0L),
                0L, false, false,
                getIntent().getStringExtra("name"),
                false, null, null, null, null, 8048
        );
        String mode = getIntent().getStringExtra("mode");
        if (mode == null) {
            mode = "auto";
        }

        ComponentName component = null;
        String componentStr = getIntent().getStringExtra("component");
        if (componentStr != null) {
            // unflattenFromString returns null for a malformed string, which leaves component null
            // as if no extra had been given.
            component = ComponentName.unflattenFromString(componentStr);
        }

        if (scheme.equals("file") || scheme.equals("saf")) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new ShortcutLauncher(this, handle, mode, component, null), 3);
        } else {
            SecurityDialogs.authenticateBiometric(new MediaInfoTask(this, handle, mode, component, 1), this);
        }
    }
}
