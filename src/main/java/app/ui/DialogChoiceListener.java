/*
 * Handles a click on the geolocation prompt dialog by passing the request, the checkbox, the
 * origin and its Website on to GeolocationPermissionHandler.handlePromptResult. Mode 0 passes true
 * and any other mode passes false, so one class serves both answers. The button index given to
 * onClick is not looked at.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.dialog.Website;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Origin the prompt is about, passed through unchanged with the request.
     */
    public final String origin;
    public final int mode;
    public final CheckBox checkBox;
    public final Website website;
    public final GeolocationPermissionHandler handler;
    public final GeolocationRequest request;

    public DialogChoiceListener(GeolocationPermissionHandler geolocationPermissionHandler, GeolocationRequest request, CheckBox checkBox, String str, Website website, int i) {
        this.mode = i;
        this.handler = geolocationPermissionHandler;
        this.request = request;
        this.checkBox = checkBox;
        this.origin = str;
        this.website = website;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.mode;
        GeolocationPermissionHandler geolocationPermissionHandler = this.handler;
        GeolocationRequest request = this.request;
        String str = this.origin;
        CheckBox checkBox = this.checkBox;
        Website website = this.website;
        // The dialog argument is unused; everything the result handler needs was captured at
        // construction.
        switch (i2) {
            case 0:
                T2.i.e("this$0", geolocationPermissionHandler);
                T2.i.e("$request", request);
                T2.i.e("$origin", str);
                GeolocationPermissionHandler.handlePromptResult(geolocationPermissionHandler, request, checkBox, str, website, true);
                return;
            default:
                T2.i.e("this$0", geolocationPermissionHandler);
                T2.i.e("$request", request);
                T2.i.e("$origin", str);
                GeolocationPermissionHandler.handlePromptResult(geolocationPermissionHandler, request, checkBox, str, website, false);
                return;
        }
    }
}
