// Replacement: app.webdav.task.DateRegexes stands for the cookie date patterns of OkHttp's okhttp3.Cookie (private there).
package app.webdav.task;

import java.util.regex.Pattern;

public final class DateRegexes {
    public static final Pattern YEAR_PATTERN = Pattern.compile("(\\d{2,4})[^\\d]*");
    public static final Pattern MONTH_PATTERN = Pattern.compile("(?i)(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec).*");
    public static final Pattern DAY_PATTERN = Pattern.compile("(\\d{1,2})[^\\d]*");
    public static final Pattern TIME_PATTERN = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})[^\\d]*");

    private DateRegexes() {
    }
}
