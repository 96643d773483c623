/*
 * Function with two modes over one ShareTargetChecker. Kind 0 takes a name string; any other kind
 * takes an XFile and first turns it into a label. In both modes, when the owner's header value is
 * non-null, the result of l.E_2.g on that value, "/" and the name replaces the name, unless that
 * result is null.
 */
package app.ui;

import app.fs2.XFile;

public final class PathResolver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final ShareTargetChecker owner;

    public PathResolver(ShareTargetChecker shareTargetChecker, int i) {
        super(1);
        this.kind = i;
        this.owner = shareTargetChecker;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                String rel = (String) obj;
                T2.i.e("name", rel);
                String prefix = (String) this.owner.header.value;
                if (prefix != null) {
                    String composed = l.E_2.g(prefix, "/", rel);
                    if (composed != null) {
                        rel = composed;
                    }
                }
                return rel;
            }
            default: {
                XFile it = (XFile) obj;
                T2.i.e("it", it);
                ShareTargetChecker shareTargetChecker = this.owner;
                // Labels are looked up by the file's URI. An empty label becomes "./" and a
                // missing one falls back to the file's own name. Example: a file mapped to ""
                // under header value "docs" passes "docs", "/" and "./" to l.E_2.g.
                String label = (String) shareTargetChecker.labels.get(it.getUri());
                if (label != null) {
                    if (label.length() == 0) {
                        label = "./";
                    }
                } else {
                    label = it.getName();
                }
                PathHeader h = shareTargetChecker.header;
                // In this mode a null header is tolerated and leaves the label unchanged.
                if (h != null) {
                    String prefix = (String) h.value;
                    if (prefix != null) {
                        String composed = l.E_2.g(prefix, "/", label);
                        if (composed != null) {
                            label = composed;
                        }
                    }
                }
                return label;
            }
        }
    }
}
