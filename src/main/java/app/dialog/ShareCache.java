/*
 * Gives every file in a share list a local file: readable local files pass through, and each other
 * file is copied into a "share" folder in the app cache. Each copy is named by a SHA-256 key over
 * the file's scheme, path, name, size and modification time, so a later share can reuse it.
 * refCounts, locked by synchronizing on itself, counts how many shares hold each cache file and
 * also registers in-progress partial files; its keys are passed to MediaStore.trimCache. The
 * caller's thunk is polled for cancellation between steps and during copying, and the reporter
 * gets a Progress before each copy and after each chunk.
 */
package app.dialog;

import app.fs2.FileCopy;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.ui.listeners.CallbackHandler;
import app.sqlite.QueryLambda;
import app.ui.ThunkAction;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;

public abstract class ShareCache {
  /**
   * Each access in this class sits in a synchronized (refCounts) block, and trackFile relies on
   * its caller holding that lock.
   */
  public static final HashMap refCounts = new HashMap<>();

  public static final void checkCancelled(ThunkAction param1ThunkAction) {
    // Throws CancellationException when the thunk returns true, which stops the share at that
    // step.
    if (((Boolean)param1ThunkAction.invoke()).booleanValue())
      throw new CancellationException();
  }

  public static String cacheKey(XFile paramXFile) throws IOException, NoSuchAlgorithmException {
    // With a size or modification time of zero or less no key is made, so such files never match
    // the cache and their copies get random names.
    if (paramXFile.size > 0L && paramXFile.lastModified > 0L) {
      StringBuilder stringBuilder = new StringBuilder();
      Iterator<String> iterator = ((List<String>)F2.k_2.H0(new String[] {
          paramXFile.scheme, paramXFile.path, paramXFile.getName(),
          String.valueOf(paramXFile.size), String.valueOf(paramXFile.lastModified) })).iterator();
      // Each part is written as length, colon, text, so parts cannot run together: "ab","c" gives
      // "2:ab1:c" but "a","bc" gives "1:a2:bc".
      while (iterator.hasNext()) {
        String str = iterator.next();
        stringBuilder.append(str.length());
        stringBuilder.append(':');
        stringBuilder.append(str);
      }
      String key = stringBuilder.toString();
      T2.i.d("toString(...)", key);
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      byte[] arrayOfByte = key.getBytes(kotlin.text.Charsets.UTF_8);
      T2.i.d("getBytes(...)", arrayOfByte);
      arrayOfByte = messageDigest.digest(arrayOfByte);
      T2.i.d("digest(...)", arrayOfByte);
      // hexDigitsLower formats a byte as two lowercase hex digits.
      return F2.h_2.W(arrayOfByte, "", CommandDefaults.hexDigitsLower);
    }
    return null;
  }

