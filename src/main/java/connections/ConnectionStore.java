package connections;

import android.content.Context;
import android.content.SharedPreferences;

import app.dialog.ConnectionRegistry;
import app.dialog.SavedConnection;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The saved connections: a JSON array of SavedConnection.toJson() objects under "list" in the
 * "twig_connections" preferences. Entries are matched by ConnectionRegistry.connectionKey.
 */
public final class ConnectionStore {
    private ConnectionStore() {
    }

    /** All saved connections in stored order; a missing or corrupt list reads as empty. */
    public static List<SavedConnection> load(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("twig_connections", 0);
        String json = prefs.getString("list", null);
        List<SavedConnection> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                list.add(parse(arr.getJSONObject(i)));
            }
        } catch (Throwable th) {
            // A corrupt list counts as empty, never as a partial one.
            return new ArrayList<>();
        }
        return list;
    }

    /** Replaces the stored list. */
    public static void save(Context ctx, List<SavedConnection> connections) {
        JSONArray arr = new JSONArray();
        for (SavedConnection connection : connections) {
            arr.put(connection.toJson());
        }
        ctx.getSharedPreferences("twig_connections", 0).edit().putString("list", arr.toString()).apply();
    }

    /**
     * Stores a connection: an entry with the same key is replaced in place, otherwise the
     * connection is appended.
     */
    public static void add(Context ctx, SavedConnection connection) {
        List<SavedConnection> list = load(ctx);
        String key = ConnectionRegistry.connectionKey(connection);
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (ConnectionRegistry.connectionKey(list.get(i)).equals(key)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            list.set(index, connection);
        } else {
            list.add(connection);
        }
        save(ctx, list);
    }

    /** Whether the file can go into an archive: its file system is registered and can read it. */
    public static boolean canCompress(XFile file) {
        try {
            return FileSourceFactory.fileSystemOf(file) != null;
        } catch (Throwable th) {
            return false;
        }
    }

    /** Reads one entry with the keys and defaults of SavedConnection.toJson. */
    private static SavedConnection parse(JSONObject obj) throws org.json.JSONException {
        boolean nfs = "nfs".equals(obj.getString("type"));
        return new SavedConnection(obj.getString("type"), obj.getString("host"), obj.optInt("port", 21),
                obj.optString("share", ""), obj.optString("user", ""), obj.optString("password", ""),
                obj.optString("domain", ""), obj.optString("name", ""), obj.optString("keyPath", ""),
                obj.optString("hostKey", ""), obj.optString("region", "us-east-1"), obj.optBoolean("pathStyle", true),
                obj.optString("apiKey", ""), obj.optString("token", ""), obj.optString("userId", ""),
                obj.optBoolean("smb1", false), nfs ? obj.optInt("nfsVersion", 3) : 3, nfs ? obj.optInt("nfsUid", 65534) : 65534,
                nfs ? obj.optInt("nfsGid", 65534) : 65534, nfs ? obj.optInt("nfsPort", 2049) : 2049);
    }
}
