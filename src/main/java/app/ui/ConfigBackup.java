/*
 * Backs up and restores the app's shared preferences as a single JSON document. write takes the
 * file names from prefsNames, turns each entry into a tagged object through encodeValue and, with
 * a non-empty password, encrypts the UTF-8 bytes through EncryptedFile. restore runs the other
 * way: it decrypts when EncryptedFile.isEncrypted says so, checks the format and version, then
 * clears and refills each named preference file through putValue. encodeValue and putValue share
 * the type tags "s", "b", "i", "l", "f" and "set", so a change to one needs the same change in the
 * other.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import app.crypto.EncryptedFile;
import app.security.DiagnosticApiException;
import app.security.DiagnosticFetchException;
import app.security.DiagnosticInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app configuration backup: every "twig_*" preference file of the app as JSON, written
 * as is or, with a password, through EncryptedFile. twig_secure stays out: its keys are wrapped by
 * the device's keystore and the app lock's password, and are not carried to another install.
 */
public final class ConfigBackup {
    public static final String FORMAT = "twig-config";
    /**
     * restore accepts a version from 1 up to this value, so a backup marked 2 is rejected while
     * this stays 1.
     */
    public static final int VERSION = 1;
    private static final String SECURE_PREFS = "twig_secure";

    private ConfigBackup() {
    }

