/*
 * Each instance builds one of the repository's lists on demand: kind 0 builds the blob index and
 * any other kind builds the snapshot list. Both list one folder under the repository path, then
 * decode and parse each file there as JSON. Errors other than FsException are rewrapped with the
 * repository's URI.
 */
package app.ixdetec;

import app.fs2.XFile;
import app.time.TimeParser;
import com.dormeno.core.FsException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The repository's lazily read lists: kind 0 reads every index file into a blob id -> IndexEntry
 * map, kind 1 reads every snapshot file into the snapshot list, oldest first (so the last one is
 * "latest").
 */
@SuppressWarnings("rawtypes")
public final class RepositoryLoader implements Function0 {
    public final IxdetecRepository repo;
    public final int kind;

    public RepositoryLoader(IxdetecRepository repo, int kind) {
        this.repo = repo;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        try {
            return kind == 0 ? loadIndex() : loadSnapshots();
        } catch (FsException e) {
            throw e;
        } catch (Exception e) {
            throw new FsException("ixdetec: cannot read repository @ " + repo.config.getUri() + ": " + e.getMessage(), e);
        }
    }

    private JSONObject readJson(XFile file) throws Exception {
        // Each file is read whole and decoded through repo.decodeFile before it is parsed as UTF-8
        // JSON.
        return new JSONObject(new String(repo.decodeFile(repo.readAll(file)), StandardCharsets.UTF_8));
    }

    /**
     * Only the direct files of the folder are returned: subfolders are skipped, not searched.
     */
    private List<XFile> filesOf(String folder) {
        XFile dir = new XFile(repo.config.scheme, repo.config.path + "/" + folder, true);
        ArrayList<XFile> files = new ArrayList<>();
        for (XFile file : repo.backend.listFiles(dir)) {
            if (!file.isDir) {
                files.add(file);
            }
        }
        return files;
    }

    private Map<String, IndexEntry> loadIndex() throws Exception {
        HashMap<String, IndexEntry> index = new HashMap<>();
        for (XFile file : filesOf("index")) {
            JSONArray packs = readJson(file).optJSONArray("packs");
            if (packs == null) {
                continue;
            }
            for (int i = 0; i < packs.length(); i++) {
                JSONObject pack = packs.getJSONObject(i);
                String packId = pack.getString("id");
                JSONArray blobs = pack.getJSONArray("blobs");
                for (int j = 0; j < blobs.length(); j++) {
                    JSONObject blob = blobs.getJSONObject(j);
                    // A blob without an uncompressed length is stored uncompressed.
                    index.put(blob.getString("id"), new IndexEntry(packId, blob.getLong("offset"),
                            blob.getInt("length"), blob.optInt("uncompressed_length", -1)));
                }
            }
        }
        return index;
    }

    private List<Session> loadSnapshots() throws Exception {
        ArrayList<Session> sessions = new ArrayList<>();
        for (XFile file : filesOf("snapshots")) {
            JSONObject json = readJson(file);
            ArrayList<String> paths = new ArrayList<>();
            JSONArray array = json.optJSONArray("paths");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    paths.add(array.getString(i));
                }
            }
            // The snapshot file's name becomes the session id. A missing "tree" throws, but a
            // missing paths array gives an empty list.
            sessions.add(new Session(file.getName(), json.getString("tree"),
                    TimeParser.parseTimestamp(json.optString("time", "")), json.optString("hostname", ""), paths));
        }
        // ArrayList.sort is stable, so snapshots with equal times keep the listing order.
        sessions.sort(Comparator.comparingLong(session -> session.time));
        return sessions;
    }
}
