// Adapter: t2.StringsKt__StringsKt is a descriptive name of the shrunk t2.j_2 (kotlin.text.StringsKt); each member hands on to it.
package t2;

public final class StringsKt__StringsKt {
    private StringsKt__StringsKt() {
    }

    /** t2.j_2.l1: substringBefore(text, delimiter, text). */
    public static String l1(String text, String delimiter) {
        return j_2.l1(text, delimiter);
    }
}
