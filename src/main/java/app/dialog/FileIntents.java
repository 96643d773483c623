/*
 * Classifies files by extension and turns them into Android intents for opening a file in another
 * app or sharing it. createViewIntent picks the URI to hand out. For document and text files it
 * first tries a writable SAF document URI, then an editable stream URI for writable local files,
 * and otherwise falls back to a read-only stream URI. It adds the write grant only in the first
 * two cases. open and getOtherEditors read that write grant to decide whether to offer external
 * editors in the chooser. shareFiles checks its input, then either passes remote or large files to
 * AppHelpers or builds a SEND intent over stream URIs in shareStreams.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.ui.AppHelpers;
import fs.TypeSniffer;

import com.dormeno.app.R;
import com.dormeno.app.StreamProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class FileIntents {
    /**
     * The is* checks below match XFile.getExtension() against these sets one set at a time, so an
     * extension listed in two sets satisfies both checks.
     */
    public static final Set TEXT_EXTENSIONS = F2.E_2.X0(new String[]{"txt", "log", "md", "markdown", "json", "xml", "csv", "ini", "conf", "cfg", "properties", "html", "htm", "css", "js", "kt", "kts", "java", "c", "cpp", "h", "py", "sh", "gradle", "yml", "yaml", "toml", "rs", "go", "sql", "bash", "zsh", "cc", "cxx", "hpp", "hh", "hxx", "mjs", "cjs", "jsx", "tsx", "mts", "cts", "cs", "csx", "php", "rb", "rake", "gemspec", "ru", "lua", "pl", "pm", "t", "swift", "dart", "scala"});
    /**
     * Every entry here also appears in TEXT_EXTENSIONS, so a markup file also passes isText.
     */
    public static final Set MARKUP_EXTENSIONS = F2.E_2.X0(new String[]{"md", "markdown", "html", "htm"});
    public static final Set IMAGE_EXTENSIONS = F2.E_2.X0(new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp", "svg"});
    public static final Set VIDEO_EXTENSIONS = F2.E_2.X0(new String[]{"mp4", "mkv", "webm", "3gp", "m4v", "mov", "avi", "ts", "m2ts", "flv"});
    public static final Set AUDIO_EXTENSIONS = F2.E_2.X0(new String[]{"mp3", "aac", "m4a", "flac", "ogg", "opus", "wav", "wma", "mid"});
    public static final Set DOCUMENT_EXTENSIONS = F2.E_2.X0(new String[]{"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "odt", "ods", "odp", "rtf", "epub", "mobi"});
    public static final Set APK_BUNDLE_EXTENSIONS = F2.E_2.X0(new String[]{"xapk", "apks", "apkm"});
    public static final Set ARCHIVE_EXTENSIONS = F2.E_2.X0(new String[]{"zip", "jar", "7z", "rar", "tar", "gz", "bz2", "xz", "zst", "tgz", "txz", "tbz", "tbz2"});

    /**
     * Directories never count, whatever their name, and the extension is compared to the exact
     * text "pdf".
     */
    public static boolean isPdf(XFile file2) {
        T2.i.e("file", file2);
        return !file2.isDir && file2.getExtension().equals("pdf");
    }

    /**
     * Package name plus activity class name identify one activity, and getOtherEditors and open
     * compare and target activities by this value.
     */
    public static ComponentName toComponentName(ResolveInfo activity) {
        ActivityInfo activityInfo = activity.activityInfo;
        return new ComponentName(activityInfo.packageName, activityInfo.name);
    }

    /**
     * The disk check runs only after the scheme test passes, so a non-"file" scheme never touches
     * the file system.
     */
    public static boolean isReadableLocalFile(XFile file2) {
        T2.i.e("file", file2);
        return T2.i.a(file2.scheme, "file") && new File(file2.path).canRead();
    }

    // Editors that accept ACTION_EDIT for the intent but are not already offered for viewing it
    public static List getOtherEditors(Context context, Intent intent) {
        // Flag 2 is Intent.FLAG_GRANT_WRITE_URI_PERMISSION, which createViewIntent sets only when
        // it found a writable URI, so read-only files get no extra editors.
        if ((intent.getFlags() & 2) == 0) {
            return kotlin.collections.EmptyList.INSTANCE;
        }
        // These are the components that already handle the view intent, leaving out this app's
        // own, and they are used to filter the edit results.
        ArrayList queryOtherActivities = queryOtherActivities(context, intent);
        ArrayList arrayList = new ArrayList(F2.l_2.N0(queryOtherActivities, 10));
        Iterator it = queryOtherActivities.iterator();
        while (it.hasNext()) {
            arrayList.add(toComponentName((ResolveInfo) it.next()));
        }
        Set set = F2.j_2.y1(arrayList);
        // This intent keeps the same data, type and flags but asks for ACTION_EDIT handlers.
        Intent action = new Intent(intent).setAction("android.intent.action.EDIT");
        T2.i.d("setAction(...)", action);
        ArrayList queryOtherActivities2 = queryOtherActivities(context, action);
        ArrayList arrayList2 = new ArrayList();
        // An app that handles both VIEW and EDIT already appears in the normal chooser list, so
        // only apps found through EDIT alone are kept.
        for (Object obj : queryOtherActivities2) {
            if (!set.contains(toComponentName((ResolveInfo) obj))) {
                arrayList2.add(obj);
            }
        }
        HashSet hashSet = new HashSet();
        ArrayList arrayList3 = new ArrayList();
        // Several ResolveInfo entries can name the same component, so the first one for each
        // component is kept and the order is preserved.
        for (Object obj2 : arrayList2) {
            if (hashSet.add(toComponentName((ResolveInfo) obj2))) {
                arrayList3.add(obj2);
            }
        }
        return arrayList3;
    }

    public static Intent createViewIntent(Context context, XFile file) {
        XFile localUri = file;
        T2.i.e("context", context);
        T2.i.e("file", file);
        // The default is a read-only stream URI, used unless one of the writable paths below
        // replaces it.
        Uri buildStreamUri = StreamProvider.Companion.buildStreamUri(context, file);
        // z records whether the chosen URI may be written, which decides the write grant at the
        // end.
        boolean z = false;
        // Only non-directory documents and text files try for a writable URI, and isText already
        // excludes directories.
        if ((!file.isDir && DOCUMENT_EXTENSIONS.contains(file.getExtension())) || isText(file)) {
            String str = file.scheme;
            // A "saf" file stays as its own SAF candidate, a "file" path is mapped to a SAF file
            // when the storage registry has one for that path, and any other scheme has no
            // candidate.
            if (!T2.i.a(str, "saf")) {
                if (T2.i.a(str, "file")) {
                    Object obj;
                    try {
                        StorageRegistry storageRegistry = StorageRegistry.instance;
                        SafFileSystem fileSystemFor = storageRegistry != null ? storageRegistry.fileSystemFor(file.path) : null;
                        obj = fileSystemFor != null ? fileSystemFor.toSafFile(file) : null;
                    } catch (Throwable th) {
                        obj = T3.d_2.t(th);
                    }
                    // A failed lookup, held as kotlin.Result.Failure, becomes null so the code
                    // falls through to the local-file path.
                    localUri = (XFile) (obj instanceof kotlin.Result.Failure ? null : obj);
                } else {
                    localUri = null;
                }
            }
            if (localUri != null) {
                SafFileSystem2 safFileSystem = new SafFileSystem2(context);
                if (!localUri.isDir) {
                    Object obj2;
                    try {
                        Uri parse = Uri.parse(localUri.path);
                        T2.i.b(parse);
                        boolean writable = false;
                        // The document counts as writable only when the app holds tree write
                        // permission for it and the provider's flags report write support, so a
                        // null cursor or an empty row means not writable.
                        if (safFileSystem.hasTreeWritePermission(parse)) {
                            Cursor query = safFileSystem.resolver.query(parse, new String[]{"flags"}, null, null, null);
                            if (query != null) {
                                boolean supportsWrite;
                                try {
                                    // 2 is Document.FLAG_SUPPORTS_WRITE
                                    supportsWrite = query.moveToFirst() && (query.getInt(0) & 2) != 0;
                                } catch (Throwable th) {
                                    u.g_2.v(query, th);
                                    throw th;
                                }
                                u.g_2.v(query, null);
                                writable = supportsWrite;
                            }
                        }
                        obj2 = Boolean.valueOf(writable);
                    } catch (Throwable th2) {
                        obj2 = T3.d_2.t(th2);
                    }
                    // Any exception during the check counts as not writable rather than an error;
                    // when writable, the SAF document URI itself is handed out, so the other app
                    // writes to that document directly.
                    if ((Boolean) (obj2 instanceof kotlin.Result.Failure ? Boolean.FALSE : obj2)) {
                        buildStreamUri = Uri.parse(localUri.path);
                        T2.i.d("parse(...)", buildStreamUri);
                        z = true;
                    }
                }
            }
            // This fallback covers plain local files the app can both read and write, and it is
            // reached only when no writable SAF URI was chosen.
            if (!z && T2.i.a(file.scheme, "file") && !file.isDir && isReadableLocalFile(file) && new File(file.path).canWrite()) {
                MediaStore streamUris = StreamProvider.Companion;
                String path = file.path;
                // This repeats the outer test as a precondition for building an editable URI.
                if (file.isDir || !isReadableLocalFile(file) || !new File(path).canWrite()) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                String canonicalPath;
                try {
                    // The canonical path resolves relative parts and symbolic links, so the URI
                    // names the real file, and an IOException is rethrown unchecked through
                    // sneakyThrow.
                    canonicalPath = new File(path).getCanonicalPath();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                T2.i.d("getCanonicalPath(...)", canonicalPath);
                // The editable stream URI is built from a copy of the file that carries the
                // canonical path.
                buildStreamUri = streamUris.buildEditableStreamUri(context, XFile.copy(file, null, canonicalPath, false, 0L, 0L, false, false, null, false, null, null, 8189), true);
                z = true;
            }
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // The MIME type comes from the file name, not from the URI, so a SAF URI and a stream URI
        // for the same name get the same type.
        intent.setDataAndType(buildStreamUri, getMimeType(file.getName()));
        // Putting the URI into ClipData as well lets the grant flags apply through the clip, not
        // only through the data field.
        intent.setClipData(ClipData.newRawUri(file.getName(), buildStreamUri));
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION and is always set, while the write grant is
        // added only when z is true.
        intent.addFlags(1);
        if (z) {
            intent.addFlags(2);
        }
        return intent;
    }

    public static boolean isApk(XFile file) {
        T2.i.e("file", file);
        return !file.isDir && file.getExtension().equals("apk");
    }

    public static boolean isSplitApk(XFile file) {
        T2.i.e("file", file);
        return !file.isDir && APK_BUNDLE_EXTENSIONS.contains(file.getExtension());
    }

    public static boolean isAudio(XFile file) {
        T2.i.e("file", file);
        return !file.isDir && AUDIO_EXTENSIONS.contains(file.getExtension());
    }

    public static boolean isImage(XFile file) {
        T2.i.e("file", file);
        return !file.isDir && IMAGE_EXTENSIONS.contains(file.getExtension());
    }

    public static boolean isPlaylist(XFile file) {
        T2.i.e("file", file);
        // The playlist set is built anew on every call rather than held in a constant.
        return !file.isDir && F2.E_2.X0(new String[]{"m3u", "m3u8"}).contains(file.getExtension());
    }

    public static boolean isText(XFile file) {
        T2.i.e("file", file);
        return !file.isDir && TEXT_EXTENSIONS.contains(file.getExtension());
    }

    public static boolean isVideo(XFile file) {
        T2.i.e("file", file);
        return !file.isDir && VIDEO_EXTENSIONS.contains(file.getExtension());
    }

    public static File getCachedFile(Context context, XFile file) {
        T2.i.e("context", context);
        T2.i.e("file", file);
        // Readable local files are used in place and nothing is copied.
        if (isReadableLocalFile(file)) {
            return new File(file.path);
        }
        File file2 = new File(context.getCacheDir(), "open");
        file2.mkdirs();
        StringBuilder sb = new StringBuilder();
        String str = file.path;
        // The key is built from scheme, path, size and modification time, such as
        // "smb:/a.txt:10:5", and its string hash in hex prefixes the cached name, so a changed
        // size or time gives a new file name while an unchanged file maps to the same name.
        sb.append(file.scheme + ":" + str + ":" + file.size + ":" + file.lastModified);
        String hexString = Integer.toHexString(sb.toString().hashCode());
        File file3 = new File(file2, hexString + "_" + file.getName());
        // The copy runs on every call, and FileOutputStream truncates any earlier file of the same
        // name; a failure during the copy is rethrown unchecked through sneakyThrow.
        InputStream inputStream = FileSourceFactory.fileSystemOf(file).openInputStream(file);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file3);
            try {
                a.a_2.o(inputStream, fileOutputStream, 1048576);
            } catch (Throwable th) {
                u.g_2.v(fileOutputStream, th);
                throw th;
            }
            u.g_2.v(fileOutputStream, null);
        } catch (Throwable th2) {
            u.g_2.v(inputStream, th2);
            throw sneakyThrow(th2);
        }
        u.g_2.v(inputStream, null);
        MediaStore.trimCache(file2, file3, null, 28);
        return file3;
    }

    public static String getFileType(XFile file) {
        T2.i.e("file", file);
        String extension = file.getExtension();
        // With no extension, TypeSniffer is asked for a known type, and when it has none the
        // result is the empty string, so callers never receive null.
        if (extension.length() == 0) {
            String resolve = TypeSniffer.knownType(file);
            if (resolve == null) {
                return "";
            }
            return resolve;
        }
        return extension;
    }

    public static ArrayList queryOtherActivities(Context context, Intent intent) {
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept implicit
        // intents with CATEGORY_DEFAULT are returned.
        Iterable queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 65536);
        T2.i.d("queryIntentActivities(...)", queryIntentActivities);
        ArrayList arrayList = new ArrayList();
        for (Object obj : queryIntentActivities) {
            // Activities of this app are left out so it never offers itself as an external
            // handler.
            if (!T2.i.a(((ResolveInfo) obj).activityInfo.packageName, context.getPackageName())) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    public static String getMimeType(String str) {
        T2.i.e("name", str);
        String lowerCase = b3.j_2.j1(str, '.', "").toLowerCase(Locale.ROOT);
        T2.i.d("toLowerCase(...)", lowerCase);
        // "apk" is answered directly with the package-archive type before MimeTypeMap is asked.
        if (lowerCase.equals("apk")) {
            return "application/vnd.android.package-archive";
        }
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerCase);
        return mimeTypeFromExtension == null ? "*/*" : mimeTypeFromExtension;
    }

    // True when some file is not locally readable and is empty, of unknown size or larger than 512 KiB
    public static boolean hasRemoteOrLargeFile(List list) {
        if (list.isEmpty()) {
            return false;
        }
        for (XFile xFile : (List<XFile>) list) {
            if (!isReadableLocalFile(xFile)) {
                // For example, a remote file of 100000 bytes is skipped, while one of 0 bytes or
                // of 600000 bytes returns true at once.
                long j = xFile.size;
                if (j > 0 && j <= 524288) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    public static boolean open(Context context, XFile file, boolean z) {
        boolean z2;
        T2.i.e("context", context);
        T2.i.e("file", file);
        Intent createViewIntent = createViewIntent(context, file);
        // When z is set, the intent is wrapped in an "Open with" chooser and apps that only edit
        // are added as extra targets.
        if (z) {
            Intent createChooser = Intent.createChooser(createViewIntent, context.getString(R.string.open_with));
            // This must receive the view intent rather than the chooser, because it reads the
            // write-grant flag that createViewIntent set.
            List otherEditors = getOtherEditors(context, createViewIntent);
            ArrayList arrayList = new ArrayList(F2.l_2.N0(otherEditors, 10));
            Iterator it2 = otherEditors.iterator();
            while (it2.hasNext()) {
                // Each extra target is the view intent switched to ACTION_EDIT and pinned to one
                // component, so data, type and grants carry over.
                arrayList.add(new Intent(createViewIntent).setAction("android.intent.action.EDIT").setComponent(toComponentName((ResolveInfo) it2.next())));
            }
            if (!arrayList.isEmpty()) {
                // EXTRA_INITIAL_INTENTS shows these targets in the chooser next to the normal
                // handlers, and the extra is left out when the list is empty.
                createChooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) arrayList.toArray(new Intent[0]));
            }
            createViewIntent = createChooser;
        }
        try {
            context.startActivity(createViewIntent);
            z2 = true;
        } catch (ActivityNotFoundException unused) {
            z2 = false;
        }
        return z2;
    }

    public static byte[] readBytes(InputStream inputStream, int i) {
        T2.i.e("input", inputStream);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // i is passed unchanged to the copy helper, and the whole stream is collected in memory
        // before the bytes are returned.
        a.a_2.o(inputStream, byteArrayOutputStream, i);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        T2.i.d("toByteArray(...)", byteArray);
        return byteArray;
    }

    public static void share(Context context, XFile file) {
        T2.i.e("context", context);
        T2.i.e("file", file);
        // The single file is wrapped in a list and goes through the same checks and routing as
        // shareFiles.
        shareFiles(context, u.g_2.c0(file));
    }

    public static void shareFiles(Context context, List list) {
        T2.i.e("context", context);
        // The list must be non-empty and hold no directories, and either violation throws
        // IllegalArgumentException.
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((XFile) it.next()).isDir) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }
            // Remote or large files go through AppHelpers.shareFiles, while local or small ones
            // are shared directly as stream URIs.
            if (hasRemoteOrLargeFile(list)) {
                AppHelpers.shareFiles(context, list);
            } else {
                shareStreams(context, list);
            }
            return;
        }
        throw new IllegalArgumentException("Failed requirement.");
    }

    public static void shareStreams(Context context, List list) {
        T2.i.e("context", context);
        ArrayList arrayList = new ArrayList(F2.l_2.N0(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // There is one stream URI per file, in list order, and the first is used for the
            // single-file extra and as the clip's first item.
            arrayList.add(StreamProvider.Companion.buildStreamUri(context, (XFile) it.next()));
        }
        ArrayList arrayList2 = new ArrayList(arrayList);
        ArrayList arrayList3 = new ArrayList(F2.l_2.N0(list, 10));
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            arrayList3.add(getMimeType(((XFile) it2.next()).getName()));
        }
        List distinct = F2.j_2.X0(arrayList3);
        ArrayList arrayList4 = new ArrayList(F2.l_2.N0(distinct, 10));
        Iterator it3 = distinct.iterator();
        while (it3.hasNext()) {
            arrayList4.add(b3.j_2.l1((String) it3.next(), '/'));
        }
        List distinct2 = F2.j_2.X0(arrayList4);
        // A single file uses ACTION_SEND with one EXTRA_STREAM, and several files use
        // ACTION_SEND_MULTIPLE with an ArrayList of URIs.
        Intent intent2 = new Intent(list.size() == 1 ? "android.intent.action.SEND" : "android.intent.action.SEND_MULTIPLE");
        String classifier;
        if (distinct.size() == 1) {
            classifier = (String) F2.j_2.o1(distinct);
        } else if (distinct2.size() == 1) {
            classifier = F2.j_2.o1(distinct2) + "/*";
        } else {
            classifier = "*/*";
        }
        intent2.setType(classifier);
        if (list.size() == 1) {
            intent2.putExtra("android.intent.extra.STREAM", (Parcelable) F2.j_2.o1(arrayList2));
        } else {
            intent2.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList2);
        }
        // The URIs are also placed in ClipData so the read grant reaches them through the clip,
        // not only through the extras.
        ClipData newRawUri = ClipData.newRawUri("", (Uri) F2.j_2.b1(arrayList2));
        for (Uri uri : (List<Uri>) F2.j_2.Y0(1, arrayList2)) {
            newRawUri.addItem(new ClipData.Item(uri));
        }
        intent2.setClipData(newRawUri);
        intent2.addFlags(1);
        // Sharing always goes through a chooser titled with the share string.
        context.startActivity(Intent.createChooser(intent2, context.getString(R.string.share_file)));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast a no-op, so the original exception propagates unchanged;
        // the RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
