/*
 * A one-argument function used to filter raw entry names: returning null drops a name, and
 * returning the raw name unchanged keeps it. Both modes compare the name only after
 * ViewerOptions.normalizeEntryPath, so raw names that normalize to the stored path are treated
 * alike.
 */
package archive;

import java.nio.charset.Charset;
import kotlin.jvm.functions.Function1;
import l2.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Mode 0 drops the prefix itself and everything below it; mode 1 drops only the exact path.
public final class PathFilter extends Lambda implements Function1 {
    public final int mode;
    public final ViewerOptions owner;
    public final String prefix;

    /**
     * Any mode other than 0 takes the exact-path rule.
     */
    public PathFilter(ViewerOptions this_, String str, int i) {
        super(1); this.mode = i; this.owner = this_; this.prefix = str;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = this.prefix;
        ViewerOptions viewerOptions = this.owner;
        switch (this.mode) {
            case 0:
                String str2 = (String) obj;
                Intrinsics.e("raw", str2);
                viewerOptions.getClass();
                String normalizeEntryPath = ViewerOptions.normalizeEntryPath(str2);
                // Besides an exact match, mode 0 drops names that pass D0 against the prefix with
                // "/" appended.
                return (Intrinsics.a(normalizeEntryPath, str) || t2.r_2.D0(normalizeEntryPath, str + "/", false)) ? null : str2;
            default:
                String str3 = (String) obj;
                Intrinsics.e("raw", str3);
                Charset charset = ViewerOptions.defaultCharset;
                viewerOptions.getClass();
                return Intrinsics.a(ViewerOptions.normalizeEntryPath(str3), str) ? null : str3;
        }
    }
}
