package app.security;

/**
 * The four values the result dialog of a diagnostic lookup shows (CallbackLambda branch 20 formats
 * them into R.string.diagnostic_body, in this order).
 */
public final class DiagnosticInfo {
    public final String part1;
    public final String part2;
    public final String part3;
    public final String part4;

    public DiagnosticInfo(String part1, String part2, String part3, String part4) {
        this.part1 = part1;
        this.part2 = part2;
        this.part3 = part3;
        this.part4 = part4;
    }
}
