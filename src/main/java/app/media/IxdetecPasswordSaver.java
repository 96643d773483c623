package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import app.secure.KeyUnavailableException;
import app.secure.SecureStore;

public final class IxdetecPasswordSaver extends l2.i implements k2.p_2 {
    public final CheckBox $checkSaveLocally;
    public final Context $ctx;
    public final FavoriteNode $repoHolder;
    public final String $password;
    public final FileBrowserFragment this$0;

    public IxdetecPasswordSaver(CheckBox checkBox, Context context, FavoriteNode favoriteNode, String str, FileBrowserFragment fileBrowserFragment) {
        super(2);
        this.$checkSaveLocally = checkBox;
        this.$ctx = context;
        this.$repoHolder = favoriteNode;
        this.$password = str;
        this.this$0 = fileBrowserFragment;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        boolean zBooleanValue = ((Boolean) obj).booleanValue();
        String str = (String) obj2;
        if (zBooleanValue) {
            if (this.$checkSaveLocally.isChecked()) {
                String repoPath = this.$repoHolder.favorite.path;
                Context context = this.$ctx;
                SharedPreferences.Editor editor = context.getSharedPreferences("twig_ixdetec_pw", 0).edit();
                String password = this.$password;
                if (password == null) {
                    editor.remove(repoPath);
                } else {
                    String encrypted = null;
                    try {
                        encrypted = SecureStore.INSTANCE.encrypt(context, password);
                    } catch (KeyUnavailableException e) {
                        // not stored when no key is available
                    }
                    if (encrypted != null) {
                        editor.putString(repoPath, encrypted);
                    }
                }
                editor.apply();
            }
        } else {
            FileBrowserFragment fileBrowserFragment = this.this$0;
            String message = fileBrowserFragment.h(2131624586, new Object[]{str == null ? "" : str});
            fileBrowserFragment.showToast(message);
        }
        return W1.Unit.INSTANCE;
    }
}
