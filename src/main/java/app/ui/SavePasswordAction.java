/*
 * Handles the outcome of opening a repository. On success, if saving is enabled, it writes or
 * removes the repository's password in the twig_ixdetec_pw SharedPreferences, keyed by the
 * repository directory's path and encrypted through SecureStore. On failure it shows a cannot-open
 * toast that includes the message.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.secure.KeyUnavailableException;
import app.secure.SecureStore;
import com.dormeno.app.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SavePasswordAction extends Lambda implements Function2 {
    public final boolean saveEnabled;

    public final BrowserFragment owner;

    public final IxdetecNode repo;
    public final String password;

    public SavePasswordAction(boolean z, BrowserFragment browserFragment, IxdetecNode ixdetecRepoNode, String str) {
        super(2);
        this.saveEnabled = z;
        this.owner = browserFragment;
        this.repo = ixdetecRepoNode;
        this.password = str;
    }

    @Override
    public final Object invoke(Object success, Object message) {
        // The first argument is the success flag, and the second is an error message that may be
        // null.
        boolean saveToDevice = ((Boolean) success).booleanValue();
        String error = (String) message;
        BrowserFragment browserFragment = this.owner;
        if (saveToDevice) {
            // When saving is off, a successful open leaves any stored password untouched.
            if (this.saveEnabled) {
                Context requireContext = browserFragment.requireContext();
                String repoPath = this.repo.repoDir.path;
                SharedPreferences sharedPreferences = requireContext.getSharedPreferences("twig_ixdetec_pw", 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                String str3 = this.password;
                // A null password removes this repository's stored entry, so the password is
                // forgotten.
                if (str3 == null) {
                    edit.remove(repoPath);
                } else {
                    String stored = null;
                    try {
                        stored = SecureStore.INSTANCE.encrypt(requireContext, str3);
                    } catch (KeyUnavailableException e) {
                        stored = null;
                    }
                    // Nothing is stored when the credential store fails.
                    if (stored != null) {
                        edit.putString(repoPath, stored);
                    }
                }
                // apply writes in the background. When nothing was put or removed, it changes
                // nothing.
                edit.apply();
            }
        } else {
            if (error == null) {
                // A null message becomes empty so the formatted string still fills its
                // placeholder.
                error = "";
            }
            String string = browserFragment.getString(R.string.cannot_open, error);
            browserFragment.showToast(string);
        }
        return Unit.INSTANCE;
    }
}
