/*
 * Marks a private key that exposes its value as the BigInteger x.
 */
package crypto.keys;

import java.math.BigInteger;
import java.security.PrivateKey;

public interface BigIntPrivateKey extends BaseKey, PrivateKey {
  BigInteger x();
}
