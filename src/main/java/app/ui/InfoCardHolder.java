/*
 * Binds a list card of grouped component details. Each group header's arrow and detail container
 * follow a set of expanded kinds, and the container's rows are built once, the first time it is
 * shown expanded. Rows are TextViews styled like the card's provider text view; they are
 * recoloured and given click listeners when their entry is actionable. formatDetails turns label
 * and value pairs into one spannable text: labels are coloured, later value lines hang under the
 * label's width, and certain values get a trailing copy icon. The provider view uses
 * LinkMovementMethod so the clickable spans in its text react to taps.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.icu.text.BreakIterator;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormeno.app.ui.InfoCardLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.dialog.ActivityRef;
import app.dialog.Group;
import app.dialog.GroupKind;
import app.dialog.SettingsEntry;
import androidx.recyclerview.widget.RecyclerView;

public final class InfoCardHolder extends RecyclerView.ViewHolder {

    public final PaneAdapter adapter;
    public final InfoCardBinding binding;

    public InfoCardHolder(PaneAdapter adapter, InfoCardBinding binding) {
        super((InfoCardLayout) binding.context);
        this.adapter = adapter;
        this.binding = binding;
        ((TextView) binding.provider).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Rows copy size, colour, break strategy and hyphenation from the message view (provider). At density 2 the
     * padding is 60px start, 20px end and 6px top and bottom.
     */
    public static final TextView createTextView(Context context, InfoCardHolder holder, int secondaryColor, float density, int bg, CharSequence text, boolean isActionable) {
        TextView tv = new TextView(context);
        tv.setText(text);
        InfoCardBinding panel = holder.binding;
        tv.setTextSize(0, ((TextView) panel.provider).getTextSize());
        tv.setTextColor(((TextView) panel.provider).getTextColors());
        TextView source = (TextView) panel.provider;
        tv.setBreakStrategy(source.getBreakStrategy());
        tv.setHyphenationFrequency(source.getHyphenationFrequency());
        // Actionable rows replace the copied colours with secondaryColor. Other rows keep the
        // provider's colour list.
        if (isActionable) {
            tv.setTextColor(secondaryColor);
        }
        int vp = (int) (3 * density);
        tv.setPaddingRelative((int) (30 * density), vp, (int) (10 * density), vp);
        // A background is set only on actionable rows, and a bg of 0 means none is applied.
        if (isActionable && bg != 0) {
            tv.setBackgroundResource(bg);
        }
        return tv;
    }

    // Updates the group header's arrow and fills the detail rows on first expansion.
    public static final void bindGroup(Set expanded, Group group, Context context, float density, int accentColor,
            TextView header, LinearLayout container, InfoCardHolder holder, int dimColor, int background) {
        GroupKind kind = group.kind;
        // Expansion is keyed by the group's kind, not by the group object.
        boolean isExpanded = expanded.contains(kind);
        Drawable drawable = t.a_2.b(context, isExpanded ? 2131165286 : 2131165287);
        T2.i.b(drawable);
        // mutate gives this header its own drawable state, so setBounds and setTint here leave
        // other users of the resource untouched.
        Drawable arrow = drawable.mutate();
        T2.i.d("mutate(...)", arrow);
        // At density 2.5 the arrow is a 40px square (16 × 2.5).
        int size = (int) (16 * density);
        arrow.setBounds(0, 0, size, size);
        arrow.setTint(accentColor);
        header.setCompoundDrawablesRelative(arrow, null, null, null);
        // 0 is View.VISIBLE and 8 is View.GONE, so a collapsed group takes no space.
        container.setVisibility(isExpanded ? 0 : 8);
        // Rows are built only while the container is empty, so binding an expanded group again
        // adds no duplicate rows.
        if (isExpanded && container.getChildCount() <= 0) {
            List entries = group.entries;
            boolean empty = entries.isEmpty();
            String message = group.notice;
            // A group with neither entries nor a notice shows a placeholder string. A notice, when
            // present, comes before any entries.
            if (empty && message == null) {
                String string = context.getString(2131624441);
                T2.i.d("getString(...)", string);
                container.addView(createTextView(context, holder, accentColor, density, background, string, false));
            }
            if (message != null) {
                container.addView(createTextView(context, holder, accentColor, density, background, message, false));
            }
            for (SettingsEntry entry : (List<SettingsEntry>) entries) {
                boolean isSignature = kind == GroupKind.SIGNATURE;
                // Signature entries show their formatted rows in place of the title.
                SpannableStringBuilder builder = new SpannableStringBuilder(isSignature ? holder.formatDetails(entry.rows) : entry.title);
                // Exported entries, except in the activities group, get a " · " suffix with a
                // string resource, dimmed. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text
                // typed at the edges does not join the span.
                if (entry.exported && kind != GroupKind.ACTIVITIES) {
                    int flagStart = builder.length();
                    builder.append(" \u00b7 ").append(context.getString(2131624438));
                    builder.setSpan(new ForegroundColorSpan(dimColor), flagStart, builder.length(), 33);
                }
                // detailStart marks where the subtitle and provider details begin. Everything
                // after it is dimmed in one span, and no span is set when neither was added.
                int detailStart = builder.length();
                String summary = entry.subtitle;
                if (summary != null) {
                    builder.append("\n").append(summary);
                }
                // Only provider entries append their formatted rows below the subtitle.
                if (kind == GroupKind.PROVIDERS) {
                    List details = entry.rows;
                    if (!details.isEmpty()) {
                        builder.append("\n").append(holder.formatDetails(details));
                    }
                }
                if (builder.length() > detailStart) {
                    builder.setSpan(new ForegroundColorSpan(dimColor), detailStart, builder.length(), 33);
                }
                TextView row = createTextView(context, holder, accentColor, density, background, builder, entry.isActionable());
                // Disabled rows are dimmed after creation, which overrides the accent colour of
                // actionable rows.
                if (!entry.enabled) {
                    row.setTextColor(dimColor);
                }
                // Actionable rows get a ComponentLaunchListener. Those whose action is an
                // ActivityRef also get a long-click listener.
                if (entry.isActionable()) {
                    row.setOnClickListener(new ComponentLaunchListener(context, entry, group));
                    if (entry.action instanceof ActivityRef) {
                        row.setOnLongClickListener(new ItemLongClickListener2(context, 0, entry));
                    }
                }
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                container.addView(row, new LinearLayout.LayoutParams(-1, -2));
            }
        }
    }

    /**
     * Each element of list must be a kotlin.Pair of label and value strings; pairs are joined with
     * newlines in list order. The label and its spacer are coloured, and their measured width
     * becomes the indent for every later line of the pair. Values whose label is one of three
     * string resources get a copy icon. The exception is the third label when its value equals
     * another resource string.
     */
    public final SpannableStringBuilder formatDetails(List list) {
        String[] strArr = new String[3];
        InfoCardBinding playlistExportPanel = this.binding;
        Context context = ((InfoCardLayout) playlistExportPanel.context).getContext();
        int color = t.b_2.a(context, 2131034245);
        String string = context.getString(2131624484);
        T2.i.d("getString(...)", string);
        strArr[0] = context.getString(2131624487);
        strArr[1] = context.getString(2131624490);
        strArr[2] = string;
        // copyableLabels holds the three labels whose values may carry an icon. string is also
        // kept on its own for the exception test below.
        Set copyableLabels = F2.E_2.X0((Object[]) strArr);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Iterator it = list.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextIndex = index + 1;
            // index can only be negative after an overflow; that case ends in F2.k_2.M0 and a
            // throw.
            if (index < 0) {
                F2.k_2.M0();
                throw null;
            }
            kotlin.Pair pair = (kotlin.Pair) next;
            String label = (String) pair.getFirst();
            String value = (String) pair.getSecond();
            if (index > 0) {
                builder.append("\n");
            }
            int start = builder.length();
            // Two no-break spaces separate the label from the value, so line breaking cannot split
            // them apart.
            builder.append(label).append("\u00a0\u00a0");
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), 33);
            // ColoredTextSpan covers the label text only, not the spacer.
            if (label.length() > 0) {
                builder.setSpan(new ColoredTextSpan(label, color), start, label.length() + start, 33);
            }
            int labelEnd = builder.length();
            TextView textView = (TextView) playlistExportPanel.provider;
            // The indent is the rendered width of the label and spacer in the provider's paint,
            // rounded up; a 90.2px run gives 91px.
            int indent = (int) Math.ceil(Layout.getDesiredWidth(builder, start, labelEnd, textView.getPaint()));
            builder.append(value);
            // The icon is skipped for empty values, and for the third label when its value equals
            // that resource string.
            if (copyableLabels.contains(label) && value.length() > 0
                    && (!label.equals(string) || !value.equals(context.getString(2131624519)))) {
                Context context2 = ((InfoCardLayout) playlistExportPanel.context).getContext();
                Drawable drawable = t.a_2.b(context2, 2131165295);
                if (drawable != null) {
                    Drawable icon = drawable.mutate();
                    if (icon != null) {
                        // The icon is 15% larger than the text; 40px text gives a 46px square.
                        int size = (int) (textView.getTextSize() * 1.15f);
                        icon.setBounds(0, 0, size, size);
                        icon.setTint(t.b_2.a(context2, 2131034219));
                        int end = builder.length();
                        int iconStart;
                        // In the newline case the icon span starts at the end, so tail is built
                        // from length 0. Otherwise iconStart backs up by the last grapheme's
                        // length; for "abc", preceding(3) is 2, so it backs up 1.
                        if (b3.r_2.u0(value, "\n", false)) {
                            iconStart = end;
                        } else {
                            // Keep the last character together with the icon.
                            BreakIterator characters = BreakIterator.getCharacterInstance();
                            characters.setText(value);
                            iconStart = end - (value.length() - characters.preceding(value.length()));
                        }
                        String tail = b3.j_2.p1(end - iconStart, value);
                        // Two spaces and U+FFFC give the image span its own placeholder character.
                        // CopyTextSpan covers the same range and holds the full value.
                        builder.append("  \ufffc");
                        builder.setSpan(new LabelImageSpan(icon, tail), iconStart, builder.length(), 33);
                        builder.setSpan(new CopyTextSpan(this, value), iconStart, builder.length(), 33);
                    }
                }
            }
            // Indent continuation lines to the width of the label.
            int lineEnd;
            // The first line gets a 0 first-line margin and indent for wrapped lines; later lines
            // get indent for both. lineEnd steps past each newline, so the next span starts on the
            // following line.
            for (int lineStart = start; lineStart < builder.length(); lineStart = lineEnd) {
                lineEnd = b3.j_2.N0(builder, "\n", lineStart, false, 4);
                if (lineEnd < 0) {
                    lineEnd = builder.length();
                } else {
                    lineEnd++;
                }
                builder.setSpan(new LeadingMarginSpan.Standard(lineStart == start ? 0 : indent, indent), lineStart, lineEnd, 33);
            }
            index = nextIndex;
        }
        return builder;
    }
}
