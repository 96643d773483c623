package app.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public final class ViewerViewModel extends AndroidViewModel {

    public final j3.d_2 ioDispatcher = c3.G_2.b;
    /**
     * uiState starts with a LoadState, so observers receive a value straight away.
     */
    public final MutableLiveData uiState = new MutableLiveData(new LoadState(0, null, null, null, 31));

    public c3.p0_2 settings;

    public ViewerViewModel(Application application) {
        super(application);
        T2.i.e("app", application);
    }
}
