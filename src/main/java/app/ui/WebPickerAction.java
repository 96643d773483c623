/*
 * No-argument action on a WebPickerController, selected by an action code. 0 clears the log, 1
 * turns element picking on or off, and 2 evaluates a script that the element picker builds for
 * "parent". 3 applies the selected element's selector to the website, 4 copies the selector, and
 * any other code copies the selected element's HTML. Actions 3 and up do nothing when no element
 * is selected.
 */
package app.ui;

import app.util.SiteUtils;

import android.widget.Toast;

import app.dialog.Website;

import com.dormeno.app.R;
import com.dormeno.app.ui.WebsiteWebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WebPickerAction extends Lambda implements Function0 {

    public final int action;

    public final WebPickerController panel;

    public WebPickerAction(WebPickerController inspectorPanel, int action) {
        super(0);
        this.action = action;
        this.panel = inspectorPanel;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int action = this.action;
        WebPickerController inspectorPanel = this.panel;
        switch (action) {
            case 0:
                inspectorPanel.logLines.clear();
                // The character count is reset together with the lines, so it matches the
                // now-empty log before refreshLog redraws it.
                inspectorPanel.charCount = 0;
                inspectorPanel.refreshLog();
                break;
            case 1:
                WebsiteWebView websiteWebView = inspectorPanel.webView;
                // With a pick handler already set, this press only stops picking. Otherwise any
                // earlier picking is stopped, the keyboard is hidden and a new handler is
                // installed before the buttons are refreshed to match.
                if (websiteWebView.getOnPickElement() != null) {
                    inspectorPanel.stopPicking();
                } else {
                    inspectorPanel.stopPicking();
                    inspectorPanel.hideKeyboard();
                    websiteWebView.setOnPickElement(new MultiCaseFunction2(3, inspectorPanel));
                    inspectorPanel.updateButtons();
                }
                break;
            case 2:
                WebScriptRunner encryptedCodec = inspectorPanel.elementPicker;
                // Each evaluation gets the next counter value, and the callback receives that id
                // along with the picker.
                int requestId = encryptedCodec.codecState + 1;
                encryptedCodec.codecState = requestId;
                // Set before evaluation starts, since the script result arrives asynchronously in
                // the callback.
                encryptedCodec.encrypting = true;
                String script = encryptedCodec.buildColorScript("parent", 0.0f, 0.0f);
                ElementInspectCallback callback = new ElementInspectCallback(requestId, encryptedCodec);
                ((WebsiteWebView) encryptedCodec.stateHolder).evaluateJavascript(script, callback);
                break;
            case 3:
                Selection2 selection2 = inspectorPanel.selectedElement;
                if (selection2 != null) {
                    Website website = (Website) inspectorPanel.siteSupplier.invoke();
                    String url = inspectorPanel.webView.getUrl();
                    // The selector is applied only when SiteUtils.startsWithPrefix accepts the
                    // website's url against the page's current url. Otherwise a long toast reports
                    // that the pick failed.
                    if (SiteUtils.startsWithPrefix(website.url, url)) {
                        Website updated = WebPickerController.updatedWebsite(inspectorPanel, null, null, selection2.selector, 3);
                        // When the helper gives back no website, picking stays on and nothing is
                        // evaluated.
                        if (updated != null) {
                            inspectorPanel.stopPicking();
                            inspectorPanel.evaluateOnPage(inspectorPanel.withSelector(updated));
                            break;
                        }
                    } else {
                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(inspectorPanel.activity, R.string.inspector_pick_failed, 1).show();
                        break;
                    }
                }
                break;
            case 4:
                Selection2 selection22 = inspectorPanel.selectedElement;
                // Without a selection, the copy actions do nothing.
                if (selection22 != null) {
                    WebPickerController.copyToClipboard(inspectorPanel, R.string.inspector_action_copy_selector, selection22.selector);
                    break;
                }
                break;
            default:
                Selection2 selection23 = inspectorPanel.selectedElement;
                if (selection23 != null) {
                    WebPickerController.copyToClipboard(inspectorPanel, R.string.inspector_action_copy_html, selection23.html);
                    break;
                }
                break;
        }
        return unit;
    }
}
