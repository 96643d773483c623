/*
 * Base for key parameters that hold one value, which may be a KeyReference, KeyData or any object.
 * The typed getters only cast it, so asking for the wrong kind throws ClassCastException.
 */
package app.crypto.keys;

public abstract class KeyHolder extends params.KeyParameter
{
	public final Object value;
	public KeyHolder(Object v, boolean f)
	{
		super(f);
		value = v;
	}
	public keyref.KeyReference getKeyRef()
	{
		return (keyref.KeyReference) value;
	}
	public keydata.KeyData getKeyData()
	{
		return (keydata.KeyData) value;
	}
	public KeyHolder(keyref.KeyReference keyRef)
	{
		super(true);
		value = keyRef;
	}
	public KeyHolder(boolean f, keydata.KeyData v)
	{
		super(f);
		if (v == null)
			throw new NullPointerException();
		value = v;
	}
}
