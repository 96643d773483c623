package app.ui;

import android.view.View;
import android.widget.TextView;
import app.util.HashUtils;
import app.databinding.ActivityBinding;
import app.dialog.Formatter;

import java.io.Serializable;

/** Flow collector whose handling of each value depends on its kind. */
public final class ViewUpdater implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final Object target;
    public final Serializable callback;

    public ViewUpdater(Object target, Serializable callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public Object emit(Object value, kotlin.coroutines.Continuation d_) {
        boolean z = true;

        switch (kind) {
            // Kind 0: the compress dialog's sources line (reloadCoroutine, which CompressDialog
            // launches as Loader): the label, then the size (DirStat) the session's load measured.
            // With no binding the value is dropped. A null Result leaves the title as the bare
            // prefix in callback.
            case 0: {
                DirStat cacheInfo = (DirStat) value; 
                ActivityBinding _binding = ((CompressDialog)target).binding;
                TextView where = _binding != null ? _binding.titleText : null;
                if (null != where) {
                    String doing_ = "";
                    if (null != cacheInfo) {
                        doing_ = HashUtils.concat("  ", Formatter.format(cacheInfo.totalBytes));
                        if (null == doing_) doing_ = "";
                    }
                    where.setText(((String)callback) + doing_);
                }
                return E2.k_2.a;
            }
            // Kind 1 (a view enabled by the pane's state) and kind 2 (a slideshow image added to the
            // image viewer) stand in ViewUpdaterDetached: nothing creates them.
        }
        return E2.k_2.a;
    }
}
