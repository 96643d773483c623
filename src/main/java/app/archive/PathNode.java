/*
 * Tree node whose children keep insertion order; resolved starts as the desired name and can be
 * changed later.
 */
package app.archive;

import java.util.LinkedHashMap;

public final class PathNode {
    public final String desired;
    public String resolved;
    public boolean explicit;
    public final LinkedHashMap<String, PathNode> children = new LinkedHashMap<>();

    public PathNode(String name) {
        this.desired = name;
        resolved = name;
    }
}
