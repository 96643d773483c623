// The app's own outlined helpers (missing from the recovered tree): Y2.CodeHelpers is a descriptive name of the outlined string helpers of Y2.b_2; each member does what its call sites use.
package Y2;

public final class CodeHelpers {
    private CodeHelpers() {
    }

    public static String appendTwoStrings(StringBuilder sb, Object value, String tail) {
        return b_2.m(sb, value, tail);
    }
}
