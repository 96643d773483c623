/*
 * Click handler for a group header in an info card. Each click flips whether the group's kind is
 * in the shared expanded set. It then rebuilds the header and content through
 * InfoCardHolder.bindGroup, using the styling values, depth and colour it was constructed with.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.Group;
import app.dialog.GroupKind;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class ExpandableGroupClickListener implements View.OnClickListener {
    /**
     * Shared, mutable set of expanded group kinds; it is changed in place, so every holder of the
     * same set sees the new state.
     */
    public final Set expanded;
    public final Group group;
    public final Context context;
    public final float textSize;
    public final int style;
    public final TextView header;
    public final LinearLayout content;
    public final InfoCardHolder holder;
    public final int depth;
    public final int textColor;

    public ExpandableGroupClickListener(Set expanded, Group group, Context context, float textSize, int style, TextView header, LinearLayout content, InfoCardHolder holder, int depth, int textColor) {
        this.expanded = expanded;
        this.group = group;
        this.context = context;
        this.textSize = textSize;
        this.style = style;
        this.header = header;
        this.content = content;
        this.holder = holder;
        this.depth = depth;
        this.textColor = textColor;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        Set expanded = this.expanded;
        Intrinsics.checkNotNullParameter(expanded, "$expanded");
        Group group = this.group;
        Intrinsics.checkNotNullParameter(group, "$group");
        TextView header = this.header;
        Intrinsics.checkNotNullParameter(header, "$header");
        LinearLayout content = this.content;
        Intrinsics.checkNotNullParameter(content, "$content");
        InfoCardHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        // Toggle the group's expanded state
        GroupKind kind = group.kind;
        // Set.add returns false when the kind is already present, so an expanded group is removed
        // and a collapsed one is added. Because the key is the kind, two groups of one kind share
        // a single state.
        if (!expanded.add(kind)) {
            expanded.remove(kind);
        }
        // Rebinding comes after the set update, so bindGroup draws the new state.
        InfoCardHolder.bindGroup(expanded, group, context, textSize, style, header, content, holder, depth, textColor);
    }
}