  /**
   * Returns one local XFile per input, in input order, along with the cache files this share now
   * holds; the final flag is true only when nothing had to be copied.
   */
  public static PreparedShare prepareShare(Context context, List<XFile> paramList, ThunkAction paramThunkAction, QueryLambda paramQueryLambda) {
    try {
      T2.i.e("files", paramList);
      File file1 = context.getCacheDir();
      File file2 = new File(file1, "share");
      LinkedHashSet<File> linkedHashSet = new LinkedHashSet<>();
      HashSet<File> hashSet = new HashSet<>();
      // Until everything is prepared the cache files tracked so far are released on failure.
      boolean succeeded = false;
      try {
        checkCancelled(paramThunkAction);
        synchronized (refCounts) {
          // Trimming happens under the lock, and the tracking and partial-file registration below
          // take the same lock.
          if (!file2.isDirectory() && !file2.mkdirs()) {
            String string = context.getString(2131624949);
            throw new IOException(string);
          }
          Set keys = refCounts.keySet();
          T2.i.d("<get-keys>(...)", keys);
          MediaStore.trimCache(file2, null, keys, 2);
        }
        ArrayList remote = new ArrayList();
        // A local file that can be read directly is shared as is and never cached.
        for (XFile item : paramList) {
          if (!FileIntents.isReadableLocalFile(item))
            remote.add(item);
        }
        Iterable iterable = F2.j_2.X0(remote);
        LinkedHashMap cached;
        synchronized (refCounts) {
          int capacity = F2.A_2.r0(F2.l_2.N0(iterable, 10));
          Map byItem = new LinkedHashMap(capacity < 16 ? 16 : capacity);
          for (Object object : iterable) {
            XFile xFile = (XFile)object;
            String str = cacheKey(xFile);
            File file = null;
            if (str != null) {
              file = new File(file2, str);
              // A hit needs a regular file whose length equals the recorded size; a shorter or
              // longer file is ignored and copied again.
              if (file.isFile() && file.length() == xFile.size) {
                // Hits gain this share's reference while the lock is still held.
                trackFile(linkedHashSet, file);
              } else {
                file = null;
              }
            }
            byItem.put(xFile, file);
          }
          cached = F2.A_2.y0(byItem);
        }
        ArrayList missing = new ArrayList();
        // Only the misses count toward progress and the free-space check.
        for (Object object : iterable) {
          if (cached.get((XFile)object) == null)
            missing.add(object);
        }
        // The total stays 0 when any missing file has an unknown size.
        long l = 0L;
        boolean sizesKnown = true;
        for (Object object : missing) {
          if (((XFile)object).size <= 0L) {
            sizesKnown = false;
            break;
          }
        }
        if (sizesKnown) {
          for (Object object : missing)
            l += ((XFile)object).size;
        }
        // An unknown size leaves l at 0, so the check passes: misses of 10 MB and of size 0 give l
        // = 0.
        if (l > file2.getUsableSpace()) {
          String str = context.getString(2131624951);
          throw new IOException(str);
        }
        kotlin.jvm.internal.Ref.LongRef longRef1 = new kotlin.jvm.internal.Ref.LongRef();
        kotlin.jvm.internal.Ref.IntRef counter = new kotlin.jvm.internal.Ref.IntRef();
        ArrayList result = new ArrayList(F2.l_2.N0(paramList, 10));
        for (XFile xFile : paramList) {
          checkCancelled(paramThunkAction);
          if (FileIntents.isReadableLocalFile(xFile)) {
            result.add(xFile);
            continue;
          }
          File file3 = (File)cached.get(xFile);
          if (file3 != null) {
            result.add(toLocalItem(xFile, file3));
            continue;
          }
          // counter advances only for files actually copied, so the first copy is 1 and hits or
          // local files are skipped.
          counter.element++;
          kotlin.jvm.internal.Ref.LongRef longRef2 = new kotlin.jvm.internal.Ref.LongRef();
          // The file is reported as started with none of its own bytes done yet.
          paramQueryLambda.invoke(new Progress(xFile.getName(), counter.element, missing.size(), longRef1.element, l, longRef2.element, xFile.size));
          // The copy lands in a partial file that is renamed to its cache key once complete.
          File partialFile;
          synchronized (refCounts) {
            // The random name keeps copies of the same file from clashing, and the count of 1 puts
            // the partial among the keys handed to trimCache.
            partialFile = new File(file2, ".partial-" + UUID.randomUUID());
            refCounts.put(partialFile, 1);
            hashSet.add(partialFile);
          }
          try (InputStream inputStream = FileSourceFactory.fileSystemOf(xFile).openInputStream(xFile);
               FileOutputStream fileOutputStream = new FileOutputStream(partialFile)) {
            // A false result from copyStreamPipelined is treated as cancellation;
            // CopyProgressCallback adds each chunk to both longRef2 and longRef1.
            if (!FileCopy.copyStreamPipelined(inputStream, fileOutputStream, new CallbackHandler(1, paramThunkAction),
                new CopyProgressCallback(longRef2, longRef1, paramQueryLambda, xFile, counter, missing, l)))
              throw new CancellationException();
          }
          long size = xFile.size;
          // A known size must equal the bytes copied, or the copy is rejected; an unknown size
          // accepts any length.
          if (size > 0L && longRef2.element != size) {
            String str = context.getString(2131624950);
            throw new IOException(str);
          }
          checkCancelled(paramThunkAction);
          File target;
          synchronized (refCounts) {
            String str = cacheKey(xFile);
            if (str == null) {
              str = UUID.randomUUID().toString();
              T2.i.d("toString(...)", str);
            }
            target = new File(file2, str);
            // If a file with this key and the same length already exists, the new copy is deleted
            // and the existing file reused.
            if (target.isFile() && target.length() == longRef2.element) {
              partialFile.delete();
            } else if (!partialFile.renameTo(target)) {
              String string = context.getString(2131624949);
              throw new IOException(string);
            }
            // Once the partial is renamed or deleted, it leaves refCounts and the cleanup set, so
            // the finally block no longer handles it.
            refCounts.remove(partialFile);
            hashSet.remove(partialFile);
            trackFile(linkedHashSet, target);
          }
          // Recording the copy lets a later equal item in the list reuse it instead of copying it
          // again.
          cached.put(xFile, target);
          result.add(toLocalItem(xFile, target));
        }
        checkCancelled(paramThunkAction);
        succeeded = true;
        return new PreparedShare(result, linkedHashSet, missing.isEmpty());
      } finally {
        // Any partial still listed belongs to a copy that failed or was cancelled, and it is
        // deleted whether or not the share succeeded.
        synchronized (refCounts) {
          for (File partial : hashSet) {
            partial.delete();
            refCounts.remove(partial);
          }
        }
        if (!succeeded)
          new PreparedShare(kotlin.collections.EmptyList.INSTANCE, linkedHashSet, false).release();
      }
    } catch (Throwable throwable) {
      // Cancellation and IO errors reach the caller unchanged rather than wrapped.
      throw sneakyThrow(throwable);
    }
  } 

  public static final void trackFile(LinkedHashSet<File> paramSet, File paramFile) {
    // A reference is added only the first time a file enters this share's set, so one share counts
    // a file once; the modification time is refreshed on every call.
    if (paramSet.add(paramFile)) {
      HashMap<File, Integer> hashMap = refCounts;
      Integer integer = hashMap.get(paramFile);
      hashMap.put(paramFile, Integer.valueOf(((integer != null) ? integer.intValue() : 0) + 1));
    } 
    paramFile.setLastModified(System.currentTimeMillis());
  }

  public static final XFile toLocalItem(XFile paramXFile, File paramFile) {
    String str = paramFile.getAbsolutePath();
    T2.i.d("getAbsolutePath(...)", str);
    long length = paramFile.length();
    String str1 = paramXFile.getName();
    // The cache file becomes a plain "file" entry with the cache copy's length but the original
    // item's name, so the shared file keeps its display name.
    return new XFile("file", str, false, length, 0L, false, false, str1, false, null, null, null, null, 8048);
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
