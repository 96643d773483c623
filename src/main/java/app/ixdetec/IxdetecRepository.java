package app.ixdetec;

import app.dialog.FileStore;

import app.sqlite.SwitchedLruMap;

import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import app.time.TimeParser;

import com.dormeno.core.FsException;
import com.dormeno.fs.zstd.NativeZstd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.io.CloseableKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A ixdetec repository opened for reading. The index and the snapshot list
 * are loaded lazily on first use; tree listings and open packs are cached.
 */
public final class IxdetecRepository
{
  /**
   * Shared empty stream; it holds no bytes, so every read on it reports end of stream.
   */
  public static final ByteArrayInputStream EMPTY_STREAM =
      new ByteArrayInputStream(new byte[0]);

  public final FileStore options;
  public final FileSystem backend;
  public final XFile config;

  /**
   * Decrypts every repository file and every blob.
   */
  public final byte[] key;
  public final Lazy<List<Session>> snapshotsLazy =
      LazyKt.lazy(new RepositoryLoader(this, 1));

  /** Parsed tree listings, keyed by tree blob id. */
  public final ConcurrentHashMap<String, List<TreeNode>> listCache =
      new ConcurrentHashMap<>();
  public final Lazy<Map<String, IndexEntry>> indexLazy =
      LazyKt.lazy(new RepositoryLoader(this, 0));
  /** Open pack sources, keyed by pack path. */
  public final SwitchedLruMap packCache;
  public final NativeZstd zstd;

  public IxdetecRepository(FileSystem backend, XFile config, byte[] key,
      NativeZstd zstd, FileStore options)
  {
    this.backend = backend;
    this.config = config;
    this.key = key;
    this.zstd = zstd;
    this.options = options;
    // Only touched while holding its own lock, in loadBlob.
    packCache = new SwitchedLruMap(4, 0.75f, true, 13);
  }

  // ---------------------------------------------------------------- snapshots

  /** Finds a snapshot by short id; "latest" selects the last one. */
  public Session findSnapshot(String shortId)
  {
    // "latest" means the last snapshot in list order, and is null when there are none. Any other
    // id must match exactly, or null comes back.
    if (!shortId.equals("latest"))
    {
      for (Session session : snapshotsLazy.getValue())
        if (session.shortId.equals(shortId))
          return session;
      return null;
    }
    return CollectionsKt.lastOrNull(snapshotsLazy.getValue());
  }

  /** Resolves a path to a tree blob id, or null when it is not a directory. */
  public String resolvePath(Session session, List<String> parts)
  {
    // An empty path returns the snapshot's root tree id. Only directory entries match, so a file
    // of the same name is skipped.
    String tree = session.treeId;
    for (String element : parts)
    {
      TreeNode subtree = null;
      for (TreeNode node : loadTree(tree))
      {
        if (node.name.equals(element) && node.isDir)
        {
          subtree = node;
          break;
        }
      }
      if (subtree == null)
        return null;
      if ((tree = subtree.subtree) == null)
        return null;
    }
    return tree;
  }

  public TreeNode findNode(Session session, List<String> parts)
  {
    // The root has no node of its own, so an empty path gives null. The final part matches any
    // entry type, and the first name match wins.
    if (parts.isEmpty())
      return null;
    String tree = resolvePath(session, CollectionsKt.dropLast(parts, 1));
    if (tree == null)
      return null;
    for (TreeNode node : loadTree(tree))
      if (node.name.equals(CollectionsKt.last(parts)))
        return node;
    return null;
  }

