package app.ui;

import app.dialog.BackupConfig;
import app.dialog.CallbackLambda;
import app.dialog.DialogClickListener;

/**
 * Kind 0 runs a task titled with title through the host. Any other kind builds a dialog whose
 * positive button passes the session's config to DialogClickListener.
 */
public final class SessionActionTask extends T2.j_2 implements S2.a_2 {
    public final BackupItem session;
    public final String title;
    public final int kind;
    public final ActivityHost store;

    public SessionActionTask(ActivityHost host, BackupItem item, String title, int kind) {
        super(0);
        this.kind = kind;
        store = host;
        session = item;
        this.title = title;
    }

    @Override
    public final Object a() {
        switch (kind) {
            case 0: {
                BackupConfig config = this.session.config;
                ActivityHost host = this.store;
                CallbackLambda callback = new CallbackLambda(host, 14, config);
                host.runTask(title, callback);
                return E2.k_2.a;
            }
            default: {
                BackupConfig config = this.session.config;
                // The host itself is used as the dialog owner, and N() supplies the builder's
                // context.
                S.z_2 fragment = this.store;
                A.k_2 builder = new A.k_2(fragment.N());
                ((h.d_2) builder.Z).f = fragment.l(2131624254, title);
                builder.x(2131624284, null);
                builder.z(2131624286, new DialogClickListener(fragment, 6, config));
                builder.C();
                return E2.k_2.a;
            }
        }
    }
}
