/*
 * Converts a saved location between BackupConfig and a JSONObject whose keys match the field
 * names: toJson writes all eight fields, and parseTrackInfo reads them back and passes them to the
 * constructor in its own argument order.
 */
package app.backup;

import app.dialog.BackupConfig;
import internal.Intrinsics;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of a saved location (favourite, bookmark, side of a compare pair); the keys are the
 * field names.
 */
public final class BackupConfigJson {

    private BackupConfigJson() {
    }

    /**
     * label, kind and path are required, and getString throws JSONException when one is missing;
     * connLabel, repoPath, repoConnLabel, customLabel and pathName fall back to empty strings, so
     * an object without those keys still parses.
     */
    public static BackupConfig parseTrackInfo(JSONObject json) throws JSONException {
        String optString = json.getString("label");
        String string = json.getString("kind");
        String optString2 = json.getString("path");
        String optString3 = json.optString("connLabel", "");
        String optString4 = json.optString("repoPath", "");
        String optString5 = json.optString("repoConnLabel", "");
        String optString6 = json.optString("customLabel", "");
        String optString7 = json.optString("pathName", "");
        Intrinsics.checkNotNull(optString);
        Intrinsics.checkNotNull(string);
        Intrinsics.checkNotNull(optString2);
        Intrinsics.checkNotNull(optString7);
        Intrinsics.checkNotNull(optString3);
        Intrinsics.checkNotNull(optString4);
        Intrinsics.checkNotNull(optString5);
        Intrinsics.checkNotNull(optString6);
        // The constructor takes pathName fourth, right after path, even though it is the last key
        // read; a swap here would put the wrong strings into the wrong fields without any error.
        return new BackupConfig(optString, string, optString2, optString7, optString3, optString4, optString5, optString6);
    }

    /**
     * The object parseTrackInfo reads back: every field under its own name.
     */
    public static JSONObject toJson(BackupConfig config) throws JSONException {
        return new JSONObject()
            .put("label", config.label)
            .put("kind", config.kind)
            .put("path", config.path)
            .put("pathName", config.pathName)
            .put("connLabel", config.connLabel)
            .put("repoPath", config.repoPath)
            .put("repoConnLabel", config.repoConnLabel)
            .put("customLabel", config.customLabel);
    }
}
