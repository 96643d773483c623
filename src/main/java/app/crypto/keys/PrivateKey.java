/*
 * Private key of a given type, passing false as the flag and holding a clone of the bytes.
 */
package app.crypto.keys;

import org.bouncycastle.util.Arrays;

public final class PrivateKey extends KeyHolder
{
	public final byte[] bytes;
	public PrivateKey(KeyType keyType, byte[] b)
	{
		super(keyType, false);
		bytes = Arrays.clone(b);
	}
}
