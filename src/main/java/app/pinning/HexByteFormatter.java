package app.pinning;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A byte as two lower-case hex digits (joinToString transform of the certificate fingerprint in
 * HostKeyVerifier). Was case 5 of app.dialog.SwitchLambda (HEX_LOWER_FORMATTER).
 */
public final class HexByteFormatter extends Lambda implements Function1 {
    public static final HexByteFormatter HEX_LOWER_FORMATTER = new HexByteFormatter();

    public HexByteFormatter() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        Object[] args2 = Arrays.copyOf(new Object[]{Byte.valueOf(((Number) value).byteValue())}, 1);
        return String.format("%02x", args2);
    }
}
