/*
 * One-argument callback that sets a terminal tab's title from the string it receives. Both kinds
 * do the same thing, and an argument that is not a String fails the cast.
 */
package app.media;

public final class StringCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final TerminalTab tab;

    public StringCallback(TerminalTab tab, int i) {
        super(1);
        this.kind = i;
        this.tab = tab;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String title = (String) obj;
                this.tab.setTitle(title);
                return W1.i.a;
            default:
                String title2 = (String) obj;
                this.tab.setTitle(title2);
                return W1.i.a;
        }
    }
}
