/*
 * Twelve distinct KeyType constants with no state. Since equals is not overridden, they are told
 * apart only by identity, so code must compare against these shared instances rather than new
 * ones.
 */
package app.crypto.keys;

import config.ServiceParams;

public final class KeyType implements ServiceParams
{
	public static final KeyType TYPE_A = new KeyType();
	public static final KeyType TYPE_B = new KeyType();
	public static final KeyType TYPE_C = new KeyType();
	public static final KeyType TYPE_D = new KeyType();
	public static final KeyType TYPE_E = new KeyType();
	public static final KeyType TYPE_F = new KeyType();
	public static final KeyType TYPE_G = new KeyType();
	public static final KeyType TYPE_H = new KeyType();
	public static final KeyType TYPE_I = new KeyType();
	public static final KeyType TYPE_J = new KeyType();
	public static final KeyType TYPE_K = new KeyType();
	public static final KeyType TYPE_L = new KeyType();
}
