/*
 * Picks and loads icons for files. defaultIconResource maps a file's type to a built-in drawable.
 * bindIcon sets that drawable at once, then for apps, APKs, split APKs, files of unknown type with
 * an extension, or sniffable files it builds a string key and loads a real icon off the main
 * thread. applyIcon serves keys from a shared cache or queues them on a single worker thread.
 * loadIconDrawable turns a key's prefix into a zip, package or intent lookup. The ImageView's tag
 * records the key each request was made for, or null when none is made.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.dialogs.AppInfo;
import app.dialogs.FileActions;
import app.dialogs.FileNameResolver;
import app.dialogs.FormatUtils;
import app.dialogs.TaskRunnable;
import app.net.IconCallback;
import kotlin.Result.Failure;
import app.runtime.Checks;
import app.text.StringHelper;
import closing.Closer;
import errors.ErrorLogger;
import app.text.StringUtils;
import text.StringUtils2;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class IconLoader {
    /**
     * Maps icon key to Drawable, and may hold null for a key whose lookup found no icon. Access is
     * guarded by synchronizing on the map.
     */
    public static final HashMap cache = new HashMap();
    /**
     * Icon lookups run one at a time on this thread, while sniff tasks use the two-thread pool
     * below.
     */
    public static final ExecutorService loaderExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(3));
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService thumbnailPool = Executors.newFixedThreadPool(2, new NamedThreadFactory(4));

    /**
     * Checks run in this order: apps scheme, video (or wmv), audio, image, pdf, text, archive,
     * APK, split APK, and finally the generic icon. A file matching several tests gets the first
     * match.
     */
    public static int defaultIconResource(XFile file2) {
        boolean isApps = Checks.areEqual(file2.scheme, "apps");
        int i = 2131165301;
        if (!isApps) {
            Set extensions = FileActions.textExtensions;
            if (!FileActions.isVideo(file2) && !file2.getExtension().equals("wmv")) {
                if (FileActions.isAudio(file2)) {
                    i = 2131165304;
                } else if (FileActions.isImage(file2)) {
                    i = 2131165306;
                } else if (file2.getExtension().equals("pdf")) {
                    i = 2131165307;
                } else {
                    boolean isDir = file2.isDir;
                    // A non-directory with an extension in documentTextExtensions jumps straight
                    // to the text icon. Otherwise isText decides, and only a non-text file goes on
                    // to the archive and APK checks.
                    textCheck: {
                        if (!isDir) {
                            String extension = file2.getExtension();
                            if (FileActions.documentTextExtensions.contains(extension)) {
                                break textCheck;
                            }
                        }
                        if (!FileActions.isText(file2)) {
                            if (!isDir) {
                                String extension2 = file2.getExtension();
                                if (FileActions.ARCHIVE_EXTENSIONS.contains(extension2)) {
                                    return 2131165303;
                                }
                            }
                            if (FileActions.isApk(file2)) {
                                // i still holds the apps icon value here, so APK files share the
                                // icon used for the apps scheme.
                                return i;
                            }
                            // 2131165300 is the generic fallback, and bindIcon compares against
                            // this exact value.
                            return FileActions.isSplitApk(file2) ? 2131165302 : 2131165300;
                        }
                    }
                    i = 2131165305;
                }
            } else {
                i = 2131165308;
            }
        }
        return i;
    }

    public static void applyIcon(final ImageView imageView, final String key) {
        // The tag is set before the cache lookup, so cache hits also record the key.
        imageView.setTag(key);
        HashMap hashMap = cache;
        synchronized (hashMap) {
            // A cached null means the lookup already failed, so the view keeps the default icon
            // and no new load is queued.
            if (hashMap.containsKey(key)) {
                Drawable drawable = (Drawable) hashMap.get(key);
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
                return;
            }
        }
        Context applicationContext = imageView.getContext().getApplicationContext();
        // The task gets the application context rather than the view's own context.
        loaderExecutor.execute(new TaskRunnable(applicationContext, key, imageView, 3));
    }

    public static Drawable loadIconDrawable(Context context, String str) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Key forms: "bundle:" plus a path for split-APK archives, "pkg:" plus an installed
            // package name, "ext:" plus an extension, and anything else is taken as a path to an
            // APK file.
            if (StringUtils2.startsWith(str, "bundle:", false)) {
                File file = new File(StringUtils.removePrefix(str, "bundle:"));
                if (file.isFile()) {
                    ZipFile zipFile = new ZipFile(file);
                    Drawable bitmapDrawable;
                    try {
                        ZipEntry entry = zipFile.getEntry("icon.png");
                        if (entry == null) {
                            bitmapDrawable = null;
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // This first pass reads only the image size, without decoding pixels.
                            options.inJustDecodeBounds = true;
                            InputStream inputStream2 = zipFile.getInputStream(entry);
                            try {
                                BitmapFactory.decodeStream(inputStream2, null, options);
                            } catch (Throwable th) {
                                Closer.closeFinally(inputStream2, th);
                                throw th;
                            }
                            Closer.closeFinally(inputStream2, null);
                            BitmapFactory.Options options2 = new BitmapFactory.Options();
                            // Largest power-of-two sample size that keeps the decoded width at least 128 px
                            int i = 1;
                            // Example: with width 1000, 1000/2=500 and 1000/4=250 pass but
                            // 1000/8=125 fails, so i ends at 4 and the icon decodes about 250 px
                            // wide. A width of 0 or -1 (bounds not read) leaves i at 1.
                            while (options.outWidth / (i * 2) >= 128) {
                                i *= 2;
                            }
                            options2.inSampleSize = i;
                            // A second stream is opened because the first was used up by the
                            // bounds pass.
                            InputStream inputStream3 = zipFile.getInputStream(entry);
                            Bitmap decodeStream;
                            try {
                                decodeStream = BitmapFactory.decodeStream(inputStream3, null, options2);
                            } catch (Throwable th) {
                                Closer.closeFinally(inputStream3, th);
                                throw th;
                            }
                            Closer.closeFinally(inputStream3, null);
                            if (decodeStream != null) {
                                bitmapDrawable = new BitmapDrawable(context.getResources(), decodeStream);
                            } else {
                                bitmapDrawable = null;
                            }
                        }
                    } catch (Throwable th) {
                        Closer.closeFinally(zipFile, th);
                        throw th;
                    }
                    // closeFinally closes the zip on both the normal and the throwing path; the
                    // catch above rethrows after closing.
                    Closer.closeFinally(zipFile, null);
                    return bitmapDrawable;
                }
                return null;
            } else if (StringUtils2.startsWith(str, "pkg:", false)) {
                Object createFailure2;
                try {
                    createFailure2 = packageManager.getApplicationInfo(StringUtils.removePrefix(str, "pkg:"), 0);
                } catch (Throwable th) {
                    createFailure2 = ErrorLogger.createFailure(th);
                }
                // A lookup failure, such as a package that is not installed, becomes null, so the
                // method returns null instead of throwing.
                PackageItemInfo applicationInfo = (ApplicationInfo) (createFailure2 instanceof Failure ? null : createFailure2);
                if (applicationInfo != null) {
                    return applicationInfo.loadIcon(packageManager);
                }
                return null;
            } else if (StringUtils2.startsWith(str, "ext:", false)) {
                String removePrefix2 = StringUtils.removePrefix(str, "ext:");
                Set extensions = FileActions.textExtensions;
                String mimeType = FileActions.getMimeType("x." + removePrefix2);
                if (mimeType.equals("*/*")) {
                    return null;
                }
                Intent intent = new Intent("android.intent.action.VIEW");
                // The probe URI sits under the app's own ".stream" authority. Flag 1 is
                // FLAG_GRANT_READ_URI_PERMISSION, and 65536 below is MATCH_DEFAULT_ONLY, so only a
                // default handler for this type is found.
                intent.setDataAndType(Uri.parse("content://" + context.getPackageName() + ".stream" + "/probe/probe." + removePrefix2), mimeType);
                intent.addFlags(1);
                ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 65536);
                ActivityInfo activityInfo = null;
                if (resolveActivity != null) {
                    activityInfo = resolveActivity.activityInfo;
                }
                if (activityInfo == null) {
                    return null;
                }
                // A match in the "android" package is a system activity rather than an app that
                // handles the type, so it gives no icon.
                if (Checks.areEqual(activityInfo.packageName, "android")) {
                    return null;
                }
                return activityInfo.loadIcon(packageManager);
            } else {
                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(str, 0);
                if (packageArchiveInfo == null) {
                    return null;
                }
                ApplicationInfo applicationInfo2 = packageArchiveInfo.applicationInfo;
                if (applicationInfo2 == null) {
                    return null;
                }
                // Pointing both source dirs at the archive lets loadIcon read resources from an
                // APK that is not installed.
                applicationInfo2.sourceDir = str;
                applicationInfo2.publicSourceDir = str;
                return applicationInfo2.loadIcon(packageManager);
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as IOException from ZipFile, leave this method unchanged
            // without being declared.
            throw rethrowUnchecked(thrown);
        }
    }

    public static void bindIcon(ImageView view, XFile file2, IconCallback iconCallback) {
        String packageNameOf;
        String path;
        Object createFailure;
        int iconResourceFor = iconResourceFor(file2);
        // The type-based drawable is shown right away and stays if no specific icon is found.
        view.setImageResource(iconResourceFor);
        String str = file2.scheme;
        if (Checks.areEqual(str, "apps")) {
            try {
                createFailure = FileSourceFactory.fileSystemOf(file2);
            } catch (Throwable th) {
                createFailure = ErrorLogger.createFailure(th);
            }
            if (createFailure instanceof Failure) {
                createFailure = null;
            }
            // A package name is derived only when the file system behind the file is an AppInfo; a
            // failed or other file system clears the tag and stops.
            if ((createFailure instanceof AppInfo ? (AppInfo) createFailure : null) != null) {
                packageNameOf = AppInfo.packageNameOf(file2);
            } else {
                packageNameOf = null;
            }
            if (packageNameOf == null) {
                view.setTag(null);
                return;
            }
            path = "pkg:".concat(packageNameOf);
            if (path == null) {
                view.setTag(null);
                return;
            }
        } else {
            Set extensions = FileActions.textExtensions;
            boolean isApk = FileActions.isApk(file2);
            path = file2.path;
            // An APK on the "file" scheme keeps its raw path as the key, which loadIconDrawable
            // reads as an APK archive. A split APK on "file" gets a "bundle:" key. Files with the
            // generic icon and an extension get an "ext:" key. Everything else may be sniffed, or
            // gets no key.
            if (!isApk || !Checks.areEqual(str, "file")) {
                if (FileActions.isSplitApk(file2) && Checks.areEqual(str, "file")) {
                    path = StringHelper.concat("bundle:", path);
                } else {
                    if (iconResourceFor != 2131165300 || file2.getExtension().length() <= 0) {
                        if (iconResourceFor == 2131165300) {
                            Context context2 = view.getContext();
                            Checks.checkExpression("getContext(...)", context2);
                            // Sniffing needs all of these: the resolver says the file needs it,
                            // the file is non-empty, "sniff_types" is on in "twig_prefs", and no
                            // name hint exists.
                            if (FileNameResolver.needsSniffing(file2) && file2.size > 0L
                                    && context2.getSharedPreferences("twig_prefs", 0).getBoolean("sniff_types", false)
                                    && FileNameResolver.findHint(file2) == null) {
                                // The scheme is part of the key, so the same path on two schemes
                                // gives different keys, such as "sniff:smb:/a/b" and
                                // "sniff:file:/a/b".
                                String str4 = "sniff:" + str + ":" + path;
                                view.setTag(str4);
                                UiTask uiTask = new UiTask(file2, view, str4, iconCallback, 0);
                                // Sniff tasks skip the icon cache and run on the two-thread
                                // thumbnail pool.
                                thumbnailPool.execute(uiTask);
                                return;
                            }
                        }
                        view.setTag(null);
                        return;
                    }
                    path = "ext:".concat(file2.getExtension());
                }
            }
        }
        applyIcon(view, path);
    }

    public static int iconResourceFor(XFile file) {
        XFile applyHint;
        Checks.checkParameter("file", file);
        // If the resolver has a non-empty hint, the icon is chosen for the file as rewritten by
        // that hint, not for its raw name.
        String findHint = FileNameResolver.findHint(file);
        if (findHint == null || findHint.length() == 0) {
            applyHint = file;
        } else {
            applyHint = FileNameResolver.applyHint(file, findHint);
        }
        return defaultIconResource(applyHint);
    }

    public static int resourceForScheme(String str) {
        Checks.checkParameter("scheme", str);
        // The scheme is first mapped to a type, and the type picks the icon.
        return resourceForType(FormatUtils.typeForScheme(str));
    }

    public static int resourceForType(String str) {
        Checks.checkParameter("type", str);
        // Several types share an icon: webdav, dav and s3 share one, and every archive format uses
        // the same archive icon as defaultIconResource. Unlisted types get the default.
        switch (str) {
            case "emby":
                return 2131165334;
            case "sftp":
                return 2131165366;
            case "ftp":
                return 2131165312;
            case "webdav":
            case "dav":
                return 2131165289;
            case "ixdetec":
                return 2131165358;
            case "s3":
                return 2131165289;
            case "git":
                return 2131165313;
            case "smb":
                return 2131165323;
            case "jellyfin":
                return 2131165335;
            case "apps":
                return 2131165301;
            case "zip":
            case "7z":
            case "rar":
            case "tar":
            case "gz":
            case "xz":
            case "bz2":
            case "zst":
                return 2131165303;
            default:
                return 2131165379;
        }
    }

    // Throws checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so any Throwable is thrown as is. The
        // RuntimeException return type is never produced; it only lets callers write "throw
        // rethrowUnchecked(...)".
        throw (T) thrown;
    }
}
