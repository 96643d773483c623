// Replacement: app.webdav.util.DateDefaults stands for OkHttp's internal UTC time zone (okhttp3.internal, not public).
package app.webdav.util;

import java.util.TimeZone;

public final class DateDefaults {
    public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT");

    private DateDefaults() {
    }
}
