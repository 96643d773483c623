package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import app.archive.ArchiveFormat;
import app.archive.CompressLevel;
import app.dialog.SearchProviders;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.util.SiteUtils;
import com.dormeno.app.R;

import java.util.List;

/**
 * A positive button that checks its dialog before closing it; kind selects the dialog.
 * Kind 0, the compress dialog (CompressDialog.onStart): with a destination that refreshState
 * accepts, the session ends and the pane writes the archive named in the dialog into it
 * (BrowserFragment.compress: the sources, relative to the first one's folder, in the chosen
 * format, level and password; tar.gz takes no password). Kind 5, the search settings dialog
 * (DialogShowListener mode 0): a home address that parses as an http(s) URL and a template
 * holding "{query}" are stored ("search_home", "search_template" in "twig_prefs", read by
 * SearchProviders) and the dialog closes; otherwise the faulty field shows an error and the
 * dialog stays open.
 */
public final class ClickHandler5 implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public ClickHandler5(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            CompressDialog compressDialog = (CompressDialog) this.first;
            CompressOptions options = (CompressOptions) this.second;
            ShareTargetChecker session = (ShareTargetChecker) this.fourth;
            XFile destination = compressDialog.refreshState();
            if (destination == null) {
                return;
            }
            ArchiveFormat format = (ArchiveFormat) options.format;
            String password = format == ArchiveFormat.TAR_GZ ? "" : (String) options.password;
            List sources = session.sources;
            XFile archive = FileSourceFactory.fileSystemOf(destination).resolveChild(destination, ((String) options.archiveName).trim());
            XFile first = (XFile) sources.get(0);
            XFile base = FileSourceFactory.fileSystemOf(first).getParent(first);
            BrowserFragment pane = (BrowserFragment) compressDialog.requireParentFragment();
            compressDialog.getController().reset();
            compressDialog.dismiss();
            BrowserFragment.compress(pane, sources, base, archive, format, true, null, password, (CompressLevel) options.level);
            return;
        }
        EditText homeInput = (EditText) this.first;
        Context context = (Context) this.second;
        EditText templateInput = (EditText) this.third;
        String home = SiteUtils.parseHttpUrl(homeInput.getText().toString().trim());
        String template = templateInput.getText().toString().trim();
        if (home == null) {
            homeInput.setError(context.getString(R.string.w6_site_invalid_url));
            return;
        }
        if (!SearchProviders.isValidTemplate(template)) {
            templateInput.setError(context.getString(R.string.w6_site_invalid_url));
            return;
        }
        context.getSharedPreferences("twig_prefs", 0).edit().putString("search_home", home).putString("search_template", template).apply();
        ((AlertDialog) this.fourth).dismiss();
    }
}
