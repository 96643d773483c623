/*
 * Menu click handler that reads text from one lambda, runs a second lambda, and hands the text to
 * another app. The constructor used sets kind. Kind 0 takes two TerminalActionTask objects and a
 * TerminalActivity, and opens a share chooser for plain text. Kind 1 takes any two Function0
 * values and a context, trims the text, and opens a chooser for a web search. Both branches return
 * true.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import com.dormeno.app.ui.TerminalActivity;

public final class ShareSearchMenuListener implements MenuItem.OnMenuItemClickListener {

    public final Context context;
    public final int kind;
    public final kotlin.jvm.internal.Lambda second;
    public final kotlin.jvm.internal.Lambda third;

    public ShareSearchMenuListener(TerminalActionTask terminalActionTask, TerminalActionTask terminalActionTask2, TerminalActivity terminalActivity) {
        this.kind = 0;
        this.second = terminalActionTask;
        this.third = terminalActionTask2;
        this.context = terminalActivity;
    }

    public ShareSearchMenuListener(kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, Context context2) {
        this.kind = 1;
        this.second = (kotlin.jvm.internal.Lambda) function0;
        this.third = (kotlin.jvm.internal.Lambda) function02;
        this.context = context2;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Lambda lambda = this.second;
                kotlin.jvm.internal.Lambda lambda2 = this.third;
                Context context2 = (TerminalActivity) this.context;
                String str = (String) ((TerminalActionTask) lambda).invoke();
                // Kind 0 stops here when b3.j_2.P0 returns true for the text. In that case the
                // second task does not run and no chooser opens.
                if (!b3.j_2.P0(str)) {
                    ((TerminalActionTask) lambda2).invoke();
                    Intent createChooser = Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", str), context2.getString(2131624014));
                    try {
                        context2.startActivity(createChooser);
                    } catch (ActivityNotFoundException | SecurityException unused) {
                        Toast.makeText(context2, 2131624321, 0).show();
                    }
                }
                return true;
            default:
                kotlin.jvm.internal.Lambda lambda3 = this.second;
                kotlin.jvm.internal.Lambda lambda4 = this.third;
                Context context3 = this.context;
                // Unlike kind 0, the second lambda runs before any check on the text, even when
                // the text later turns out empty.
                String text = (String) ((kotlin.jvm.functions.Function0) lambda3).invoke();
                ((kotlin.jvm.functions.Function0) lambda4).invoke();
                String query = b3.j_2.q1(text).toString();
                // An empty string after b3.j_2.q1 becomes null, so no search chooser opens.
                if (query.length() <= 0) {
                    query = null;
                }
                if (query != null) {
                    Intent putExtra = new Intent("android.intent.action.WEB_SEARCH").putExtra("query", query);
                    context3.startActivity(Intent.createChooser(putExtra, context3.getString(2131625188)));
                }
                return true;
        }
    }
}
