/*
 * Bundles several BrowserFragment actions into one zero-argument lambda, with $id selecting the
 * action each time invoke runs. Ids 6 and 9 load a named shortcut group into the view model and
 * stop the parent activity. Id 7 builds a dialog that shows the home address and search template.
 * Id 8 opens the site editor. Id 10 returns a preference flag as a Boolean instead of E2.k_2.a.
 * Ids 5 and 16 refresh the fragment.
 */
package app.ui;

import com.dormeno.app.MainActivity;
import android.content.Context;
import android.os.Build;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog.SearchProviders;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds one zero-argument action per $id, and a() runs the branch for that id. Ids 5 (the trash
 * presenter's onConfirm), 6 to 9 (the tree's "fav" and "websites" group menus, ExtractCallback), 10
 * (the pane's auto tree indent flag, RecyclerPreDrawListener) and 16 are created in this program
 * (the others moved to SettingsActionLambdaDetached).
 */
public final class SettingsActionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int $id;
    public final BrowserFragment owner;

    public SettingsActionLambda(BrowserFragment activityHost, int i) {
        super(0);
        this.$id = i;
        this.owner = activityHost;
    }

    @Override
    public final Object invoke() {
        switch (this.$id) {
            case 5:
                BrowserFragment.setRefreshing(this.owner);
                return E2.k_2.a;
            case 6:
                BrowserFragment activityHost2 = this.owner;
                // Ids 6 and 9 differ only in the group name, fav or websites. When there is no
                // parent activity, the stop call is skipped.
                activityHost2.getViewModel().loadShortcuts("fav");
                MainActivity parentActivity2 = activityHost2.getParentActivity();
                if (parentActivity2 != null) {
                    parentActivity2.stop();
                }
                return E2.k_2.a;
            case 7:
                final Context requireContext = this.owner.requireContext();
                LinearLayout linearLayout = new LinearLayout(requireContext);
                // Orientation 1 is LinearLayout's vertical value. The padding is 20 dp at the
                // sides, 12 dp on top and none at the bottom, converted to pixels for this
                // context.
                linearLayout.setOrientation(1);
                linearLayout.setPadding(UiHelpers.dpToPx(requireContext, 20), UiHelpers.dpToPx(requireContext, 12), UiHelpers.dpToPx(requireContext, 20), 0);
                Button button = new Button(requireContext);
                button.setText(2131624786);
                linearLayout.addView(button);
                // Each field starts with the value SearchProviders currently returns for this
                // context.
                final EditText addLabeledField = UiHelpers.addLabeledField(linearLayout, requireContext, 2131624784, SearchProviders.getHomeUrl(requireContext));
                final EditText addLabeledField2 = UiHelpers.addLabeledField(linearLayout, requireContext, 2131624788, SearchProviders.getSearchTemplate(requireContext));
                TextView textView = new TextView(requireContext);
                textView.setText(2131624783);
                textView.setPadding(0, UiHelpers.dpToPx(requireContext, 8), 0, UiHelpers.dpToPx(requireContext, 12));
                linearLayout.addView(textView);
                // The top button's click goes to ActionClickListener3, which gets the context,
                // both fields and 7.
                button.setOnClickListener(
                        new ActionClickListener3(requireContext, addLabeledField, addLabeledField2, 7));
                com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext);
                alertDialogBuilder.setTitle(2131624782);
                ScrollView scrollView = new ScrollView(requireContext);
                scrollView.addView(linearLayout);
                alertDialogBuilder.setView(scrollView);
                // All three buttons get null listeners here. The dialog, both fields and the
                // context are handed to DialogShowListener, which runs once the dialog is shown.
                alertDialogBuilder.setNegativeButton(2131624284, null);
                alertDialogBuilder.setNeutralButton(2131624787, null);
                alertDialogBuilder.setPositiveButton(2131624286, null);
                // The dialog is created rather than shown from the builder, because the show
                // listener has to be attached before show() runs.
                AlertDialog create = alertDialogBuilder.create();
                create.setOnShowListener(
                        new DialogShowListener(create, addLabeledField, addLabeledField2, requireContext));
                create.show();
                return E2.k_2.a;
            case 8:
                AppHelpers.showSiteEditor(AppHelpers.INSTANCE, this.owner.requireContext(), null, null, null, 26);
                return E2.k_2.a;
            case 9:
                BrowserFragment activityHost3 = this.owner;
                activityHost3.getViewModel().loadShortcuts("websites");
                MainActivity parentActivity3 = activityHost3.getParentActivity();
                if (parentActivity3 != null) {
                    parentActivity3.stop();
                }
                return E2.k_2.a;
            case 10:
                // The only branch that returns a value: the auto_tree_indent flag from twig_prefs,
                // true when it has never been stored.
                return Boolean.valueOf(this.owner.requireContext().getSharedPreferences("twig_prefs", 0)
                        .getBoolean("auto_tree_indent", true));
            case 16:
                BrowserFragment activityHost9 = this.owner;
                // Needs the adapter to be set; otherwise T2.i.h is called with "adapter" and null
                // is thrown. When it is set, the selection is cleared before the refresh.
                PaneAdapter fileAdapter4 = activityHost9.adapter;
                if (fileAdapter4 != null) {
                    fileAdapter4.clearSelection();
                    BrowserFragment.setRefreshing(activityHost9);
                    return E2.k_2.a;
                }
                T2.i.h("adapter");
                throw null;
        }
        // The other ids are not created in this program.
        return E2.k_2.a;
    }
}
