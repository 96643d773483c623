/*
 * Checks a batch of new names before they are applied, throwing IllegalStateException with a
 * localized message on the first problem. Each element of pairs is a kotlin.Pair of the XFile
 * being named and the XFile of the directory it goes to. names maps the first XFile's URI to its
 * new name. All names are validated first. Then pairs are grouped by target directory and each
 * directory is listed once. New names are compared case-insensitively with existing entries and
 * with each other.
 */
package app.ui;

import android.content.Context;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.util.HashUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class FileNameCheckCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final List pairs;
    public final LinkedHashMap names;

    /**
     * create passes these same three references to every new instance; names is only read, never
     * written.
     */
    public FileNameCheckCoroutine(Context context, List list, LinkedHashMap names, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.pairs = list;
        this.names = names;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FileNameCheckCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new FileNameCheckCoroutine(this.context, this.pairs, this.names, completion);
    }

    @Override
    public final Object invokeSuspend(Object state) {
        kotlin.coroutines.intrinsics.CoroutineSingletons s = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(state);

        Context context = this.context;
        List pairs = this.pairs;
        T2.i.e("pairs", pairs);

        // 1. Every new name must be present and valid.

        LinkedHashMap names = this.names;
        for (kotlin.Pair pair : (List<kotlin.Pair>) pairs) {
            String name = (String) names.get(((XFile) pair.getFirst()).getUri());
            // A missing name is reported with an empty string in the message. Because all names
            // are checked first, no directory is listed when any name is bad.
            if (name == null || !ObjectStore.isValid(name)) {
                String string = context.getString(2131624087, name == null ? "" : name);
                T2.i.d("getString(...)", string);
                throw new IllegalStateException(string.toString());
            }
        }
        // 2. Group pairs by the scheme and path of their target directory.

        LinkedHashMap map = new LinkedHashMap();
        for (Object obj : pairs) {
            kotlin.Pair pair2 = (kotlin.Pair) obj;
            XFile xFile = (XFile) pair2.getSecond();
            // kotlin.Pair compares by value, so different XFile objects with the same scheme and
            // path share a group. LinkedHashMap keeps groups in first-seen order.
            kotlin.Pair pair22 = new kotlin.Pair(xFile.scheme, xFile.path);
            Object obj2 = map.get(pair22);
            if (obj2 == null) {
                obj2 = new ArrayList();
                map.put(pair22, obj2);
            }
            ((List) obj2).add(obj);
        }
        for (List list : (Collection<List>) map.values()) {
            // List the target directory once per group.

            XFile xFile2 = (XFile) ((kotlin.Pair) F2.j_2.b1(list)).getSecond();
            Iterable entries = FileSourceFactory.fileSystemOf(xFile2).listFiles(xFile2);
            // 3. Build the set of existing names in the target directory, ignoring case.

            HashSet set = new HashSet();
            for (Object entry : entries) {
                String name = ((XFile) entry).getName();
                Locale locale = Locale.ROOT;
                set.add(HashUtils.lowerCase(locale, "ROOT", name, locale, "toLowerCase(...)"));
            }
            // 4. If add() returns false, the new name collides with an existing or another new name.

            for (kotlin.Pair pair3 : (List<kotlin.Pair>) list) {
                String str3 = (String) F2.A_2.q0(names, ((XFile) pair3.getFirst()).getUri());
                Locale locale2 = Locale.ROOT;
                // For example, an existing Photo.jpg and a new name photo.JPG compare equal after
                // lower-casing and throw. Two new names a.txt and A.TXT in one group fail on the
                // second. An item already in that directory whose new name differs from its
                // current one only by case also counts as a collision.
                if (!set.add(HashUtils.lowerCase(locale2, "ROOT", str3, locale2, "toLowerCase(...)"))) {
                    String string2 = context.getString(2131624075, str3);
                    T2.i.d("getString(...)", string2);
                    throw new IllegalStateException(string2.toString());
                }
            }
        }

        return E2.k_2.a;
    }
}
