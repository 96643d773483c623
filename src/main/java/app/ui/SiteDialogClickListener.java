package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.dialog.Website;
import app.util.SiteUtils;
import com.dormeno.app.MainActivity;

/**
 * The list of a saved website's long-press menu (ExtractCallback): which 0 opens the site's
 * settings editor, 1 pins a launcher shortcut with the site's icon (as the website's own menu does),
 * 2 asks before removing the site from the list. Kind 0 is the only kind.
 */
public final class SiteDialogClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Website site;
    public final int kind;

    public SiteDialogClickListener(Context context, Website site, int kind) {
        this.context = context;
        this.site = site;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        Website site = this.site;
        switch (which) {
            case 0:
                AppHelpers.showSiteEditor(AppHelpers.INSTANCE, context, null, site, null, 26);
                return;
            case 1:
                if (!androidx.core.content.pm.ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                    Toast.makeText(context, 2131624698, 0).show();
                    return;
                }
                WebsiteIcons.fetchInto(site, new IconUpdateAction(context, site, 0), context);
                return;
            default:
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                builder.setMessage(context.getString(2131624254, site.name));
                builder.setNegativeButton(2131624284, null);
                builder.setPositiveButton(2131624286, (confirm, button) -> {
                    SiteUtils.removeSite(context, site.id);
                    // Both panes list the websites group again without the site.
                    if (context instanceof MainActivity) {
                        for (int pane = 0; pane < 2; pane++) {
                            BrowserFragment fragment = ((MainActivity) context).getPane(pane);
                            if (fragment != null) fragment.getViewModel().rebuildList();
                        }
                    }
                });
                builder.show();
        }
    }
}
