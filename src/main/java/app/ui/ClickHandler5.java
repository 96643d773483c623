package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import app.dialog.SearchProviders;
import app.util.SiteUtils;
import com.dormeno.app.R;

/**
 * Kind 5, the positive button of the search settings dialog (DialogShowListener mode 0): a home
 * address that parses as an http(s) URL and a template holding "{query}" are stored ("search_home",
 * "search_template" in "twig_prefs", read by SearchProviders) and the dialog closes; otherwise the
 * faulty field shows an error and the dialog stays open.
 */
public final class ClickHandler5 implements View.OnClickListener {
    public final EditText homeInput;
    public final Context context;
    public final EditText templateInput;
    public final AlertDialog dialog;
    public final int kind;

    public ClickHandler5(EditText homeInput, Context context, EditText templateInput, AlertDialog dialog, int kind) {
        this.homeInput = homeInput;
        this.context = context;
        this.templateInput = templateInput;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        String home = SiteUtils.parseHttpUrl(this.homeInput.getText().toString().trim());
        String template = this.templateInput.getText().toString().trim();
        if (home == null) {
            this.homeInput.setError(this.context.getString(R.string.w6_site_invalid_url));
            return;
        }
        if (!SearchProviders.isValidTemplate(template)) {
            this.templateInput.setError(this.context.getString(R.string.w6_site_invalid_url));
            return;
        }
        this.context.getSharedPreferences("twig_prefs", 0).edit().putString("search_home", home).putString("search_template", template).apply();
        this.dialog.dismiss();
    }
}
