package app.compat;

import java.util.ArrayList;
import java.util.List;
import app.text.StringUtils;

/**
 * Splits a relative path into its segments, dropping empty and "." ones; a ".." segment gives null.
 */
public final class PathSegments {

    private PathSegments() {
    }

    public static final ArrayList splitPathSegments(String path) {
        l2.h_2.e("path", path);
        ArrayList<String> out = new ArrayList<>();
        for (String segment : (List<String>) StringUtils.split(path, new char[]{})) {
            int hashCode = segment.hashCode();
            if (hashCode != 0) {
                if (hashCode != 46) {
                    if (hashCode == 1472 && segment.equals("..")) {
                        return null;
                    }
                } else if (segment.equals(".")) {
                    continue;
                }
            } else if (segment.equals("")) {
                continue;
            }
            out.add(segment);
        }
        return out;
    }
}
