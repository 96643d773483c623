package com.dormeno.app.ui;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;

/** Views of the picker (built in code by PickerActivity). */
public final class PickerBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final TextView subtitle;
    public final TextView pathText;
    public final ListView list;
    public final TextView emptyText;
    /** Holds the pane (BrowserFragment) of subclasses that browse in one. */
    public final FragmentContainerView paneContainer;
    public final Button upButton;
    public final Button cancelButton;
    public final Button selectButton;
    public final Button confirmButton;

    public PickerBinding(LinearLayout root, Toolbar toolbar, TextView subtitle, TextView pathText, ListView list, TextView emptyText, FragmentContainerView paneContainer, Button upButton, Button cancelButton, Button selectButton, Button confirmButton) {
        this.root = root;
        this.toolbar = toolbar;
        this.subtitle = subtitle;
        this.pathText = pathText;
        this.list = list;
        this.emptyText = emptyText;
        this.paneContainer = paneContainer;
        this.upButton = upButton;
        this.cancelButton = cancelButton;
        this.selectButton = selectButton;
        this.confirmButton = confirmButton;
    }
}
