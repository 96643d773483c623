package app.ui;

import app.actions.DispatchingLambda;

import com.dormeno.app.ui.WebsiteWebView;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;

/**
 * The element picker of a website page: runs the inspector script (website_inspect.js, loaded
 * lazily into auxiliary) in stateHolder, the WebsiteWebView. codec is the random id the script is
 * called with, controller the callback that receives the picked element, codecState the number of
 * the newest request (older results are ignored) and encrypting is true while highlighting.
 */
public final class WebScriptRunner {
    public final Object codec;
    public final Object stateHolder;
    public int codecState;
    public final Object controller;
    public final Object auxiliary;
    public boolean encrypting;

    public WebScriptRunner(WebsiteWebView webView, kotlin.jvm.functions.Function1<? super Selection2, kotlin.Unit> host) {
        this.stateHolder = webView;
        this.controller = host;
        this.codec = "__twig_inspector_" + UUID.randomUUID();
        DispatchingLambda scriptLoader = new DispatchingLambda(16, this);
        this.auxiliary = kotlin.LazyKt.lazy(scriptLoader);
    }

    /**
     * Builds the call expression that runs the inspector script with its arguments.
     */
    public String buildColorScript(String fname, float x, float y)
    {
        try {
            // Alpha is masked off, so 0xFF3366CC gives "#3366CC".
            String color = String.format(Locale.ROOT, "#%06X",
                    Arrays.copyOf(new Object[]{Integer.valueOf(
                            t.b_2.a(((WebsiteWebView) this.stateHolder).getContext(), 2131034219) & 0xFFFFFF)}, 1));
            String r = new JSONArray()
                    .put((String) this.codec)
                    .put(fname)
                    .put(x).put(y)
                    .put(color)
                    .toString();
            T2.i.d("toString(...)", r);
            String script = (String) ((kotlin.Lazy) this.auxiliary).getValue();
            // Stripping the brackets leaves comma-separated JavaScript literals, e.g.
            // "id","f",x,y,"#3366CC".
            String arguments = r.substring(1, r.length() - 1);
            T2.i.d("substring(...)", arguments);

            // The result has the form (script)(args), so the page runs the script at once. base is
            // a random per-instance id.
            return S4.x_2.j("(", script, ")(", arguments, ")");
        } catch (Throwable thrown) {
            // Checked exceptions are rethrown unchanged without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /** The number of the newest request (codecState); results of older ones are ignored. */
    public int getGeneration() {
        return this.codecState;
    }

    public void setGeneration(int generation) {
        this.codecState = generation;
    }

    /** True while the page shows the picker's highlight (encrypting). */
    public boolean getHighlighting() {
        return this.encrypting;
    }

    public void setHighlighting(boolean highlighting) {
        this.encrypting = highlighting;
    }

    public WebsiteWebView getWebView() {
        return (WebsiteWebView) this.stateHolder;
    }

    /** The inspector call for command ("pick", "parent", "clear" ...) at x, y. */
    public String buildCommand(String command, float x, float y) {
        return buildColorScript(command, x, y);
    }

    /** Hands a picked element (or null: nothing selected) to the controller. */
    @SuppressWarnings("unchecked")
    public void onSelected(Selection2 selection) {
        ((kotlin.jvm.functions.Function1<Object, Object>) this.controller).invoke(selection);
    }

    /**
     * Returns nothing; the return type lets callers write "throw sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