    /** Writes the backup of context's preferences to out, encrypted when password is not empty. */
    public static void write(Context context, OutputStream out, char[] password) throws IOException {
        JSONObject root = new JSONObject();
        try {
            root.put("format", FORMAT);
            root.put("version", VERSION);
            // Epoch milliseconds; restore formats this as the date in its result, and a missing or
            // zero value gives an empty date.
            root.put("created", System.currentTimeMillis());
            root.put("app", appVersion(context));
            JSONObject files = new JSONObject();
            for (String name : prefsNames(context)) {
                JSONObject entries = new JSONObject();
                // Mode 0 is Context.MODE_PRIVATE; getAll yields each value with its stored Java
                // type, which encodeValue turns into a tag.
                for (Map.Entry<String, ?> entry : context.getSharedPreferences(name, 0).getAll().entrySet()) {
                    JSONObject value = encodeValue(entry.getValue());
                    // Values of a type encodeValue does not know come back as null and are left
                    // out, so no entry is ever written without a tag.
                    if (value != null) {
                        entries.put(entry.getKey(), value);
                    }
                }
                files.put(name, entries);
            }
            root.put("prefs", files);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = root.toString().getBytes(StandardCharsets.UTF_8);
        // A null or empty password writes plain JSON; restore tells the two apart only by
        // EncryptedFile.isEncrypted, as the document carries no flag of its own.
        if (password != null && password.length > 0) {
            try {
                bytes = EncryptedFile.encrypt(bytes, password);
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        // The stream is flushed but not closed, so closing it stays with the caller.
        out.write(bytes);
        out.flush();
    }

    /**
     * Replaces the preference files held by the backup with its content. A backup that cannot be
     * decrypted (wrong password) or parsed throws DiagnosticFetchException; content of another
     * format or a newer version throws DiagnosticApiException. The result holds the number of
     * files, the number of entries, the backup's date and the version of the app that wrote it.
     */
    public static DiagnosticInfo restore(Context context, byte[] bytes, char[] password) throws IOException {
        byte[] plain = bytes;
        if (EncryptedFile.isEncrypted(bytes)) {
            // Only a null password fails here; an empty array is passed on to decrypt.
            if (password == null) {
                throw new DiagnosticFetchException("password required", null);
            }
            try {
                plain = EncryptedFile.decrypt(bytes, password);
            } catch (GeneralSecurityException e) {
                throw new DiagnosticFetchException("cannot decrypt", e);
            }
        }
        JSONObject root;
        try {
            root = new JSONObject(new String(plain, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new DiagnosticFetchException("not a backup", e);
        }
        // optString gives "" and optInt gives 0 for a missing key, so a document without these
        // keys fails this check.
        if (!FORMAT.equals(root.optString("format")) || root.optInt("version", 0) < 1) {
            throw new DiagnosticApiException("unknown backup format");
        }
        if (root.optInt("version") > VERSION) {
            throw new DiagnosticApiException("backup version " + root.optInt("version"));
        }
        JSONObject files = root.optJSONObject("prefs");
        if (files == null) {
            throw new DiagnosticApiException("backup without preferences");
        }
        int fileCount = 0;
        int entryCount = 0;
        try {
            Iterator<String> names = files.keys();
            while (names.hasNext()) {
                String name = names.next();
                // Only the app's own preference files are written, and never the app lock's keys.
                if (!name.startsWith("twig_") || name.equals(SECURE_PREFS) || name.contains("/")) {
                    continue;
                }
                JSONObject entries = files.getJSONObject(name);
                // clear() means the restored file holds only the backup's keys. Nothing is stored
                // until commit, so a JSON error in the middle of one file leaves that file as it
                // was, while files committed before it stay replaced.
                SharedPreferences.Editor editor = context.getSharedPreferences(name, 0).edit().clear();
                Iterator<String> keys = entries.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // putValue returns false for an unknown tag; that key is skipped and not
                    // counted.
                    if (putValue(editor, key, entries.getJSONObject(key))) {
                        entryCount++;
                    }
                }
                editor.commit();
                fileCount++;
            }
        } catch (JSONException e) {
            throw new DiagnosticFetchException("damaged backup", e);
        }
        long created = root.optLong("created", 0L);
        // For example, created 0 or a missing key gives an empty date string.
        String date = created > 0 ? DateFormat.getDateTimeInstance().format(new Date(created)) : "";
        // The four values are, in order, the file count, the entry count, the formatted date and
        // the app version string.
        return new DiagnosticInfo(String.valueOf(fileCount), String.valueOf(entryCount), date, root.optString("app"));
    }

    /** Names of the app's preference files (shared_prefs/twig_*.xml) except twig_secure. */
    private static List<String> prefsNames(Context context) {
        List<String> names = new ArrayList<>();
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] list = dir.list();
        if (list != null) {
            // Sorting makes the files appear in the JSON in name order; a missing or unreadable
            // directory gives an empty list.
            Arrays.sort(list);
            for (String file : list) {
                if (file.startsWith("twig_") && file.endsWith(".xml")) {
                    // Drops the four characters of ".xml", so "twig_main.xml" becomes "twig_main".
                    String name = file.substring(0, file.length() - 4);
                    if (!name.equals(SECURE_PREFS)) {
                        names.add(name);
                    }
                }
            }
        }
        return names;
    }

    private static JSONObject encodeValue(Object value) throws JSONException {
        JSONObject out = new JSONObject();
        if (value instanceof String) {
            out.put("t", "s");
            out.put("v", value);
        } else if (value instanceof Boolean) {
            out.put("t", "b");
            out.put("v", value);
        } else if (value instanceof Integer) {
            out.put("t", "i");
            out.put("v", value);
        } else if (value instanceof Long) {
            out.put("t", "l");
            out.put("v", value);
        } else if (value instanceof Float) {
            out.put("t", "f");
            // JSON has one number kind, so a float is stored as a double and putValue casts it
            // back to float.
            out.put("v", ((Float) value).doubleValue());
        } else if (value instanceof Set) {
            JSONArray array = new JSONArray();
            for (Object item : (Set<?>) value) {
                // Each item is written as a string, and putValue restores the set as a HashSet of
                // strings.
                array.put(String.valueOf(item));
            }
            out.put("t", "set");
            out.put("v", array);
        } else {
            return null;
        }
        return out;
    }

    private static boolean putValue(SharedPreferences.Editor editor, String key, JSONObject value) throws JSONException {
        // A missing "t" or "v", or a value of the wrong kind, throws JSONException, which restore
        // turns into its damaged-backup error.
        switch (value.getString("t")) {
            case "s":
                editor.putString(key, value.getString("v"));
                return true;
            case "b":
                editor.putBoolean(key, value.getBoolean("v"));
                return true;
            case "i":
                editor.putInt(key, value.getInt("v"));
                return true;
            case "l":
                editor.putLong(key, value.getLong("v"));
                return true;
            case "f":
                editor.putFloat(key, (float) value.getDouble("v"));
                return true;
            case "set": {
                JSONArray array = value.getJSONArray("v");
                Set<String> set = new HashSet<>();
                for (int i = 0; i < array.length(); i++) {
                    set.add(array.getString(i));
                }
                editor.putStringSet(key, set);
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Any failure, or a null versionName, gives an empty string.
     */
    private static String appVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }
}
