/*
 * Callback run with a success flag and an error message after a password attempt on a repository.
 * On success, and only when save is set, it stores the password under the repository directory's
 * path in the twig_ixdetec_pw preferences, encrypted by SecureStore, or removes that entry when
 * the password is null. On failure it shows a toast built from the given error.
 */
package app.media;

import app.ui.BrowserFragment;
import android.content.Context;
import android.content.SharedPreferences;

import app.secure.KeyUnavailableException;
import app.secure.SecureStore;

import com.dormeno.app.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class PasswordSaveLambda extends Lambda implements Function2 {
    public final boolean save;
    public final BrowserFragment host;
    public final IxdetecTreeNode repo;
    public final String password;

    public PasswordSaveLambda(boolean save, BrowserFragment host, IxdetecTreeNode repo, String password) {
        super(2);
        this.save = save;
        this.host = host;
        this.repo = repo;
        this.password = password;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        boolean succeeded = (Boolean) o;
        String error = (String) o1;
        BrowserFragment fragment = this.host;
        if (succeeded) {
            if (this.save) {
                Context ctx = fragment.requireContext();
                String repoPath = this.repo.repoDir.path;
                SharedPreferences.Editor editor = ctx.getSharedPreferences("twig_ixdetec_pw", 0).edit();
                String password = this.password;
                // A null password deletes any stored entry for this repository.
                if (password == null) {
                    editor.remove(repoPath);
                } else {
                    String encrypted = null;
                    try { encrypted = SecureStore.INSTANCE.encrypt(ctx, password); }
                    catch (KeyUnavailableException ignored) {}
                    if (encrypted != null) editor.putString(repoPath, encrypted);
                }
                // apply writes the change asynchronously and reports no error here.
                editor.apply();
            }
        } else {
            // A null error becomes an empty string, so the message never shows the word null.
            String msg = fragment.getString(R.string.ixdetec_decrypt_failed, error == null ? "" : error);
            fragment.showToast(msg);
        }
        return Unit.INSTANCE;
    }
}
