/*
 * Ed25519 public key whose equality compares the inherited raw key bytes by content, while its
 * hash comes from the inherited key point.
 */
package app.crypto.ed25519;

import eddsa.EdPublicKey;

import keyspec.EdPublicKeySpec;

import java.util.Arrays;

public final class Ed25519PublicKey extends EdPublicKey
{
	@Override public final boolean equals(Object o)
	{
		return (o instanceof Ed25519PublicKey) && Arrays.equals(keyBytes, ((Ed25519PublicKey) o).keyBytes);
	}
	@Override public final int hashCode()
	{
		return keyPoint.hashCode();
	}
	public Ed25519PublicKey(EdPublicKeySpec spec)
	{
		super(spec);
	}
}
