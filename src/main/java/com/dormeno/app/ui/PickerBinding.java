/*
 * Inflates the picker layout and resolves its toolbar, subtitle, pane container and the cancel,
 * select and confirm buttons by id. It wraps the pane container through MultiBinding.bindPanes.
 * Callers get an instance only from inflate, since the constructor is private.
 */
package com.dormeno.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dormeno.app.R;

import views.MultiBinding;

/** Views of the picker (res/layout/activity_picker.xml). */
public final class PickerBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final TextView subtitle;
    /** The two panes and their strips (PanePagerController). */
    public final MultiBinding panes;
    public final Button cancelButton;
    public final Button selectButton;
    public final Button confirmButton;

    private PickerBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.picker_toolbar);
        this.subtitle = root.findViewById(R.id.picker_subtitle);
        this.panes = MultiBinding.bindPanes(root.findViewById(R.id.picker_panes));
        this.cancelButton = root.findViewById(R.id.picker_cancel);
        this.selectButton = root.findViewById(R.id.picker_select);
        this.confirmButton = root.findViewById(R.id.picker_confirm);
    }

    public static PickerBinding inflate(LayoutInflater inflater) {
        // The view is inflated without a parent and returned unattached. The cast on the next line
        // requires the layout's root element to be a LinearLayout.
        View view = inflater.inflate(R.layout.activity_picker, null, false);
        return new PickerBinding((LinearLayout) view);
    }
}
