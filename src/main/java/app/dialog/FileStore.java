/*
 * Gives file access beneath a root directory through stat, open, readAll and list. It also stores
 * byte blobs under hex keys with writeAtomic. Every read path goes through resolve, which maps the
 * empty path to the root and refuses any path with a ".." segment. The read methods return null,
 * or an empty list, when resolution fails or the target is the wrong kind. Entry timestamps are
 * reported in whole seconds.
 */
package app.dialog;

import T2.Intrinsics;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public final class FileStore implements FileProvider {
    public final File root;

    public FileStore(File file) {
        this.root = file;
    }

    @Override // X1.FileProvider
    public final FileEntry stat(String str) {
        Intrinsics.checkNotNullParameter("path", str);
        File resolve = resolve(str);
        // A path that resolves but does not exist is treated like a refused one, so stat returns
        // null in both cases.
        if (resolve != null && !resolve.exists()) {
            resolve = null;
        }
        if (resolve == null) {
            return null;
        }
        String name = resolve.getName();
        Intrinsics.checkNotNullExpressionValue("getName(...)", name);
        // lastModified is in milliseconds, and dividing by 1000 truncates to seconds; for example,
        // 1500 ms becomes 1.
        return new FileEntry(name, resolve.isDirectory(), resolve.length(), resolve.lastModified() / 1000);
    }

    @Override // X1.FileProvider
    public final SeekableReader open(String str) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter("path", str);
        File resolve = resolve(str);
        // Only regular files are opened, so directories and missing paths give null rather than a
        // reader.
        if (resolve != null && !resolve.isFile()) {
            resolve = null;
        }
        if (resolve == null) {
            return null;
        }
        // The file is opened read-only, and closing the returned SeekableReader closes this file.
        RandomAccessFile randomAccessFile = new RandomAccessFile(resolve, "r");
        resolve.length();
        return new SeekableReader(randomAccessFile);
    }

    @Override // X1.FileProvider
    public final byte[] readAll(String str) {
        Intrinsics.checkNotNullParameter("path", str);
        File resolve = resolve(str);
        if (resolve != null && !resolve.isFile()) {
            resolve = null;
        }
        if (resolve != null) {
            return P2.j_2.j0(resolve);
        }
        return null;
    }

    @Override // X1.FileProvider
    public final List list(String str) {
        Intrinsics.checkNotNullParameter("path", str);
        File dir = resolve(str);
        File[] listFiles = dir != null ? dir.listFiles() : null;
        // listFiles returns null for a non-directory or on an I/O error. Those cases and refused
        // paths all give an empty list.
        if (listFiles == null) {
            return kotlin.collections.EmptyList.INSTANCE;
        }
        ArrayList arrayList = new ArrayList(listFiles.length);
        for (File file : listFiles) {
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue("getName(...)", name);
            arrayList.add(new FileEntry(name, file.isDirectory(), file.length(), file.lastModified() / 1000));
        }
        return arrayList;
    }

    public final File resolve(String str) {
        if (str.length() == 0) {
            return this.root;
        }
        // Both separators are turned into '/' before the check. On a system whose separator is
        // '\\', "a\\..\\b" is therefore refused too.
        for (String segment : str.replace(File.separatorChar, '/').split("/")) {
            if (segment.equals("..")) {
                return null;
            }
        }
        return new File(this.root, str);
    }

    // Accepts only keys of 1 to 64 lowercase hex digits.
    public final File keyFile(String str) {
        if (str.length() <= 0 || str.length() > 64) {
            return null;
        }
        int i = 0;
        while (i < str.length()) {
            char charAt = str.charAt(i);
            // ':' and 'g' are the characters right after '9' and 'f', so these are the inclusive
            // ranges 0-9 and a-f. Uppercase hex such as "AB" is refused.
            if (('0' <= charAt && charAt < ':') || ('a' <= charAt && charAt < 'g')) {
                i++;
            } else {
                return null;
            }
        }
        return new File(this.root, str);
    }

    public final void writeAtomic(byte[] bArr, String str) {
        Intrinsics.checkNotNullParameter("key", str);
        File keyFile = keyFile(str);
        if (keyFile == null) {
            return;
        }
        File file = this.root;
        try {
            // The blob goes to a sibling "<key>.part" file first and is then renamed onto the key
            // file, so the key file is only replaced by a completed write. If the rename fails,
            // the temporary file is deleted.
            File file2 = new File(file, keyFile.getName() + ".part");
            P2.j_2.l0(file2, bArr);
            if (file2.renameTo(keyFile)) {
                // Cache trimming runs only after a successful rename.
                MediaStore.trimCache(file, keyFile, null, 28);
            } else {
                file2.delete();
            }
        } catch (Throwable th) {
            // Failures from the write, rename or trim land here. An invalid key has already
            // returned silently before this point.
            T3.d_2.t(th);
        }
    }
}
