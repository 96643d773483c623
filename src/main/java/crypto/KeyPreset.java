/*
 * Holds six shared KeyDerivation instances created once during class initialization. Each is
 * created right after constructing a PartialFile: one of 128 precedes each of the two 128 presets,
 * and one of 256 precedes each of the four 256 presets.
 */
package crypto;

import keys.KeyDerivation;

import util.PartialFile;

public final class KeyPreset implements KeyDerivation {
    public static final KeyPreset preset128a;
    public static final KeyPreset preset128b;
    public static final KeyPreset preset256a;
    public static final KeyPreset preset256b;
    public static final KeyPreset preset256c;
    public static final KeyPreset preset256d;

    static {
        new PartialFile(128);
        preset128a = new KeyPreset();
        new PartialFile(128);
        preset128b = new KeyPreset();
        new PartialFile(256);
        preset256a = new KeyPreset();
        new PartialFile(256);
        preset256b = new KeyPreset();
        new PartialFile(256);
        preset256c = new KeyPreset();
        new PartialFile(256);
        preset256d = new KeyPreset();
    }
}
