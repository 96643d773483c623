/*
 * View model that starts with an initial LoadState in uiState, an IO dispatcher for background
 * work, and a settings job slot that stays null until a job is assigned.
 */
package app.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public final class ViewerViewModel extends AndroidViewModel {

    public final kotlinx.coroutines.CoroutineDispatcher ioDispatcher = kotlinx.coroutines.Dispatchers.getIO();
    /**
     * Built with a value, so observers get this initial LoadState as soon as they subscribe.
     */
    public final MutableLiveData uiState = new MutableLiveData(new LoadState(0, null, null, null, 31));

    public kotlinx.coroutines.Job settings;

    public ViewerViewModel(Application application) {
        super(application);
        T2.i.e("app", application);
    }
}
