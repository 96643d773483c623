package app.ui;

import app.fs2.FileCopy;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plans the names of a pair copy or a duplicate: a source whose name is already taken in its target
 * folder (by an existing entry or by an earlier source of the same copy) gets FileCopy.uniqueName's
 * free name. Returns source uri -> new name, only for the renamed sources.
 */
public final class RenamePlanner {
    private RenamePlanner() {
    }

    public static Map plan(List pairs, kotlin.jvm.functions.Function0 cancelled) {
        LinkedHashMap renames = new LinkedHashMap();
        HashMap<XFile, Set<String>> taken = new HashMap<>();
        for (Object item : pairs) {
            if ((Boolean) cancelled.invoke()) {
                break;
            }
            kotlin.Pair pair = (kotlin.Pair) item;
            XFile source = (XFile) pair.getFirst();
            XFile target = (XFile) pair.getSecond();
            Set<String> names = taken.get(target);
            if (names == null) {
                names = new HashSet<>();
                for (XFile child : FileSourceFactory.fileSystemOf(target).listFiles(target)) {
                    names.add(child.getName());
                }
                taken.put(target, names);
            }
            String name = source.getName();
            if (names.contains(name)) {
                name = FileCopy.uniqueName(name, names);
                renames.put(source.getUri(), name);
            }
            names.add(name);
        }
        return renames;
    }
}
