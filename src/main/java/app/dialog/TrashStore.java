package app.dialog;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;
import android.util.AtomicFile;

import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.localfs.LocalFileSystem;

import com.dormeno.app.TrashMoves;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;


public final class TrashStore implements FileProvider {
   public final Object root;
   public final Object backend;
   public final Object cache;
   public static final Object LOCK = new Object();

   public TrashStore(Context context) {
      DeferredAction rootDirs = new DeferredAction(context, 2);
      FileActionFunction move = new FileActionFunction(2, TrashMoves.INSTANCE, TrashMoves.class, "move", "move(Ljava/io/File;Ljava/io/File;)Z", 0, 0);
      T2.i.e("ctx", context);
      this.root = context;
      this.backend = rootDirs;
      this.cache = move;
   }

   /** The move step of the trash (TrashMoves.move through a function reference): (File from, File to) -> Boolean. */
   public final kotlin.jvm.functions.Function2 getMoveFile() {
      return (kotlin.jvm.functions.Function2) this.cache;
   }

   public TrashStore(XFile base) {
      T2.i.e("base", base);
      this.root = base;
      this.backend = FileSourceFactory.fileSystemOf(base);
      this.cache = new HashMap<>();
   }

   public TrashStore(String name, Charset charset, byte[] data) {
      this.root = name;
      this.backend = charset;
      this.cache = data;
   }

   public static boolean isUnder(File file, File directory) {
      String path = file.getPath();
      T2.i.d("getPath(...)", path);
      return b3.r_2.B0(path, directory.getPath() + "/", false);
   }

   // Accepts only absolute, already canonical paths on the volume that lie outside its trash directory.
   public static boolean isSafePath(File volume, String path) {
      Object result;
      try {
         File file = new File(path);
         boolean absolute = file.isAbsolute();
         boolean safe = false;
         if (absolute && !T2.i.a(file.getName(), ".") && !T2.i.a(file.getName(), "..")) {
            File parentFile = file.getParentFile();
            T2.i.b(parentFile);
            File canonicalFile = parentFile.getCanonicalFile();
            String name = file.getName();
            if (new File(canonicalFile, name).equals(file) && isUnder(file, volume)
                  && !T2.i.a(file, new File(volume, ".TwigTrash")) && !isUnder(file, new File(volume, ".TwigTrash"))) {
               safe = true;
            }
         }
         result = safe;
      } catch (Throwable e) {
         result = T3.d_2.t(e);
      }
      return (Boolean) (result instanceof kotlin.Result.Failure ? Boolean.FALSE : result);
   }

