package app.database;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormeno.app.R;
import app.dialog.Dialog2;
import app.ui.HexViewerAdapter;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The error callback of a SQL dialog (was SwitchedLambda kind 1): a cancelled run dismisses the
 * dialog, any other error shows sql_error and drops the preview. Nothing in the program creates it.
 */
public final class SqlErrorCallback extends Lambda implements Function1 {
    public final Object owner;
    public final Object sql;
    public final Object holder;
    public final Object extra;

    public SqlErrorCallback(Object owner, Object sql, Object holder, Object extra) {
        super(1);
        this.owner = owner;
        this.sql = sql;
        this.holder = holder;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (1) {
            case 1:
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(error, "error");
                if (error instanceof CancellationException) {
                    ((Dialog2) this.owner).dismiss();
                } else {
                    ((TextView) this.sql).setText(R.string.sql_error);
                    ((FrameLayout) this.holder).setVisibility(8);
                    ((HexViewerAdapter) this.extra).releaseSource();
                }
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
