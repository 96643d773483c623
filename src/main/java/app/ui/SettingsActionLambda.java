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
 * Holds one zero-argument action per $id, and a() runs the branch for that id. Only id 16 is created
 * in this program (the others moved to SettingsActionLambdaDetached).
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
        // Most branches return E2.k_2.a. Ids 10, 17 and 20 to 23, and the default, instead return
        // a value their caller reads.
        switch (this.$id) {
            case 16:
                BrowserFragment activityHost9 = this.owner;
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
