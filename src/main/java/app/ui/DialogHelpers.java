package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

/**
 * Small builders for the compare screen's option dialogs (CompareMenuListener kinds 10 and 11) and
 * the value lists their spinners stand for.
 */
public final class DialogHelpers {

    /**
     * Choices of the time tolerance spinner, in milliseconds, in the order of its labels. 2000 is the
     * default of CompareOptions (the two-second step of FAT time stamps).
     */
    public static final long[] toleranceValues = {0L, 1000L, 2000L, 5000L, 60000L};

    /**
     * Choices of the two content limit spinners, in bytes, in the order of their labels: 0 never
     * reads contents, Long.MAX_VALUE always does (see DiffUtils.compareFiles).
     */
    public static final long[] sizeValues = {0L, 262144L, 1048576L, 16777216L, Long.MAX_VALUE};

    /** Common names left out of a compare, offered by the exclude pattern editor. */
    public static final String[] excludePresets = {".DS_Store", "._*", "Thumbs.db", "desktop.ini", ".thumbnails", "*.tmp", "~$*", ".Trash-*", "lost+found"};

    private DialogHelpers() {
    }

    /** value dp in pixels of this context's screen. */
    public static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** The position of value in values, -1 when it is not one of them. */
    public static int indexOf(long[] values, long value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A drop-down spinner over labels with selected chosen; a value that is not among the choices
     * (selected -1) shows the first one.
     */
    public static Spinner createSpinner(Context context, List labels, int selected) {
        Spinner spinner = new Spinner(context);
        spinner.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_spinner_dropdown_item, labels));
        spinner.setSelection(Math.max(selected, 0));
        return spinner;
    }

    /** A bold heading over a group of options. */
    public static TextView sectionTitle(Context context, String title) {
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextSize(14.0f);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setPadding(0, dp(context, 12), 0, dp(context, 4));
        return textView;
    }
}
