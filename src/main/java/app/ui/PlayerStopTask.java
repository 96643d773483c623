/*
 * Zero-argument lambda bound to a PanePagerController; invoke acts on the controller according to
 * mode and always returns E2.k_2.a.
 */
package app.ui;

public final class PlayerStopTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int mode;

    public final PanePagerController controller;

    public PlayerStopTask(PanePagerController panePagerController, int i) {
        super(0);
        this.mode = i;
        this.controller = panePagerController;
    }

    // Mode 0 switches to the other pane; any other mode refreshes the thumbnails of both panes.
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                PanePagerController panePagerController = this.controller;
                // 1 minus the active index maps pane 0 to 1 and pane 1 to 0.
                panePagerController.selectPane(1 - panePagerController.getActivePane(), true);
                break;
            default:
                for (int i = 0; i < 2; i++) {
                    BrowserFragment paneSafe = this.controller.getPane(i);
                    // A null pane is skipped, so the refresh still reaches whichever pane exists.
                    if (paneSafe != null) {
                        paneSafe.refreshThumbnailGrid();
                    }
                }
                break;
        }
        return E2.k_2.a;
    }
}
