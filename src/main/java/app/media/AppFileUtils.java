/*
 * Collects static helpers used across the app. They decide whether a remote file can be edited,
 * test path strings, create a private .ssh directory with a config file, and import and check font
 * files into app storage, saving the choice in shared preferences. They also resize row icons from
 * a density preference and decode UTF-8 strictly. The methods stand alone except that resolvePath
 * reuses validatePath, importFont reuses isFontFile and applyRowDensity reuses resizeIcons. Most
 * failures come back as null or false rather than being thrown.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.system.Os;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormeno.app.ui.TransferService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.List;
import java.util.regex.Pattern;

import app.ui.binding.ListItemBinding;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.xfile.FileTransfer;
import app.xfile.TransferException;
import app.fs2.XFile;
import androidx.appcompat.app.AppCompatActivity;

/** Static helpers: path validation, system bars, ssh dir setup, font import, file i/o, icon sizing. */
public abstract class AppFileUtils {

    /**
     * Only a file on a remote file system can yield true. Its path is resolved again on that file
     * system, and the result counts as editable when it reports canWrite or when resolving fails.
     * Any non-remote file system returns false without resolving.
     */
    public static final boolean canEdit(XFile file) {
        l2.h_2.e("file", file);
        FileSystem fileSystemOf = FileSourceFactory.fileSystemOf(file);
        if (fileSystemOf.isRemote()) {
            Object result;
            try {
                result = fileSystemOf.resolve(file.path);
            } catch (Throwable th) {
                // A throw from resolve does not propagate; the Failure check below turns whatever
                // is stored here into null.
                result = l3.d_2.E(th);
            }
            XFile remoteFile = (XFile) (result instanceof kotlin.Result.Failure ? null : result);
            // An unknown file counts as editable
            if (remoteFile != null ? remoteFile.canWrite : true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the string derived from path only when it passes the test against "~" or one of the
     * prefix tests against "/" and "~/", and null otherwise; resolvePath relies on this null to
     * try its second form.
     */
    public static String validatePath(String path) {
        String trim = t2.j_2.o1(path).toString();
        if (l2.h_2.a(trim, "~") || t2.r_2.D0(trim, "/", false) || t2.r_2.D0(trim, "~/", false)) {
            return trim;
        }
        return null;
    }

    /**
     * Create the app's .ssh directory and seed a minimal ssh config pointing
     * known_hosts and the identity files at absolute paths, so no ``~`` path
     * has to be resolved on this device.
     */
    public static void ensureSshConfig(Context context) {
        l2.h_2.e("ctx", context);
        File file = new File(context.getFilesDir(), ".ssh");
        // Everything below runs only when the directory exists or was just created; if mkdirs
        // fails, the method returns with nothing written.
        if (file.isDirectory() || file.mkdirs()) {
            try {
                // Integer.parseInt("700", 8) is 448, the mode giving the owner read, write and
                // search and nobody else any access; a failure is caught and setup continues.
                Os.chmod(file.getAbsolutePath(), Integer.parseInt("700", 8));
            } catch (Throwable th) {
                l3.d_2.E(th);
            }
            File file2 = new File(file, "config");
            // An existing config is never overwritten, so edits made to it survive later calls.
            if (!file2.exists()) {
                String absolutePath = file.getAbsolutePath();
                try {
                    // Each path is built from the directory's absolute path, so known_hosts,
                    // id_ed25519 and id_rsa are all looked up inside this directory; a write
                    // failure is caught and ignored.
                    h2.i.B0(file2, "# Twig local shell — ssh client config.\n# ssh resolves '~' via getpwuid(), which is /data on Android and not\n# writable, so the usual ~/.ssh is unusable. Twig's aliases pass\n# -F <this file> instead. Keep every path below absolute — a '~' in\n# here hits exactly the same problem.\n\nHost *\n    UserKnownHostsFile " + absolutePath + "/known_hosts\n    IdentityFile " + absolutePath + "/id_ed25519\n    IdentityFile " + absolutePath + "/id_rsa\n");
                } catch (Throwable th2) {
                    l3.d_2.E(th2);
                }
            }
            try {
                // Runs on every call, even when the config already existed or its write failed,
                // setting mode 600 (384) so only the owner can read and write the file.
                Os.chmod(file2.getAbsolutePath(), Integer.parseInt("600", 8));
            } catch (Throwable th3) {
                l3.d_2.E(th3);
            }
        }
    }

    /**
     * Copy a .ttf or .otf from *uri* into the app's fonts directory.
     * Only one imported font is kept at a time; the new font replaces any previous one.
     * @return the imported font filename on success, or ``null`` on failure.
     */
    public static String importFont(Context context, Uri uri) {
        Object obj;
        Object obj2;
        Object obj3;
        try {
            // The name comes from the first row's _display_name column; a null cursor, an empty
            // cursor, a missing column or any thrown error leaves it null.
            Cursor cursorQuery = context.getContentResolver().query(uri, null, null, null, null);
            if (cursorQuery == null) {
                obj = null;
            } else {
                try {
                    int columnIndex = cursorQuery.getColumnIndex("_display_name");
                    obj = (!cursorQuery.moveToFirst() || columnIndex < 0) ? null : cursorQuery.getString(columnIndex);
                } catch (Throwable cursorError) {
                    g6.g_2.l(cursorQuery, cursorError);
                    throw cursorError;
                }
                g6.g_2.l(cursorQuery, null);
            }
            obj2 = obj;
        } catch (Throwable th) {
            obj2 = l3.d_2.E(th);
        }
        String str = (String) (obj2 instanceof kotlin.Result.Failure ? null : obj2);
        // Fallback: the last path segment, further reduced around '/', or "font.ttf" when the URI
        // has no path segment.
        if (str == null) {
            String lastPathSegment = uri.getLastPathSegment();
            String strI1 = lastPathSegment != null ? t2.j_2.i1(lastPathSegment, '/', lastPathSegment) : null;
            str = strI1 != null ? strI1 : "font.ttf";
        }
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, "fonts");
        // Every character outside letters, digits, dot, underscore and hyphen becomes an
        // underscore, e.g. "My Font (1).ttf" becomes "My_Font__1_.ttf".
        Pattern patternCompile = Pattern.compile("[^A-Za-z0-9._-]");
        l2.h_2.d("compile(...)", patternCompile);
        String safeName = patternCompile.matcher(str).replaceAll("_");
        l2.h_2.d("replaceAll(...)", safeName);
        File file2 = new File(file, safeName);
        // The temporary copy sits in the files directory, outside fonts, so it stays in place
        // while the fonts directory is handled and recreated before the rename.
        File tmp = new File(filesDir, safeName + ".tmp");
        try {
            InputStream inputStreamOpenInputStream = context.getContentResolver().openInputStream(uri);
            l2.h_2.b(inputStreamOpenInputStream);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(tmp);
                try {
                    // Copies the whole stream into the temporary file through an 8192-byte buffer.
                    c3.b_2.k(inputStreamOpenInputStream, fileOutputStream, 8192);
                } catch (Throwable copyError) {
                    g6.g_2.l(fileOutputStream, copyError);
                    throw copyError;
                }
                g6.g_2.l(fileOutputStream, null);
            } catch (Throwable writeError) {
                g6.g_2.l(inputStreamOpenInputStream, writeError);
                throw writeError;
            }
            g6.g_2.l(inputStreamOpenInputStream, null);
            // The copy is accepted only when its first four bytes match a font signature and
            // Typeface.createFromFile does not throw; an open or copy error lands in obj3 as a
            // failure and is treated as false.
            boolean zIsFontFile = isFontFile(tmp);
            if (zIsFontFile) {
                Object typeface;
                try {
                    typeface = Typeface.createFromFile(tmp);
                } catch (Throwable th4) {
                    typeface = l3.d_2.E(th4);
                }
                if (typeface instanceof kotlin.Result.Failure) {
                    zIsFontFile = false;
                }
            }
            obj3 = Boolean.valueOf(zIsFontFile);
        } catch (Throwable th5) {
            obj3 = l3.d_2.E(th5);
        }
        // Any failure (copy, header or typeface) returns null after the temporary copy is
        // removed.
        if (!((Boolean) (obj3 instanceof kotlin.Result.Failure ? Boolean.FALSE : obj3)).booleanValue()) {
            try {
                h2.i.x0(tmp);
            } catch (Throwable th6) {
                l3.d_2.E(th6);
            }
            return null;
        }
        try {
            // The fonts directory is handled only after validation passes, so a rejected file
            // returns earlier and leaves earlier imports untouched.
            h2.i.x0(file);
        } catch (Throwable th2) {
            l3.d_2.E(th2);
        }
        file.mkdirs();
        // A failed rename returns null and skips the preference update.
        if (!tmp.renameTo(file2)) {
            return null;
        }
        String path = file2.getPath();
        l2.h_2.d("getPath(...)", path);
        // The full path is stored under terminal_font with apply(), which writes in the
        // background; the caller gets only the bare file name.
        context.getSharedPreferences("twig_prefs", 0).edit().putString("terminal_font", path).apply();
        return file2.getName();
    }

    /** Check TTF/OTF magic bytes. */
    public static boolean isFontFile(File file) {
        Object objValueOf;
        try {
            byte[] bArr = new byte[4];
            FileInputStream fileInputStream = new FileInputStream(file);
            int i3;
            try {
                // One read of up to four bytes; a file shorter than four bytes, or an empty one
                // returning -1, gives false.
                i3 = fileInputStream.read(bArr);
            } catch (Throwable readError) {
                g6.g_2.l(fileInputStream, readError);
                throw readError;
            }
            g6.g_2.l(fileInputStream, null);
            if (i3 != 4) {
                objValueOf = Boolean.FALSE;
            } else {
                String str = new String(bArr, kotlin.text.Charsets.ISO_8859_1);
                // ISO-8859-1 maps each byte to one char, so the string tests compare raw bytes:
                // "OTTO" marks OpenType with CFF outlines, "true" an Apple TrueType font, "ttcf" a
                // TrueType collection, and 00 01 00 00 a standard TrueType font.
                objValueOf = Boolean.valueOf(str.equals("OTTO") || str.equals("true") || str.equals("ttcf") || (bArr[0] == 0 && bArr[1] == 1 && bArr[2] == 0 && bArr[3] == 0));
            }
        } catch (Throwable th) {
            // A missing or unreadable file ends up as false rather than an exception.
            objValueOf = l3.d_2.E(th);
        }
        Object obj = objValueOf;
        if (obj instanceof kotlin.Result.Failure) {
            obj = Boolean.FALSE;
        }
        return ((Boolean) obj).booleanValue();
    }

    /**
     * When path itself is rejected, validates a value derived from path around the ':' character
     * instead; returns null when both attempts fail.
     */
    public static String resolvePath(String path) {
        String strValidatePath = validatePath(path);
        return strValidatePath == null ? validatePath(t2.j_2.i1(path, ':', "")) : strValidatePath;
    }

    /**
     * Walks the view tree depth-first and sets both layout dimensions of every ImageView to size
     * in pixels. Views that are neither ImageView nor ViewGroup are left unchanged, and the params
     * are set again so the change takes effect.
     */
    public static final void resizeIcons(View view, int size) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            imageView.setLayoutParams(layoutParams);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = viewGroup.getChildAt(i2);
                l2.h_2.d("getChildAt(...)", childAt);
                resizeIcons(childAt, size);
            }
        }
    }

    public static final void applyRowDensity(ListItemBinding listItemBinding, AppCompatActivity activity) {
        LinearLayout linearLayout = listItemBinding.root;
        // row_density defaults to 1 and must be 0, 1 or 2, the indexes of the 22, 26 and 30 dp
        // sizes; any other stored value throws ArrayIndexOutOfBoundsException.
        int density = activity.getSharedPreferences("twig_prefs", 0).getInt("row_density", 1);
        // The dp size is scaled by display density and truncated, e.g. density 1 at 2.75 gives 26
        // × 2.75 = 71.5, so 71 px.
        resizeIcons(linearLayout, (int) (new int[]{22, 26, 30}[density] * activity.getResources().getDisplayMetrics().density));
    }

    public static final String decodeUtf8OrNull(byte[] bArr) {
        Object objDecode;
        try {
            // REPORT on malformed and unmappable input makes decoding throw instead of
            // substituting U+FFFD, so bytes C3 28 give null while 68 69 gives "hi"; an empty array
            // decodes to "".
            CharsetDecoder charsetDecoderOnUnmappableCharacter = kotlin.text.Charsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
            objDecode = charsetDecoderOnUnmappableCharacter.decode(ByteBuffer.wrap(bArr)).toString();
        } catch (Throwable th) {
            objDecode = l3.d_2.E(th);
        }
        if (objDecode instanceof kotlin.Result.Failure) {
            return null;
        }
        return (String) objDecode;
    }

    public abstract List getEntries();
}
