/*
 * Marks a public key that exposes its KeyParameters through getParams.
 */
package crypto.keys;

import params.KeyParameters;

import java.security.PublicKey;

public interface ParamPublicKey extends BaseKey, PublicKey {
  KeyParameters getParams();
}
