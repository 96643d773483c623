/*
 * Immutable value object that bundles a locale, an int mode, a DateFormat for dates and a
 * SimpleDateFormat for times. Its equals, hashCode and toString all use these same four fields, so
 * two instances built from equal parts behave as equal keys.
 */
package app.dialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util.HashUtils;

public final class DateFormats {
    public final DateFormat date;
    public final Locale locale;
    public final int mode;
    public final SimpleDateFormat time;

    public DateFormats(Locale locale, int mode, DateFormat dateFormat, SimpleDateFormat simpleDateFormat) {
        this.locale = locale;
        this.mode = mode;
        this.date = dateFormat;
        this.time = simpleDateFormat;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DateFormats)) {
            return false;
        }
        DateFormats dateFormats = (DateFormats) obj;
        // Equal only when every field matches, with mode compared by value and the other three by
        // their own equals.
        return this.locale.equals(dateFormats.locale) && this.mode == dateFormats.mode && this.date.equals(dateFormats.date) && this.time.equals(dateFormats.time);
    }

    @Override
    public final int hashCode() {
        // Folds the four fields together by repeated multiplication by 31, so a change in any one
        // of them usually changes the hash.
        return this.time.hashCode() + ((this.date.hashCode() + HashUtils.mixInt(this.mode, this.locale.hashCode() * 31, 31)) * 31);
    }

    @Override
    public final String toString() {
        return "DateFormats(locale=" + this.locale + ", mode=" + this.mode + ", date=" + this.date + ", time=" + this.time + ")";
    }
}
