/*
 * Adapts three different two-argument calls to one Kotlin function-reference object, and kind
 * picks the call at each invoke. Kind 0 moves one File to another through a TrashMoves receiver
 * and answers true. Kind 1 opens a HistoryItem from a BrowserFragment receiver by wrapping the
 * item's path and name in an XFile and starting the intent built for it. Every other kind hands an
 * XFile and a Function0 callback to Notifications.process and returns its result.
 */
package app.dialog;

import app.ui.BrowserFragment;
import app.data.IntentFactory;
import app.data.Notifications;
import app.fs2.XFile;

import android.content.Context;
import android.content.Intent;

import com.dormeno.app.TrashMoves;
import com.dormeno.app.ui.MediaPlayerActivity;

import java.io.File;
import androidx.fragment.app.Fragment;

public final class ActionHandler extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function2 {
    public final int kind;

    /**
     * The first six arguments go unchanged to FunctionReferenceImpl, which stores the receiver
     * that invoke casts per branch; the last argument becomes kind.
     */
    public ActionHandler(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2);
        this.kind = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object receiver = this.receiver;
        switch (this.kind) {
            case 0:
                File file = (File) obj;
                File file2 = (File) obj2;
                T2.i.e("p0", file);
                T2.i.e("p1", file2);
                ((TrashMoves) receiver).move(file, file2);
                return Boolean.TRUE;
            case 1:
                HistoryItem historyItem = (HistoryItem) obj;
                boolean booleanValue = ((Boolean) obj2).booleanValue();
                T2.i.e("p0", historyItem);
                Fragment browserFragment = (BrowserFragment) receiver;
                browserFragment.getClass();
                int i = MediaPlayerActivity.requestCode;
                Context requireContext = browserFragment.requireContext();
                XFile fileItem = new XFile("file", historyItem.path, false, 0L, 0L, false, false, historyItem.name, false, null, null, 1912);
                Intent intent = IntentFactory.createIntent(requireContext, fileItem, true, booleanValue);
                // Only this branch adds the history entry's connection, as an extra on the intent
                // that IntentFactory built.
                intent.putExtra("historyConnection", historyItem.historyConnection);
                requireContext.startActivity(intent);
                return E2.k_2.a;
            default:
                XFile fileItem2 = (XFile) obj;
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) obj2;
                T2.i.e("p0", fileItem2);
                T2.i.e("p1", callback);
                ((Notifications) receiver).getClass();
                return Notifications.process(fileItem2, callback);
        }
    }
}
