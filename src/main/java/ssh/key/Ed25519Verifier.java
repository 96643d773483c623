/*
 * Checks Ed25519 signatures: prepare leaves the data unchanged, and verify passes sig and
 * "ssh-ed25519" to decodeSignature, checks the result with signature, and rethrows
 * SignatureException as PendingCopy.
 */
package ssh.key;

import java.security.SignatureException;

import transfer.PendingCopy;

import core.CancelToken;

import auth.SignatureVerifier;

public final class Ed25519Verifier extends SignatureVerifier
{
  public Ed25519Verifier(CancelToken cancelToken, String publicKey)
  { super(cancelToken, publicKey); }
  
  @Override
  public byte[] prepare(byte[] data) { return data; }

  @Override
  public boolean verify(byte[] sig)
  {
    try
    {
      return signature.verify(decodeSignature(sig,
          "ssh-ed25519"));
    }
    catch(SignatureException e)
    { throw new PendingCopy(e.getMessage(), e); }
  }
}
