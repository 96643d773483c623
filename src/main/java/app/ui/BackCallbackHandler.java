package app.ui;

import com.dormeno.app.ui.WebsiteActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Mode 1 serves FragmentManager with predictiveBack false, and mode 0 serves WebsiteActivity with
 * predictiveBack true. Only mode 1 does anything when back is cancelled.
 * Mode 1 stands in BackCallbackHandlerDetached, which stays out.
 */
public final class BackCallbackHandler extends androidx.activity.OnBackPressedCallback {
    public kotlin.jvm.internal.FunctionReferenceImpl callback;
    public int mode;
    public Object owner;
    public boolean predictiveBack;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

    /** Mode 0: the website screen's back step, as its toolbar's back button (WebsiteClickListener 0). */
    @Override
    public void handleOnBackPressed() {
        ((WebsiteActivity) this.owner).V();
    }

    public final void handleOnBackStarted() {
    }

    public BackCallbackHandler(boolean z) {
        super(z);
        this.predictiveBack = z;
    }

    public BackCallbackHandler(WebsiteActivity websiteActivity) {
        this(true);
        this.mode = 0;
        this.owner = websiteActivity;
    }
}
