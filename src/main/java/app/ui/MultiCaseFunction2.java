/*
 * A two-argument callback whose `kind` decides both how its two arguments are read and what
 * `target` is. Kind 1 opens a playlist from the music player with an id and a flag. Kind 3 ends a
 * pick in a `WebPickerController`: it clears the web view's pick handler and refreshes the
 * buttons, then runs a script at the picked point. Kind 4 passes the coordinates on to a
 * `WebsiteWebView`'s current pick handler. Any other kind returns without acting.
 */
package app.ui;

import android.graphics.RectF;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.WebsiteWebView;
import com.dormeno.app.ui.ZoomableImageView;

import java.util.Iterator;
import java.util.List;


public final class MultiCaseFunction2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    /**
     * Cast to a different type in each case, so it must match the `kind` given at construction.
     */
    public final Object target;

    public MultiCaseFunction2(int i, Object obj) {
        super(2);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Pair pair;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object obj3 = this.target;
        switch (this.kind) {
            case 1:
                String str = (String) obj;
                boolean booleanValue = ((Boolean) obj2).booleanValue();
                T2.i.e("id", str);
                MusicPlayerActivity musicPlayerActivity = (MusicPlayerActivity) obj3;
                int i3 = PlaylistActivity.INITIAL_STATE;
                UiHelpers.openPlaylist(musicPlayerActivity, str, booleanValue);
                return unit;
            case 3:
                float floatValue2 = ((Number) obj).floatValue();
                float floatValue3 = ((Number) obj2).floatValue();
                WebPickerController webPickerController = (WebPickerController) obj3;
                // The pick handler is cleared first. A later kind-4 forward from this view then
                // finds null and does nothing until a new handler is set.
                webPickerController.webView.setOnPickElement(null);
                webPickerController.updateButtons();
                WebScriptRunner webScriptRunner = webPickerController.elementPicker;
                // The counter is bumped and the new value is captured by the callback, which is
                // passed to `ElementInspectCallback` together with the runner.
                int i5 = webScriptRunner.codecState + 1;
                webScriptRunner.codecState = i5;
                webScriptRunner.encrypting = true;
                // The script is built for the "pick" action at the two picked coordinates.
                String buildColorScript = webScriptRunner.buildColorScript("pick", floatValue2, floatValue3);
                ElementInspectCallback elementInspectCallback = new ElementInspectCallback(i5, webScriptRunner);
                ((WebsiteWebView) webScriptRunner.stateHolder).evaluateJavascript(buildColorScript, elementInspectCallback);
                return unit;
            case 4:
                float floatValue4 = ((Number) obj).floatValue();
                float floatValue5 = ((Number) obj2).floatValue();
                kotlin.jvm.functions.Function2 onPickElement = ((WebsiteWebView) obj3).getOnPickElement();
                // With no handler installed, the coordinates are dropped.
                if (onPickElement != null) {
                    onPickElement.invoke(Float.valueOf(floatValue4), Float.valueOf(floatValue5));
                }
                return unit;
        }
        // The other kinds (image tiles, hex scroll, delimiter search) are not created in this program.
        return unit;
    }
}