  /** Parses a tree blob into its nodes, cached by blob id. */
  public List<TreeNode> loadTree(String id)
  {
    try
    {
      // Two threads can both miss here and both parse. putIfAbsent below keeps the first list
      // stored, so every caller gets the same instance.
      List<TreeNode> cached = listCache.get(id);
      if (cached != null)
        return cached;
      var nodesArray = new JSONObject(new String(loadBlob(id), Charsets.UTF_8))
          .getJSONArray("nodes");
      IntRange range = RangesKt.until(0, nodesArray.length());
      List<TreeNode> nodes =
          new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
      IntIterator it = range.iterator();
      while (it.hasNext())
      {
        var entry = nodesArray.getJSONObject(it.nextInt());
        JSONArray content = entry.optJSONArray("content");
        var name = entry.getString("name");
        boolean isDir = entry.getString("type").equals("dir");
        long size = entry.optLong("size", 0L);
        long mtime = TimeParser.parseTimestamp(entry.optString("mtime", ""));
        // An explicit JSON null becomes Java null, never a string form of it.
        String subtree =
            entry.isNull("subtree") ? null : entry.optString("subtree", null);
        List<String> fileContent;
        // Entries without a content array, such as directories, get an empty list.
        if (content == null)
        {
          fileContent = CollectionsKt.emptyList();
        }
        else
        {
          IntRange range2 = RangesKt.until(0, content.length());
          List<String> result =
              new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range2, 10));
          IntIterator it2 = range2.iterator();
          while (it2.hasNext())
            result.add(content.getString(it2.nextInt()));
          fileContent = result;
        }
        nodes.add(
            new TreeNode(name, isDir, size, mtime, subtree, fileContent));
      }
      List<TreeNode> race;
      return (race = listCache.putIfAbsent(id, nodes)) != null ? race : nodes;
    }
    catch (Throwable t)
    {
      // org.json's checked exceptions pass through undeclared
      throw sneakyThrow(t);
    }
  }

  // ------------------------------------------------------------------ blobs

  /**
   * Decrypts a repository file. Unless the plaintext is bare JSON, its
   * leading version byte is dropped and zstd data is decompressed.
   */
  public byte[] decodeFile(byte[] raw)
  {
    byte[] plain = Crypto.decrypt(key, raw);
    // Plaintext starting with '{' is bare JSON and is returned untouched. Empty plaintext comes
    // back empty.
    if (plain.length == 0 || plain[0] != '{')
    {
      if (plain.length != 0)
        plain = ArraysKt.copyOfRange(plain, 1, plain.length);
      // zstd frame magic
      return plain.length >= 4 && plain[0] == 40 && plain[1] == -75
          && plain[2] == 47 && plain[3] == -3
          ? zstd.decompress(plain, -1) : plain;
    }
    return plain;
  }

  /**
   * Reads a blob through the index: its ciphertext range is read from the
   * pack, decrypted and, when the index gives an uncompressed length,
   * decompressed.
   */
  public byte[] loadBlob(String id)
  {
    // resolve through the index, which maps a blob id to its pack location
    IndexEntry entry = indexLazy.getValue().get(id);
    if (entry == null)
      throw new FsException("ixdetec: index is missing blob " + id, null, 2,
          null);

    // Pack files are sharded by the first two id characters, so pack "ab12…" lives at
    // <config.path>/data/ab/ab12….
    String packKey = config.path + "/data/" + StringsKt.take(entry.packId, 2)
        + "/" + entry.packId;
    XFile packHandle = new XFile(config.scheme, packKey, false, 0L, 0L, false,
        false, null, false, null, null, null, null, 8184);
    long blobOffset = entry.offset;
    int blobSize = entry.length;
    byte[] ciphertext;
    // Holding the lock makes the open-or-reuse step atomic and serializes reads on a shared
    // source.
    synchronized (this.packCache) {
      SwitchedLruMap packCache = this.packCache;
      Object packCached = packCache.get(packKey);
      if (packCached == null) {
        packCached = this.backend.openRandomAccess(packHandle);
        packCache.put(packKey, packCached);
      }
      RandomAccessSource source = (RandomAccessSource) packCached;
      ciphertext = new byte[blobSize];
      int readOffset = 0;
      // readAt may return fewer bytes than asked, so keep reading. A zero or negative count means
      // the pack ended before the blob did.
      while (readOffset < blobSize) {
        int readCount = source.readAt(blobOffset + readOffset, ciphertext, readOffset, blobSize - readOffset);
        if (readCount <= 0) throw new FsException("ixdetec: short read from pack", null, 2, null);
        readOffset += readCount;
      }
    }

    byte[] clear = Crypto.decrypt(key, ciphertext);
    // a negative uncompressed length marks a blob stored uncompressed
    return entry.rawSize >= 0 ? zstd.decompress(clear, entry.rawSize) : clear;
  }

  // ------------------------------------------------------------------- raw io

  /** Reads a file whole from the backend. */
  public byte[] readAll(XFile target)
    throws IOException
  {
    InputStream stream = backend.openInputStream(target);
    byte[] bytes;
    try
    {
      byte[] buffer = new byte[STREAM_BUFFER];
      // Only presizes the buffer. A size of 0 reserves 1 byte, and 200 MiB reserves 64 MiB, which
      // then grows as needed.
      int initialCapacity =
          (int) RangesKt.coerceIn(target.size, 1L, 64 * MiB);
      ByteArrayOutputStream out = new ByteArrayOutputStream(initialCapacity);
      int read;
      while ((read = stream.read(buffer, 0, buffer.length)) > 0)
        out.write(buffer, 0, read);
      bytes = out.toByteArray();
    }
    catch (Throwable t)
    {
      // The close failure is attached as suppressed, and the original throwable is rethrown.
      CloseableKt.closeFinally(stream, t);
      throw t;
    }
    CloseableKt.closeFinally(stream, null);
    return bytes;
  }

  public XFile barrierHandle(String name)
  {
    return new XFile(config.scheme, config.path + "/" + name, true, 0L, 0L,
        false, false, null, false, null, null, null, null, 8184);
  }

  /**
   * The cast is erased, so a checked throwable escapes undeclared. The return type lets callers
   * write "throw sneakyThrow(t)".
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(
      Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  /**
   * 1 << 20 = 1,048,576 bytes.
   */
  private static final long MiB = 1 << 20;

  /** Read buffer size for streaming repository files. */
  private static final int STREAM_BUFFER = (int) MiB;
}
