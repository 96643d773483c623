package app.ui;

import app.dialog.BackupConfig;
import app.dialog.CallbackLambda;
import app.dialog.DialogClickListener;
import androidx.fragment.app.Fragment;

/**
 * Entries of a favorite's long-press menu (ExtractCallback). Kind 0 asks for a new name, starting
 * from title, and stores it as the favorite's own label (CallbackLambda 14). Any other kind asks
 * before removing the favorite (DialogClickListener 6).
 */
public final class SessionActionTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final FavoriteNode session;
    public final String title;
    public final int kind;
    public final BrowserFragment store;

    public SessionActionTask(BrowserFragment host, FavoriteNode item, String title, int kind) {
        super(0);
        this.kind = kind;
        store = host;
        session = item;
        this.title = title;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                BackupConfig config = this.session.favorite;
                BrowserFragment host = this.store;
                CallbackLambda callback = new CallbackLambda(host, 14, config);
                host.promptText(title, callback);
                return E2.k_2.a;
            }
            default: {
                BackupConfig config = this.session.favorite;
                // The host itself is used as the dialog owner, and requireContext() supplies the
                // builder's context.
                Fragment fragment = this.store;
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext());
                builder.setMessage(fragment.getString(2131624254, title));
                builder.setNegativeButton(2131624284, null);
                builder.setPositiveButton(2131624286, new DialogClickListener(fragment, 6, config));
                builder.show();
                return E2.k_2.a;
            }
        }
    }
}
