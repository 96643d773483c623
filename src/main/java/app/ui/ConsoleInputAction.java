/*
 * Runs one of five actions on the text of an EditText for a WebPickerController, chosen by kind,
 * and is invoked with no arguments. Kind 0 logs the text and sends it as a script to the
 * controller's web view. Kinds 1 and 4 look a site up with findSite; on a match, 1 reloads the
 * page and 4 evaluates on it. Kind 2 loads the text as an address. Kind 3 first fills the field
 * with the current site's style, then loads with a null address. Each branch returns E2.k_2.a.
 */
package app.ui;

import android.widget.EditText;

import app.dialog.Website;

public final class ConsoleInputAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final EditText input;
    public final int kind;
    public final WebPickerController owner;

    public ConsoleInputAction(WebPickerController webPickerController, EditText editText, int i) {
        super(0);
        this.kind = i;
        this.owner = webPickerController;
        this.input = editText;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String script = this.input.getText().toString();
                WebPickerController webPickerController = this.owner;
                // When b3.j_2.P0 returns true for the text, nothing is logged, no tab changes and
                // no script is sent.
                if (!b3.j_2.P0(script)) {
                    webPickerController.hideKeyboard();
                    webPickerController.appendLog("> ".concat(script));
                    webPickerController.selectTab(2131625210);
                    // The appended sourceURL line names the evaluated code twig-console.js for web
                    // debuggers. The result of evaluation goes to a ScriptResultCallback built
                    // with 0 and the controller.
                    String concat = script.concat("\n//# sourceURL=twig-console.js");
                    ScriptResultCallback callback = new ScriptResultCallback(0, webPickerController);
                    webPickerController.webView.evaluateJavascript(concat, callback);
                }
                return E2.k_2.a;
            case 1:
                String url = this.input.getText().toString();
                // findSite gets the text as its second argument here, while kind 4 passes it as
                // the third; the trailing 6 and 5 are passed through unchanged.
                if (WebPickerController.findSite(this.owner, url, null, null, 6) != null) {
                    WebPickerController webPickerController2 = this.owner;
                    webPickerController2.hideKeyboard();
                    webPickerController2.webView.reload();
                }
                return E2.k_2.a;
            case 2:
                String address = this.input.getText().toString();
                WebPickerController.loadUrl(this.owner, address);
                return E2.k_2.a;
            case 3:
                WebPickerController webPickerController3 = this.owner;
                this.input.setText(((Website) webPickerController3.siteSupplier.invoke()).style);
                WebPickerController.loadUrl(webPickerController3, null);
                return E2.k_2.a;
            default:
                String selector = this.input.getText().toString();
                Website website = WebPickerController.findSite(this.owner, null, selector, null, 5);
                if (website != null) {
                    WebPickerController webPickerController4 = this.owner;
                    webPickerController4.pendingSelector = null;
                    webPickerController4.evaluateOnPage(website);
                    webPickerController4.hideKeyboard();
                }
                return E2.k_2.a;
        }
    }

    /**
     * Fixes kind to 3, the branch that refills the field from the site supplier before loading.
     */
    public ConsoleInputAction(EditText editText, WebPickerController webPickerController) {
        super(0);
        this.kind = 3;
        this.input = editText;
        this.owner = webPickerController;
    }
}
