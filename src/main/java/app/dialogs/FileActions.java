/*
 * Classifies XFile entries by extension into text, image, video, audio, playlist, APK and PDF
 * kinds, and maps file names to MIME types. It hands files to other apps through ACTION_VIEW and
 * ACTION_SEND intents that carry StreamProvider stream URIs. When a real path is needed, readable
 * "file"-scheme entries are used in place and all others are copied into the cache's "open"
 * folder. Every method is static and keeps no state beyond the constant extension sets.
 */
package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import com.dormeno.app.StreamProvider;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Set;

public final class FileActions {
    /* Extensions of files treated as plain text. */
    public static final Set<String> textExtensions = X1.A_2.t0(new String[]{
            "txt", "log", "md", "markdown", "json", "xml", "csv", "ini", "conf", "cfg", "properties",
            "html", "htm", "css", "js", "kt", "kts", "java", "c", "cpp", "h", "py", "sh", "gradle",
            "yml", "yaml", "toml", "rs", "go", "sql", "bash", "zsh", "cc", "cxx", "hpp", "hh", "hxx",
            "mjs", "cjs", "jsx", "tsx", "mts", "cts", "cs", "csx", "php", "rb", "rake", "gemspec",
            "ru", "lua", "pl", "pm", "t", "swift", "dart", "scala"
        });

    public static final Set<String> markupExtensions = X1.A_2.t0(new String[]{"md", "markdown", "html", "htm"});

    /**
     * Directories are rejected before the extension is looked up, so a folder named like notes.txt
     * still yields false.
     */
    public static boolean isText(XFile f) {
        if (f.isDir) return false;
        String ext = f.getExtension();
        return textExtensions.contains(ext);
    }

    public static final Set<String> imageExtensions = X1.A_2.t0(new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp"});
    public static boolean isImage(XFile f) {
        if (f.isDir) return false;
        String ext = f.getExtension();
        return imageExtensions.contains(ext);
    }

    public static final Set<String> videoExtensions = X1.A_2.t0(new String[]{
            "mp4", "mkv", "webm", "3gp", "m4v", "mov", "avi", "ts", "m2ts", "flv"
    });
    public static boolean isVideo(XFile f) {
        if (f.isDir) return false;
        String ext = f.getExtension();
        return videoExtensions.contains(ext);
    }

    public static final Set<String> audioExtensions = X1.A_2.t0(new String[]{
            "mp3", "aac", "m4a", "flac", "ogg", "opus", "wav", "wma", "mid"
    });

    public static final Set<String> documentExtensions = X1.A_2.t0(new String[]{
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx",
            "odt", "ods", "odp", "rtf", "epub", "mobi"
    });
    public static final Set<String> splitApkExtensions = X1.A_2.t0(new String[]{"xapk", "apks", "apkm"});
    public static final Set<String> archiveExtensions = X1.A_2.t0(new String[]{
            "zip", "jar", "7z", "rar", "tar", "gz", "bz2", "xz", "zst",
            "tgz", "txz", "tbz", "tbz2"
    });

    public static boolean isAudio(XFile f) {
        if (f.isDir) return false;
        String ext = f.getExtension();
        return audioExtensions.contains(ext);
    }

    /** True for an {@link XFile} with the "file" scheme whose path is readable on disk.
     *  {@link #materializeToCache} returns such files by their real path, without copying. */
    public static boolean isLocalFile(XFile f) {
        // Both tests must pass, so an unreadable local path is handled like a remote file and goes
        // through the copy path of materializeToCache.
        boolean res = "file".equals(f.scheme);
        String fPath = f.path;

        return res && new File(fPath).canRead();
    }

    public static boolean isPlaylist(XFile f) {
        if (f.isDir) return false;
        String ext = f.getExtension();
        Set<String> playlistExtensions = X1.A_2.t0(new String[]{"m3u", "m3u8"});
        return playlistExtensions.contains(ext);
    }

    public static boolean isApk(XFile f) { return !f.isDir && f.getExtension().equals("apk"); }

    public static boolean isSplitApk(XFile f) { return !f.isDir && splitApkExtensions.contains(f.getExtension()); }

    public static boolean isPdf(XFile f) { return !f.isDir && f.getExtension().equals("pdf"); }

    public static String getFileExtension(XFile f) {
        String ext = f.getExtension();
        // TypeSniffer is consulted only when getExtension gives an empty string, and a null from
        // knownType becomes an empty string rather than null.
        if (ext.length() == 0) {
            String inferred = fs.TypeSniffer.knownType(f);
            ext = inferred == null ? "" : inferred;
        }
        return ext;
    }

    public static File materializeToCache(Context ctx, XFile f) {
        // A readable local file comes back as its own path with no copy, so callers must not
        // delete or alter the result as if it were a private cache copy.
        if (isLocalFile(f)) return new File(f.path);
        File dir = new File(ctx.getCacheDir(), "open");
        dir.mkdirs();
        // Cache name: hex hash of scheme, path, size and modification time, then the file name.
        String safeName = Integer.toHexString((f.scheme + ":" + f.path + ":" + f.size + ":" + f.lastModified).hashCode())
                + "_" + f.getName();
        File cached = new File(dir, safeName);

        // The target is opened for overwrite, so the copy is redone on every call even when that
        // cache file already exists. Both streams close even if the transfer fails.
        try (InputStream in = FileSourceFactory.fileSystemOf(f).openInputStream(f);
             FileOutputStream out = new FileOutputStream(cached)) {
            c3.b_2.k(in, out, 1048576);
        } catch (IOException e) {
            // The IOException escapes unchanged but undeclared, so callers cannot rely on the
            // method signature to see it.
            throw sneakyThrow(e);
        }
        StreamUriCodec.trimCache(dir, cached);
        return cached;
    }


    public static String getMimeType(String name) {
        String ext = t2.j_2.i1(name, '.', "").toLowerCase(Locale.ROOT);
        // apk is answered before MimeTypeMap, so it always gets the package-archive type.
        if (ext.equals("apk")) return "application/vnd.android.package-archive";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null ? mime : "*/*";
    }

    /**
     * Opens the file in an external app, through a chooser if {@code useChooser} is set.
     * @return true if an external app was found to handle the file.
     */
    public static boolean openWith(Context ctx, XFile f, boolean useChooser) {
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(StreamProvider.Companion.buildStreamUri(ctx, f), getMimeType(f.getName()));
        // Without this grant the receiving app could not read the content URI built by
        // StreamProvider.
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            ctx.startActivity(useChooser ? Intent.createChooser(view, ctx.getString(2131624527)) : view);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException maps to false; any other failure from startActivity
            // propagates.
            return false;
        }
        return true;
    }

    public static byte[] readBytes(InputStream input, int bufferSize) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Returns whatever k wrote into the in-memory stream, so memory use grows with the input.
        // The input stream is not closed here.
        c3.b_2.k(input, bos, bufferSize);
        return bos.toByteArray();
    }

    public static void shareFile(Context ctx, XFile f) {
        Intent send = new Intent(Intent.ACTION_SEND);
            send.setType(getMimeType(f.getName()));
            send.putExtra(Intent.EXTRA_STREAM, StreamProvider.Companion.buildStreamUri(ctx, f));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Always goes through a chooser, and nothing here catches ActivityNotFoundException.
        ctx.startActivity(Intent.createChooser(send, ctx.getString(2131624012)));
    }

    /** Rethrows {@code t} unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast is erased, so the original throwable is thrown as is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) t;
    }

}
