package app.time;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;

/** Times of repository files. */
public final class TimeParser {
    private TimeParser() {
    }

    /**
     * An RFC 3339 time ("2024-05-01T10:20:30.123456789+02:00") in ms since the epoch; 0 when the
     * text is empty or not such a time.
     */
    public static long parseTimestamp(String text) {
        if (text == null || text.isEmpty()) {
            return 0L;
        }
        try {
            return OffsetDateTime.parse(text).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return 0L;
        }
    }
}
