package app.ui;

import app.fs2.XFile;

import java.util.ArrayList;

/**
 * Coroutine body that resolves path against file through the view model.
 */
public final class ListLoadCoroutine2 extends K2.i implements S2.p_2 {
    public final BrowserViewModel viewModel;
    public final String path;
    public final XFile file;
    public final ArrayList items;

    public ListLoadCoroutine2(BrowserViewModel browserViewModel, String str, XFile xFile, ArrayList arrayList, I2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = browserViewModel;
        this.path = str;
        this.file = xFile;
        this.items = arrayList;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((ListLoadCoroutine2) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        ArrayList arrayList = this.items;
        // The scope argument isn't kept. The items list is passed on as the same reference.
        return new ListLoadCoroutine2(this.viewModel, this.path, this.file, arrayList, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 suspended = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        BrowserViewModel browserViewModel = this.viewModel;
        ArrayList arrayList = this.items;
        // Exceptions from resolvePath are not caught here and reach the caller.
        return browserViewModel.resolvePath(this.path, this.file, arrayList, false);
    }
}
