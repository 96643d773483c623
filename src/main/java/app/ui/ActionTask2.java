/*
 * Runs one of two actions for a search result, picked by mode when invoked, and returns the same
 * value from either branch. Mode 0 finds the pane opposite this fragment through the host
 * activity, points that pane at the result's root, then asks the activity to switch to it. Any
 * other mode formats the result's details into a message and shows it in a dialog.
 */
package app.ui;

import com.dormeno.app.MainActivity;
import app.fs2.XFile;

/**
 * Actions for a search item: mode 0 opens the item's file in a browser obtained from the
 * host, any other mode shows an info dialog with the item's search details.
 */
public final class ActionTask2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final BrowserFragment fragment;
    public final SearchNode item;

    public ActionTask2(BrowserFragment fragment, SearchNode item, int mode) {
        super(0);
        this.mode = mode;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                XFile xFile = this.item.root;
                BrowserFragment srcFragment = this.fragment;
                MainActivity hostActivity = srcFragment.getParentActivity();
                // If the fragment has no host activity, or the host returns no other pane, nothing
                // happens and the same value is still returned. Navigation always comes before the
                // switch request.
                if (hostActivity != null) {
                    BrowserFragment fragment = hostActivity.otherPane(srcFragment);
                    if (fragment != null) {
                        fragment.navigateTo(xFile, null);
                        MainActivity anActivity = srcFragment.getParentActivity();
                        if (anActivity != null) anActivity.onPaneSwitchRequested(fragment);
                    }
                }
                return E2.k_2.a;
            default:
                Object[] args = new Object[4];
                BrowserFragment fragment1 = this.fragment;
                // getClass dereferences the fragment, so a null fragment fails here before any
                // resource lookup.
                fragment1.getClass();
                SearchNode node = this.item;
                args[0] = fragment1.getMimeType(node.root);
                Integer matchedFiles = node.matchedFiles;
                Integer matchedDirs = node.matchedDirs;
                args[1] = node.pattern;
                args[2] = matchedFiles;
                args[3] = matchedDirs;
                // The scanning text is fetched only while the node is still scanning; otherwise an
                // empty string is passed in its place.
                String string = l.E_2.f(fragment1.getString(2131624793, args), node.scanning ? fragment1.getString(2131624792) : "");

                com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment1.requireContext());
                alertDialogBuilder.setTitle(2131624360);
                alertDialogBuilder.setMessage(string);
                alertDialogBuilder.setPositiveButton(2131624286, null);
                alertDialogBuilder.show();
                return E2.k_2.a;
        }
    }
}
