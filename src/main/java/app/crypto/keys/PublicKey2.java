/*
 * Public key of a given type, passing true as the flag and storing ByteArrays.copy of the bytes.
 */
package app.crypto.keys;

import util.ByteArrays;

public final class PublicKey2 extends KeyHolder
{
	public final byte[] bytes;
	public PublicKey2(KeyType keyType, byte[] b)
	{
		super(keyType, true);
		bytes = ByteArrays.copy(b);
	}
}
