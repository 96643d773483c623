/*
 * Adapts public key parameters to the JCA PublicKey interface, reporting X.509 as the format.
 * Equality and hash both derive from publicKeyInfo's key bytes, so equal keys hash alike, and
 * getAlgorithm upper-cases the parameters' name. getEncoded builds a SubjectPublicKeyInfo with
 * Bouncy Castle on each call.
 */
package key;

import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;

import params.KeyParams;
import params.PublicKeyParams;

import util.ArrayUtil;
import org.bouncycastle.util.Strings;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class X509PublicKey implements PublicKey, Key {
	/**
	 * Must be set before any method other than getFormat is used, since each of them dereferences
	 * it.
	 */
	public transient PublicKeyParams publicKeyInfo;


	@Override
	public final boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof X509PublicKey))
			return false;
		X509PublicKey that = (X509PublicKey) o;
		return Arrays.equals(ArrayUtil.toByteArray(this.publicKeyInfo.keyBytes), ArrayUtil.toByteArray(that.publicKeyInfo.keyBytes));
	}


	@Override
	public final int hashCode() {
		return ArrayUtil.hashCodeOf(ArrayUtil.toByteArray(publicKeyInfo.keyBytes));
	}

	@Override
	public final String getAlgorithm() {
		return Strings.toUpperCase(((KeyParams) publicKeyInfo.parameters).name);
	}

	@Override
	public final String getFormat() {
		return "X.509";
	}

	@Override
	public final byte[] getEncoded() {
		try {
			return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicKeyInfo).getEncoded();
		} catch (IOException e) {
			// An IOException during encoding becomes a null return, which callers must handle.
			return null;
		}

	}


}
