package app.ui;

import kotlin.text.Regex;

public abstract class HexDigits {
    public static final Regex HEX_PREFIX = new Regex("0[xX]");

    // Smallest even digit count from 6 up to 16 whose hex range holds the value.
    public static int digitCount(long value) {
        int digits = 6;
        while (digits < 16) {
            // 16777215 gives 6 and 16777216 gives 8. Negative values give 6.
            if (value <= (1L << (digits * 4)) - 1L) {
                break;
            }
            digits += 2;
        }
        return digits;
    }
}
