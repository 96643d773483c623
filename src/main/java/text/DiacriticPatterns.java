package text;

import java.util.regex.Pattern;

/**
 * Loading this class compiles the pattern once; NONE is 0.
 */
public abstract class DiacriticPatterns {
	public static final int NONE;

	static {
		NONE = 0;
		// Matches runs of combining diacritical marks (U+0300 - U+036F); the compiled pattern is not kept
		Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
	}
}
