/*
 * Verifies SSH Ed25519 signatures. The message passes through unchanged, the raw signature is
 * pulled out of its ssh-ed25519 blob and checked by the inherited engine, and a SignatureException
 * is rethrown as SshError.
 */
package app.crypto.ed25519;

import errors.SshError;

import java.security.SignatureException;

public final class Ed25519Verifier extends sign.BaseSignature
{
	@Override public final byte[] prepareMessage(byte[] message)
	{
		return message;
	}
	@Override public final boolean verifySignature(byte[] signature)
	{
		try {
			return engine.verify(extractSignature(signature, "ssh-ed25519"));
		} catch (SignatureException exc) {
			throw new SshError(exc.getMessage(), exc);
		}
	}
	public Ed25519Verifier(eddsa.EdEngine publicKey, String algorithm)
	{
		super(publicKey, algorithm);
	}
}
