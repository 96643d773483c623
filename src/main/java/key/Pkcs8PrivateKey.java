/*
 * Adapts private key parameters to the JCA PrivateKey interface, reporting PKCS#8 as the format.
 * Equality and hashing both come from privateKeyInfo's key bytes converted through ArrayUtil, so
 * equal keys hash alike. getAlgorithm upper-cases the parameters' name, and getEncoded builds the
 * encoding on each call with Bouncy Castle's PrivateKeyInfoFactory from privateKeyInfo plus the
 * context attribute set.
 */
package key;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;

import app.dispatch.CollectionUtils;

import params.KeyParams;
import params.PrivateKeyParams;

import util.ArrayUtil;
import org.bouncycastle.util.Strings;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class Pkcs8PrivateKey implements PrivateKey, Key {
	/**
	 * Has no constructor assignment, so it must be set before equals, hashCode, getAlgorithm or
	 * getEncoded, which all dereference it.
	 */
	public transient PrivateKeyParams privateKeyInfo;
	public transient ASN1Set context;


	@Override
	public final boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof Pkcs8PrivateKey))
			return false;
		Pkcs8PrivateKey that = (Pkcs8PrivateKey) o;
		// context is not compared, so keys with equal bytes but different attribute sets count as
		// equal.
		return Arrays.equals(ArrayUtil.toByteArray(this.privateKeyInfo.keyBytes), ArrayUtil.toByteArray(that.privateKeyInfo.keyBytes));
	}


	@Override
	public final int hashCode() {
		return ArrayUtil.hashCodeOf(ArrayUtil.toByteArray(this.privateKeyInfo.keyBytes));
	}

	@Override
	public final String getAlgorithm() {
		return Strings.toUpperCase(((KeyParams) privateKeyInfo.parameters).name);
	}

	@Override
	public final String getFormat() {
		return "PKCS#8";
	}

	@Override
	public final byte[] getEncoded() {
		try {
			return PrivateKeyInfoFactory.createPrivateKeyInfo(privateKeyInfo, context).getEncoded();
		} catch (IOException e) {
			// An encoding failure yields null instead of an exception, so callers must check the
			// result.
			return null;
		}
	}


}
