package app.crypto.keys;

import util.ByteArrays;

public final class PrivateKey extends KeyHolder
{
	public final byte[] bytes;
	public PrivateKey(KeyType keyType, byte[] b)
	{
		// Private keys pass false for the parent flag; PublicKey2 passes true.
		super(keyType, false);
		bytes = ByteArrays.copy(b);
	}
}
