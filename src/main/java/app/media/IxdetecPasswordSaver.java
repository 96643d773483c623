/*
 * Handles a (Boolean, String) result for a repository favorite. On true, and only if the
 * save-locally box is checked, it encrypts the password with SecureStore and stores it in private
 * preferences keyed by the favorite's path. On false, it shows the string as a formatted toast.
 */
package app.media;

import app.ui.BrowserFragment;
import app.ui.FavoriteNode;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import app.secure.KeyUnavailableException;
import app.secure.SecureStore;

public final class IxdetecPasswordSaver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final CheckBox $checkSaveLocally;
    public final Context $ctx;
    public final FavoriteNode $repoHolder;
    public final String $password;
    public final BrowserFragment this$0;

    public IxdetecPasswordSaver(CheckBox checkBox, Context context, FavoriteNode favoriteNode, String str, BrowserFragment fileBrowserFragment) {
        super(2);
        this.$checkSaveLocally = checkBox;
        this.$ctx = context;
        this.$repoHolder = favoriteNode;
        this.$password = str;
        this.this$0 = fileBrowserFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean zBooleanValue = ((Boolean) obj).booleanValue();
        String str = (String) obj2;
        if (zBooleanValue) {
            // An unchecked box writes nothing, so any earlier stored entry for this path stays.
            if (this.$checkSaveLocally.isChecked()) {
                String repoPath = this.$repoHolder.favorite.path;
                Context context = this.$ctx;
                // Mode 0 is MODE_PRIVATE.
                SharedPreferences.Editor editor = context.getSharedPreferences("twig_ixdetec_pw", 0).edit();
                String password = this.$password;
                if (password == null) {
                    // A null password removes the stored entry for this path.
                    editor.remove(repoPath);
                } else {
                    String encrypted = null;
                    try {
                        encrypted = SecureStore.INSTANCE.encrypt(context, password);
                    } catch (KeyUnavailableException e) {
                        // not stored when no key is available
                    }
                    // If encryption threw KeyUnavailableException, nothing is put, and an older
                    // entry under this path survives.
                    if (encrypted != null) {
                        editor.putString(repoPath, encrypted);
                    }
                }
                // apply writes the edit asynchronously, whether it is a put, a remove or empty.
                editor.apply();
            }
        } else {
            BrowserFragment fileBrowserFragment = this.this$0;
            // A null message is formatted as an empty string.
            String message = fileBrowserFragment.getString(2131624586, new Object[]{str == null ? "" : str});
            fileBrowserFragment.showToast(message);
        }
        return kotlin.Unit.INSTANCE;
    }
}
