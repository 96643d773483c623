package fs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.fs2.FileSystem;
import app.fs2.XFile;
import com.dormeno.app.R;
import com.dormeno.core.FsException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The "apps" root: installed apps seen as files. "/user" holds the apps the user
 * installed and "/system" the preinstalled ones; each app is a file named by its package
 * ("/user/com.example"), shown with its label, APK size and last update time. Reading an app
 * reads its APK, so it can be opened as a zip. Nothing here can be written.
 */
public final class AppsProvider implements FileSystem {
    public static final String SCHEME = "apps";

    public final Context context;

    public AppsProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The package an app entry stands for, read from its path alone; null for the root, the two
     * folders and anything that is not an "apps" entry.
     */
    public static String packageName(XFile file) {
        if (file == null || !SCHEME.equals(file.scheme)) {
            return null;
        }
        String[] parts = file.path.split("/");
        if (parts.length != 3 || !parts[0].isEmpty() || !(parts[1].equals("user") || parts[1].equals("system"))
                || parts[2].isEmpty()) {
            return null;
        }
        return parts[2];
    }

    @Override
    public String getScheme() {
        return SCHEME;
    }

    @Override
    public String getDisplayName() {
        return context.getString(R.string.apps);
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public boolean canWriteDirectly() {
        return false;
    }

    @Override
    public XFile getRoot() {
        return new XFile(SCHEME, "/", true, 0L, 0L, true, false, getDisplayName());
    }

    /**
     * "/", "/user", "/system" or an app path; an app that is not installed (or sits in the other
     * folder) gives null.
     */
    @Override
    public XFile resolve(String path) {
        String p = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        if (p.isEmpty() || p.equals("/")) {
            return getRoot();
        }
        if (p.equals("/user") || p.equals("/system")) {
            return folder(p.equals("/system"));
        }
        String packageName = packageName(new XFile(SCHEME, p));
        if (packageName == null) {
            return null;
        }
        ApplicationInfo info = applicationInfo(packageName);
        if (info == null || isSystem(info) != p.startsWith("/system/")) {
            return null;
        }
        return entry(info);
    }

    @Override
    public List<XFile> listFiles(XFile folder) {
        String p = folder.path;
        if (p.isEmpty() || p.equals("/")) {
            ArrayList<XFile> roots = new ArrayList<>();
            roots.add(folder(false));
            roots.add(folder(true));
            return roots;
        }
        boolean system;
        if (p.equals("/user") || p.equals("/user/")) {
            system = false;
        } else if (p.equals("/system") || p.equals("/system/")) {
            system = true;
        } else {
            return Collections.emptyList();
        }
        ArrayList<XFile> apps = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (isSystem(info) == system) {
                apps.add(entry(info));
            }
        }
        return apps;
    }

    @Override
    public boolean exists(XFile file) {
        return resolve(file.path) != null;
    }

    @Override
    public InputStream openInputStream(XFile file) {
        String packageName = packageName(file);
        ApplicationInfo info = packageName == null ? null : applicationInfo(packageName);
        if (info == null || info.sourceDir == null) {
            throw new FsException("apps: no APK for " + file.path);
        }
        try {
            return new FileInputStream(info.sourceDir);
        } catch (FileNotFoundException e) {
            throw new FsException("apps: cannot read " + info.sourceDir, e);
        }
    }

    @Override
    public OutputStream openOutputStream(XFile file, boolean append) {
        throw new FsException("apps is read-only (write not supported)");
    }

    private XFile folder(boolean system) {
        return new XFile(SCHEME, system ? "/system" : "/user", true, 0L, 0L, true, false,
                context.getString(system ? R.string.apps_system : R.string.apps_user));
    }

    private XFile entry(ApplicationInfo info) {
        PackageManager pm = context.getPackageManager();
        String label = String.valueOf(info.loadLabel(pm));
        long size = info.sourceDir == null ? 0L : new File(info.sourceDir).length();
        long updated = 0L;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(info.packageName, 0);
            updated = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Removed while listing: the entry keeps no time.
        }
        String path = (isSystem(info) ? "/system/" : "/user/") + info.packageName;
        return new XFile(SCHEME, path, false, size, updated, true, false, label);
    }

    private ApplicationInfo applicationInfo(String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static boolean isSystem(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