   public File ensureTrashDir(File volume, boolean create) {
      try {
         if (!volume.isDirectory() || create && !volume.canWrite()) {
            String path = volume.getPath();
            T2.i.d("getPath(...)", path);
            this.failWithMessage(path);
            throw null;
         }

         File trashDir = new File(volume, ".TwigTrash");
         if (!this.exists2(trashDir)) {
            if (create && trashDir.mkdir()) {
               File formatFile = new File(trashDir, "format.json");
               JSONObject format = new JSONObject().put("version", 1);
               T2.i.d("put(...)", format);
               writeJsonAtomic(formatFile, format);
            } else {
               String path = trashDir.getPath();
               T2.i.d("getPath(...)", path);
               this.failWithMessage(path);
               throw null;
            }
         }

         if (!trashDir.isDirectory() || !T2.i.a(trashDir.getCanonicalFile(), trashDir.getAbsoluteFile())) {
            String path = trashDir.getPath();
            T2.i.d("getPath(...)", path);
            this.failWithMessage(path);
            throw null;
         }

         int version;
         try {
            version = this.readJson(new File(trashDir, "format.json")).getInt("version");
         } catch (Exception e) {
            Object[] args = new Object[]{trashDir.getPath()};
            throw new IOException(((Context) this.root).getString(2131625139, args), e);
         }

         if (version != 1) {
            String path = trashDir.getPath();
            T2.i.d("getPath(...)", path);
            this.failWithMessage(path);
            throw null;
         }

         if (create && !new File(trashDir, ".nomedia").exists() && !(new File(trashDir, ".nomedia")).createNewFile()) {
            String path = trashDir.getPath();
            T2.i.d("getPath(...)", path);
            this.failWithMessage(path);
            throw null;
         }

         return trashDir;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public final List getRootDirs() {
      Iterable dirs = (Iterable) ((kotlin.jvm.functions.Function0) this.backend).invoke();
      ArrayList result = new ArrayList<>();

      for (File dir : (Iterable<File>) dirs) {
         Object canonical;
         try {
            canonical = dir.getCanonicalFile();
         } catch (Throwable e) {
            canonical = T3.d_2.t(e);
         }

         if (canonical instanceof kotlin.Result.Failure) {
            canonical = null;
         }

         File file = (File) canonical;
         if (file != null) {
            result.add(file);
         }
      }

      return F2.j_2.X0(result);
   }

   // Deletes depth-first with an explicit stack; directories are pushed again as visited so they are removed after their children.
   public void deleteRecursively(File target) {
      kotlin.collections.ArrayDeque stack = new kotlin.collections.ArrayDeque();
      stack.addLast(new kotlin.Pair(target, Boolean.FALSE));

      while (!stack.isEmpty()) {
         kotlin.Pair item = (kotlin.Pair) stack.removeLast();
         File file = (File) item.getFirst();
         boolean visited = (Boolean) item.getSecond();
         StructStat stat = this.lstat(file);
         if (stat != null) {
            if (OsConstants.S_ISDIR(stat.st_mode) && !visited) {
               File[] children = file.listFiles();
               if (children == null) {
                  String path = file.getPath();
                  T2.i.d("getPath(...)", path);
                  this.failWithMessage(path);
                  throw null;
               }

               stack.addLast(new kotlin.Pair(file, Boolean.TRUE));

               for (File child : children) {
                  stack.addLast(new kotlin.Pair(child, Boolean.FALSE));
               }
            } else if (!file.delete()) {
               String path = file.getPath();
               T2.i.d("getPath(...)", path);
               this.failWithMessage(path);
               throw null;
            }
         }
      }

   }

   public final boolean exists2(File file) {
      boolean exists;
      if (this.lstat(file) != null) {
         exists = true;
      } else {
         exists = false;
      }

      return exists;
   }

   public void failWithMessage(String path) {
      try {
         Object[] args = new Object[]{path};
         String message = ((Context) this.root).getString(2131625139, args);
         throw new IOException(message);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public String resolvePath(String path) {
      XFile base = (XFile) this.root;
      if (path.length() == 0) {
         return base.path;
      } else {
         String separator;
         if (b3.r_2.u0(base.path, "/", false)) {
            separator = "";
         } else {
            separator = "/";
         }

         return base.path + separator + path;
      }
   }

   @Override
   public List list(String path) {
      T2.i.e("path", path);
      Iterable entries = this.listEntries(path);
      ArrayList result = new ArrayList<>(F2.l_2.N0(entries, 10));
      for (XFile file : (Iterable<XFile>) entries) {
         String name = file.getName();
         long lastModified = file.lastModified / 1000;
         boolean isDir = file.isDir;
         long size = file.size;
         result.add(new FileEntry(name, isDir, size, lastModified));
      }
      return result;
   }

   public synchronized List listEntries(String path) {
      HashMap entries = (HashMap) this.cache;
      Object cached = entries.get(path);
      if (cached == null) {
         Object result;
         try {
            result = ((FileSystem) this.backend).listFiles(new XFile(((XFile) this.root).scheme, this.resolvePath(path), true, 0L, 0L, false, false, null, false, null, null, null, null, 8184));
         } catch (Throwable e) {
            result = T3.d_2.t(e);
         }

         kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
         cached = (List) (result instanceof kotlin.Result.Failure ? empty : result);
         entries.put(path, cached);
      }

      return (List) cached;
   }

   public final String getOriginalPath(TrashEntry entry, String relative) {
      try {
         T2.i.e("relative", relative);
         synchronized (LOCK) {
            this.getDataFile(entry, relative);
            String original = this.readJson(new File(entry.directory, "info.json")).getString("original");
            if (T2.i.a(original, entry.original)) {
               T2.i.b(original);
               if (isSafePath(entry.volume, original)) {
                  String path;
                  if (relative.length() == 0) {
                     path = original;
                  } else {
                     path = (new File(original, relative)).getPath();
                  }

                  T2.i.d("synchronized(...)", path);
                  return path;
               }
            }

            String path = entry.directory.getPath();
            T2.i.d("getPath(...)", path);
            this.failWithMessage(path);
            throw null;
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public File getDataFile(TrashEntry entry, String relative){
      T2.i.e("entry", entry);
      T2.i.e("relative", relative);

      synchronized (LOCK){
         File trashDir = ensureTrashDir(entry.volume, false);

         if (!isEntryDirectory(entry.directory, trashDir)) {
            failWithMessage(entry.directory.getPath());
            throw null;
         }

         File file = new File(entry.directory, "data");

         if (!relative.isEmpty()) {
            List<String> parts = b3.j_2.c1(relative, new char[]{'/'}, 6);

            if (!parts.isEmpty()) {
               for (String part : parts) {
                  if (part.isEmpty() || part.equals(".") || part.equals("..") || b3.j_2.E0(part, '\0')) {
                     failWithMessage(relative);
                     throw null;
                  }
               }
            }

            for (String part : parts) {
               StructStat stat = lstat(file);

               if (!OsConstants.S_ISDIR(stat != null ? stat.st_mode : 0)) {
                  failWithMessage(file.getPath());
                  throw null;
               }

               file = new File(file, part);
            }
         }

         if (!exists2(file)) {
            failWithMessage(file.getPath());
            throw null;
         }

         return file;
      }
   }

   @Override
   public byte[] readAll(String path) {
      T2.i.e("path", path);
      FileEntry info = this.stat(path);
      if (info == null) {
         return null;
      } else if (info.isDir) {
         return null;
      } else {
         XFile file = new XFile(((XFile) this.root).scheme, this.resolvePath(path), false, info.size, 0L, false, false, null, false, null, null, null, null, 8176);
         Object result;
         try {
            InputStream stream = ((FileSystem) this.backend).openInputStream(file);
            try {
               Set textExtensions = FileIntents.TEXT_EXTENSIONS;
               result = FileIntents.readBytes(stream, 262144);
            } catch (Throwable e) {
               try {
                  throw e;
               } finally {
                  u.g_2.v(stream, e);
               }
            }

            u.g_2.v(stream, null);
         } catch (Throwable e) {
            result = T3.d_2.t(e);
         }

         return (byte[]) (!(result instanceof kotlin.Result.Failure) ? result : null);
      }
   }

   @Override
   public FileEntry stat(String path) {
      T2.i.e("path", path);
      if (path.length() == 0) {
         String name = ((XFile) this.root).getName();
         return new FileEntry(name, true, 0L, 0L);
      } else {
         String parent = b3.j_2.n1(path, '/', "");
         String name = b3.j_2.j1(path, '/', path);
         Iterator iterator = this.listEntries(parent).iterator();

         Object found = null;
         while (iterator.hasNext()) {
            Object next = iterator.next();
            if (T2.i.a(((XFile) next).getName(), name)) {
               found = next;
               break;
            }
         }

         XFile file = (XFile) found;
         FileEntry info = null;
         if (file != null) {
            String fileName = file.getName();
            long lastModified = file.lastModified / 1000;
            boolean isDir = file.isDir;
            long size = file.size;
            info = new FileEntry(fileName, isDir, size, lastModified);
         }

         return info;
      }
   }

   @Override
   public SeekableReader open(String path) {
      T2.i.e("path", path);
      FileEntry info = this.stat(path);
      if (info == null) {
         return null;
      } else {
         XFile file = new XFile(((XFile) this.root).scheme, this.resolvePath(path), false, info.size, 0L, false, false, null, false, null, null, null, null, 8176);
         Object result;
         try {
            result = ((FileSystem) this.backend).openRandomAccess(file);
         } catch (Throwable e) {
            result = T3.d_2.t(e);
         }

         RandomAccessSource source = (RandomAccessSource) (result instanceof kotlin.Result.Failure ? null : result);
         if (source == null) {
            return null;
         } else {
            return new SeekableReader(info, source);
         }
      }
   }

   public void deleteEntry(TrashEntry entry) {
      synchronized (LOCK) {
         File trashDir = this.ensureTrashDir(entry.volume, false);
         File directory = entry.directory;
         if (!isEntryDirectory(directory, trashDir)) {
            String path = directory.getPath();
            T2.i.d("getPath(...)", path);
            this.failWithMessage(path);
            throw null;
         }

         File[] files = entry.directory.listFiles();
         if (files == null) {
            String path = entry.directory.getPath();
            T2.i.d("getPath(...)", path);
            this.failWithMessage(path);
            throw null;
         }

         // Data goes first, the info files last, so a half-deleted entry stays recognisable.
         ArrayList dataFiles = new ArrayList<>();
         for (File file : files) {
            if (!T2.i.a(file.getName(), "info.json") && !T2.i.a(file.getName(), "info.json.bak")) {
               dataFiles.add(file);
            }
         }

         for (File file : (ArrayList<File>) dataFiles) {
            this.deleteRecursively(file);
         }

         ArrayList infoFiles = new ArrayList<>();
         for (File file : files) {
            if (T2.i.a(file.getName(), "info.json") || T2.i.a(file.getName(), "info.json.bak")) {
               infoFiles.add(file);
            }
         }

         for (File file : (ArrayList<File>) infoFiles) {
            this.deleteRecursively(file);
         }

         if (!entry.directory.delete()) {
            String path = entry.directory.getPath();
            T2.i.d("getPath(...)", path);
            this.failWithMessage(path);
            throw null;
         }
      }
   }

   // Removes duplicates, pairs each file with the trash volume it can be moved to, and drops files inside other selected directories.
   public final ArrayList filterNested(List files) {
      synchronized (LOCK) {
         Iterable rootDirs = this.getRootDirs();
         HashSet seen = new HashSet<>();
         ArrayList unique = new ArrayList<>();
         Iterator iterator = files.iterator();

         while (iterator.hasNext()) {
            Object next = iterator.next();
            XFile file = (XFile) next;
            if (seen.add(new kotlin.Pair(file.scheme, file.path))) {
               unique.add(next);
            }
         }

         ArrayList targets = new ArrayList<>(F2.l_2.N0(unique, 10));
         for (XFile file : (ArrayList<XFile>) unique) {
            File local;
            if (T2.i.a(file.scheme, "file")) {
               Object canonical;
               try {
                  File original = new File(file.path);
                  File parentFile = original.getParentFile();
                  T2.i.b(parentFile);
                  File canonicalParent = parentFile.getCanonicalFile();
                  String name = original.getName();
                  canonical = new File(canonicalParent, name);
               } catch (Throwable e) {
                  canonical = T3.d_2.t(e);
               }

               if (canonical instanceof kotlin.Result.Failure) {
                  canonical = null;
               }

               local = (File) canonical;
            } else {
               local = null;
            }

            File volume;
            if (local != null) {
               ArrayList candidates = new ArrayList<>();
               for (Object dir : rootDirs) {
                  if (isUnder(local, (File) dir)) {
                     candidates.add(dir);
                  }
               }

               Iterator candidateIterator = candidates.iterator();
               Object longest;
               if (!candidateIterator.hasNext()) {
                  longest = null;
               } else {
                  longest = candidateIterator.next();
                  if (candidateIterator.hasNext()) {
                     int length = ((File) longest).getPath().length();

                     do {
                        Object candidate = candidateIterator.next();
                        int candidateLength = ((File) candidate).getPath().length();
                        if (length < candidateLength) {
                           longest = candidate;
                           length = candidateLength;
                        }
                     } while (candidateIterator.hasNext());
                  }
               }

               volume = (File) longest;
            } else {
               volume = null;
            }

            boolean movable;
            if (volume != null && !T2.i.a(local, new File(volume, ".TwigTrash")) && !isUnder(local, new File(volume, ".TwigTrash"))) {
               CommandDefaults observer = LocalFileSystem.changeListener;
               kotlin.jvm.functions.Function1 resolver = LocalFileSystem.delegateResolver;
               if ((resolver != null ? (FileSystem) resolver.invoke(file.path) : null) == null && volume.canWrite()) {
                  File parentFile = local.getParentFile();
                  if (parentFile != null && (parentFile.canWrite() && this.exists2(local))) {
                     Object sameDevice;
                     try {
                        sameDevice = Os.stat(local.getParent()).st_dev == Os.stat(volume.getPath()).st_dev;
                     } catch (Throwable e) {
                        sameDevice = T3.d_2.t(e);
                     }

                     if (sameDevice instanceof kotlin.Result.Failure) {
                        sameDevice = Boolean.FALSE;
                     }

                     movable = (Boolean) sameDevice;
                  } else {
                     movable = false;
                  }
               } else {
                  movable = false;
               }
            } else {
               movable = false;
            }

            if (local != null) {
               String path = local.getPath();
               T2.i.d("getPath(...)", path);
               file = XFile.copy(file, null, path, false, 0L, 0L, false, false, null, false, null, null, 8189);
            }

            File trashVolume = movable ? volume : null;
            targets.add(new TrashTarget(file, trashVolume));
         }

         ArrayList kept = new ArrayList<>();

         outer:
         for (Object next : targets) {
            TrashTarget target = (TrashTarget) next;
            if (!targets.isEmpty()) {
               for (TrashTarget other : (ArrayList<TrashTarget>) targets) {
                  if (other != target
                     && T2.i.a(other.file.scheme, target.file.scheme)
                     && T2.i.a(other.file.scheme, "file")) {
                     XFile otherFile = other.file;
                     if (otherFile.isDir && b3.r_2.B0(target.file.path, b3.j_2.t1(otherFile.path, '/') + "/", false)) {
                        continue outer;
                     }
                  }
               }
            }

            kept.add(next);
         }

         return kept;
      }
   }

   public static void writeJsonAtomic(File file, JSONObject json) throws IOException {
      AtomicFile atomicFile = new AtomicFile(file);
      FileOutputStream stream = atomicFile.startWrite();

      try {
         String text = json.toString();
         T2.i.d("toString(...)", text);
         byte[] bytes = text.getBytes(kotlin.text.Charsets.UTF_8);
         T2.i.d("getBytes(...)", bytes);
         stream.write(bytes);
         stream.getFD().sync();
         atomicFile.finishWrite(stream);
      } catch (Exception e) {
         atomicFile.failWrite(stream);
         throw e;
      }
   }

   public StructStat lstat(File file) {
      try {
         return Os.lstat(file.getPath());
      } catch (ErrnoException e) {
         int errno = e.errno;
         if (errno != OsConstants.ENOENT && errno != OsConstants.ENOTDIR) {
            failWithMessage(file.getPath());
            throw null;
         }

         return null;
      }
   }

   public boolean isEntryDirectory(File file, File directory){
      try {
         if (!T2.i.a(file.getParentFile(), directory))
            return false;

         Object matches;
         try {
            String uuid = UUID.fromString(file.getName()).toString();
            matches = T2.i.a(uuid, file.getName());
         } catch (Throwable e) {
            matches = T3.d_2.t(e);
         }

         if (!(Boolean) (matches instanceof kotlin.Result.Failure ? Boolean.FALSE : matches))
            return false;

         StructStat stat = lstat(file);

         return OsConstants.S_ISDIR(stat != null ? stat.st_mode : 0)
            && T2.i.a(file.getCanonicalFile(), file.getAbsoluteFile());
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public final JSONObject readJson(File file){
      try {
         AtomicFile atomicFile = new AtomicFile(file);
         FileInputStream inputStream = atomicFile.openRead();

         int FILE_MAX = 65536;

         JSONObject json;
         try {
            if (!T2.i.a(file.getCanonicalFile(), file.getAbsoluteFile()) || file.length() > FILE_MAX) {
               failWithMessage(file.getPath());
               throw null;
            }

            T2.i.b(inputStream);

            String jsonString = D1.a_2.d0(new BufferedReader(
               new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8),
               8192
            ));

            json = new JSONObject(jsonString);
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               u.g_2.v(inputStream, e);
            }
         }

         u.g_2.v(inputStream, null);
         return json;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public LibrarySnapshot scanTrash(){
      Object LOCK = TrashStore.LOCK;
      synchronized (LOCK){
         ArrayList entries = new ArrayList();
         ArrayList broken = new ArrayList();

         List<File> rootDirectorys = getRootDirs();

         for (File path : rootDirectorys){
            File directory = new File(path, ".TwigTrash");
            boolean check = path.isDirectory();

            if (check){
               if (!path.canRead()){
                  broken.add(directory.getPath());
               } else if (exists2(directory)){
                  try {
                     File trashDir = ensureTrashDir(path, false);
                     File[] filesend = trashDir.listFiles();

                     if (filesend == null){
                        failWithMessage(trashDir.getPath());
                        throw null;
                     }

                     for (File entryDir : filesend){
                        if (!T2.i.a(entryDir.getName(), "format.json") && !T2.i.a(entryDir.getName(), ".nomedia")){
                           if (!isEntryDirectory(entryDir, trashDir)){
                              broken.add(entryDir.getPath());
                           } else if (!exists2(new File(entryDir, "data"))) {
                              // An entry without data is only reported when it holds something besides its info files.
                              File[] entryfile = entryDir.listFiles();

                              if (entryfile != null){
                                 for (File f : entryfile){
                                    String name = f.getName();

                                    if (!T2.i.a(name, "info.json") && !T2.i.a(name, "info.json.bak")) {
                                       broken.add(entryDir.getPath());
                                       break;
                                    }
                                 }
                              }
                           } else {
                              Object info;
                              try {
                                 info = readJson(new File(entryDir, "info.json"));
                              } catch (Throwable e) {
                                 info = T3.d_2.t(e);
                              }

                              if (info instanceof kotlin.Result.Failure) {
                                 info = null;
                              }

                              JSONObject object = (JSONObject) info;
                              String str;

                              if (object == null || (str = object.optString("original")) == null || !isSafePath(path, str))
                                 str = null;

                              long deletedAt = object != null ? object.optLong("deletedAt") : 0L;

                              entries.add(new TrashEntry(path, entryDir, str, deletedAt));
                           }
                        }
                     }
                  } catch (Exception e){
                     broken.add(directory.getPath());
                  }
               }
            }
         }

         List sorted = F2.j_2.r1(entries, new SortComparator(22));
         return new LibrarySnapshot(sorted, broken);
      }
   }

   public Object createFile(TrashEntry entry, String relative, String name, boolean createParents){
      try {
         T2.i.e("relative", relative);
         T2.i.e("name", name);
         synchronized (LOCK){
            File dataDirectory = getDataFile(entry, relative);
            String originalPath = getOriginalPath(entry, relative);
            boolean blank = b3.j_2.P0(name);
            Object result = null;
            if (blank || name.equals(".") || name.equals("..")) {
               this.failWithMessage(name);
               throw null;
            }

            for (int index = 0; index < name.length(); ++index) {
               char c = name.charAt(index);
               if (c == '/' || c == '\\' || c == '\u0000') {
                  this.failWithMessage(name);
                  throw null;
               }
            }

            File parent = new File(originalPath).getParentFile();
            T2.i.b(parent);
            String targetPath = new File(parent, name).getPath();
            T2.i.d("getPath(...)", targetPath);
            if (!isSafePath(entry.volume, targetPath)) {
               String parentPath = parent.getPath();
               T2.i.d("getPath(...)", parentPath);
               this.failWithMessage(parentPath);
               throw null;
            }

            if (!parent.isDirectory() && (!createParents || !parent.mkdirs())) {
               String parentPath = parent.getPath();
               T2.i.d("getPath(...)", parentPath);
               this.failWithMessage(parentPath);
               throw null;
            }

            File target = new File(parent.getCanonicalFile(), name);
            String canonicalPath = target.getPath();
            T2.i.d("getPath(...)", canonicalPath);
            if (isSafePath(entry.volume, canonicalPath)) {
               CommandDefaults observer = LocalFileSystem.changeListener;
               kotlin.jvm.functions.Function1 resolver = LocalFileSystem.delegateResolver;
               FileSystem delegate;
               if (resolver != null) {
                  String path = target.getPath();
                  T2.i.d("getPath(...)", path);
                  delegate = (FileSystem) resolver.invoke(path);
               } else {
                  delegate = null;
               }

               // Only a plain rename on the same device is allowed.
               if (delegate == null && Os.stat(parent.getPath()).st_dev == Os.stat(entry.volume.getPath()).st_dev) {
                  if (exists2(target)) {
                     throw new IOException(((Context) this.root).getString(2131624075, name));
                  }

                  if (!(Boolean) ((kotlin.jvm.functions.Function2) this.cache).invoke(dataDirectory, target)) {
                     String path = target.getPath();
                     T2.i.d("getPath(...)", path);
                     this.failWithMessage(path);
                     throw null;
                  }

                  if (relative.length() == 0) {
                     (new File(entry.directory, "info.json")).delete();
                     entry.directory.delete();
                  }

                  try {
                     CommandDefaults callback = LocalFileSystem.changeListener;
                     if (callback != null) {
                        String path = target.getPath();
                        T2.i.d("getPath(...)", path);
                        callback.invoke(path);
                        result = E2.k_2.a;
                     }
                  } catch (Throwable e) {
                     result = T3.d_2.t(e);
                  }

                  return result;
               }
            }

            String path = target.getPath();
            T2.i.d("getPath(...)", path);
            this.failWithMessage(path);
            throw null;
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   // Moves target.file into the trash of its volume: a new entry directory (a random UUID) holding
   // info.json (original path, deletedAt in ms) and the item itself renamed to "data". Only a plain
   // rename on the same device is done (the volume comes from filterNested).
   public final TrashEntry moveToTrash(TrashTarget target) {
      try {
         T2.i.e("target", target);
         synchronized (LOCK) {
            File volume = target.volume;
            String original = target.file.path;
            if (volume == null || !isSafePath(volume, original)) {
               this.failWithMessage(original);
               throw null;
            }

            File trashDir = this.ensureTrashDir(volume, true);
            File entryDir = new File(trashDir, UUID.randomUUID().toString());
            if (!entryDir.mkdir()) {
               this.failWithMessage(entryDir.getPath());
               throw null;
            }

            long deletedAt = System.currentTimeMillis();
            JSONObject info = new JSONObject().put("original", original).put("deletedAt", deletedAt);
            File infoFile = new File(entryDir, "info.json");
            writeJsonAtomic(infoFile, info);
            if (!(Boolean) this.getMoveFile().invoke(new File(original), new File(entryDir, "data"))) {
               // Nothing was moved: the empty entry is dropped again.
               infoFile.delete();
               entryDir.delete();
               this.failWithMessage(original);
               throw null;
            }

            CommandDefaults callback = LocalFileSystem.changeListener;
            if (callback != null) {
               callback.invoke(original);
            }
            return new TrashEntry(volume, entryDir, original, deletedAt);
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
