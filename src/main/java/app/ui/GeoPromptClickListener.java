package app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.dialog.Website;

/**
 * The buttons of the website's location prompt: kind 0 allows, kind 1 denies. The answer (and the
 * remember box, when shown) goes to GeolocationPermissionHandler.handlePromptResult.
 */
public final class GeoPromptClickListener implements DialogInterface.OnClickListener {
    public final GeolocationPermissionHandler handler;
    public final GeolocationRequest request;
    public final CheckBox rememberBox;
    public final String origin;
    public final Website site;
    public final int kind;

    public GeoPromptClickListener(GeolocationPermissionHandler handler, GeolocationRequest request, CheckBox rememberBox, String origin, Website site, int kind) {
        this.handler = handler;
        this.request = request;
        this.rememberBox = rememberBox;
        this.origin = origin;
        this.site = site;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GeolocationPermissionHandler.handlePromptResult(this.handler, this.request, this.rememberBox, this.origin, this.site, this.kind == 0);
    }
}
