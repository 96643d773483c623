// Adapter: app.math.BigIntegerConstants stands for Bouncy Castle's org.bouncycastle.math.ec.ECConstants; each member hands on to it.
package app.math;

import java.math.BigInteger;
import org.bouncycastle.math.ec.ECConstants;

public final class BigIntegerConstants {
    public static final BigInteger ROUNDING_INCREMENT = ECConstants.ONE;

    private BigIntegerConstants() {
    }
}
