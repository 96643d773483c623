package app.media;

import java.util.List;

/**
 * One class serves several roles by kind. Kind 0 holds a list and a flag: the image viewer's
 * selection and whether it is restored, handed on through ImageViewerActivity.pendingState. The
 * other kinds (a ToolbarActionBar's menu callbacks, a long[] in toString, a FlagSet builder) stand
 * in MenuPresenterCallbackDetached, which stays out.
 */
public final class MenuPresenterCallback {
    public final int kind;
    public Object value;
    public boolean busy;

    public MenuPresenterCallback(List list, boolean z) {
        this.kind = 0;
        this.value = list;
        this.busy = z;
    }
}
