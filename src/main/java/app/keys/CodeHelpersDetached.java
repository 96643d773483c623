/*
 * Static helpers with no shared state, each independent of the others. The integer helpers add
 * their leading arguments and pass the sum, with one more argument, through Reducer, Scaler, Mixer
 * or Folder, adding any last argument afterwards. The string helpers join a prefix with an ASN.1
 * object identifier or a class name, and one of them registers the result with a Bouncy Castle
 * provider. The two null checks raise a NullPointerException whose stack trace is trimmed of
 * Kotlin Intrinsics frames.
 */
package app.keys;

import items.ItemInfo;
import items.ItemSource;
import androidx.recyclerview.widget.RecyclerView;
import org.bouncycastle.math.ec.ECFieldElement;
import services.ServiceParams;
import numeric.Folder;
import numeric.Mixer;
import numeric.Reducer;
import numeric.Scaler;
import kotlin.jvm.internal.Intrinsics;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import logging.LogHelper;
import app.util.HashUtils;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import registry.Registrar;

/**
 * Members of CodeHelpers MOVED out unchanged: outlined helpers of library internals (Bouncy Castle
 * field and provider code, the Kotlin Intrinsics stack trimming, RecyclerView, logging) that no file
 * of the program calls. Stays out of the build.
 */
public abstract class CodeHelpersDetached {

    /**
     * int addition wraps on overflow before the reduce: Integer.MAX_VALUE, 1 and 0 sum to
     * Integer.MIN_VALUE.
     */
    public static int sumThenReducerS(int n0, int n1, int n2, int n) {
        int n3 = n0 + n1 + n2;
        return Reducer.reduce(n3, n);
    }

    /**
     * n3 is added after scaling, so it is not scaled itself: the result is scale(sum, n) + n3.
     */
    public static int sumThenScalerSAdd(int n0, int n1, int n2, int n, int n3) {
        int n4 = n0 + n1 + n2;
        return Scaler.scale(n4, n) + n3;
    }

    /**
     * Evaluates p0 squared plus p1 plus p2 in the elements' field, left to right.
     */
    public static ECFieldElement sumFieldElements(ECFieldElement p0, ECFieldElement p1, ECFieldElement p2) {
        return p0.square().add(p1).add(p2);
    }

    /**
     * sb is changed in place, and the whole builder is returned, not only the appended label.
     */
    public static String appendViewContent(RecyclerView rv, StringBuilder sb) {
        sb.append(rv.exceptionLabel());
        return sb.toString();
    }

    /**
     * The identifier is appended through its string form.
     */
    public static String buildKeyString(String prefix, ASN1ObjectIdentifier value) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static String buildLabelKeyString(String prefix, ASN1ObjectIdentifier value, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Only the runtime class name of params goes into the key, so two params of one class give the
     * same key.
     */
    public static String buildAlgorithmKey(String prefix, ServiceParams params) {
        return prefix.concat(params.getClass().getName());
    }

    /**
     * Finishes the caller's key in sb, registers it for algo, then returns a new builder seeded
     * with prefix for the next key; sb keeps its appended text.
     */
    public static StringBuilder appendAndPut(StringBuilder sb, ASN1ObjectIdentifier value,
                                             ConfigurableProvider cp, String algo, String prefix) {
        sb.append(value);
        cp.addAlgorithm(sb.toString(), algo);
        return new StringBuilder(prefix);
    }

    /**
     * Throws when value is zero; the exception carries no message, and sanitizeStackTrace drops
     * the Intrinsics frames so the trace begins at the caller.
     */
    public static void checkNotNull(int value) {
        if (value == 0) {
            NullPointerException ex = new NullPointerException();
            Intrinsics.sanitizeStackTrace(ex, Intrinsics.class.getName());
            throw ex;
        }
    }

    /**
     * Same zero check, but the message names the calling method and paramName.
     */
    public static void throwIfNotNull(int value, String paramName) {
        if (value == 0) {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            String thisClass = Intrinsics.class.getName();
            // find the first frame after the Intrinsics frames: the caller
            int i = 0;
            while (i < stack.length && !stack[i].getClassName().equals(thisClass)) i++;
            while (i < stack.length && stack[i].getClassName().equals(thisClass)) i++;
            // Without a frame after the Intrinsics frames, the caller is reported as unknown.
            String callerClass = i < stack.length ? stack[i].getClassName() : "<unknown>";
            String callerMethod = i < stack.length ? stack[i].getMethodName() : "<unknown>";
            // The message reads, for example, "Parameter specified as non-null is null: method
            // a.Foo.bar, parameter x".
            String message = HashUtils.builderOf("Parameter specified as non-null is null: method ",
                    callerClass, ".", callerMethod, ", parameter ").append(paramName).toString();
            NullPointerException ex = new NullPointerException(message);
            Intrinsics.sanitizeStackTrace(ex, Intrinsics.class.getName());
            throw ex;
        }
    }

    /**
     * Each call registers a new ItemInfo wrapper, even for the same source.
     */
    public static void registerCallback(ItemSource source, Registrar registrar) {
        registrar.register(new ItemInfo(source));
    }

    public static void reportError(String prefix, String message, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(message);
        LogHelper.log(tag, sb.toString());
    }

    /**
     * addend is added after Mixer.mix, so it is not mixed; the three-value variant below differs
     * only in summing three values.
     */
    public static int sumAddP(int n0, int n1, int j, int addend) {
        int n2 = n0 + n1;
        return Mixer.mix(n2, j) + addend;
    }

    public static int sumFiveAddP(int n0, int n1, int n2, int j, int addend) {
        int n3 = n0 + n1 + n2;
        return Mixer.mix(n3, j) + addend;
    }

    /**
     * Same shape as sumAddP, with Folder.fold in place of Mixer.mix.
     */
    public static int sumAddY(int n0, int n1, int j, int addend) {
        int n2 = n0 + n1;
        return Folder.fold(n2, j) + addend;
    }

    public static int sumFiveAddY(int n0, int n1, int n2, int j, int addend) {
        int n3 = n0 + n1 + n2;
        return Folder.fold(n3, j) + addend;
    }
}
