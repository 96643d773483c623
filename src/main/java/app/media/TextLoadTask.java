package app.media;

import app.xfile.XFile;
import com.dormeno.app.ui.TextViewerActivity;

/**
 * Writes the given bytes to the text viewer's current file.
 */
public final class TextLoadTask extends c2.i implements k2.p_2 {

    public final TextViewerActivity textActivity;
    public final byte[] contentBytes;

    public TextLoadTask(TextViewerActivity textViewerActivity, byte[] contentBytes, a2.d_2 completion) {
        super(completion);
        this.textActivity = textViewerActivity;
        this.contentBytes = contentBytes;
    }

    @Override
    public final Object g(Object scope, Object completion) {
        u2.t_2 coroutineScope = (u2.t_2) scope;
        TextLoadTask task = (TextLoadTask) h((a2.d_2) completion, coroutineScope);
        W1.i unit = W1.i.a;
        task.j(unit);
        return unit;
    }

    @Override
    public final a2.d_2 h(a2.d_2 completion, Object value) {
        TextViewerActivity textViewerActivity = this.textActivity;
        return new TextLoadTask(textViewerActivity, this.contentBytes, completion);
    }

    @Override
    public final Object j(Object result) {
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(result);
        TextViewerActivity textViewerActivity = this.textActivity;
        XFile xFile = textViewerActivity.currentFile;
        // With currentFile null, nothing is written; l2.h_2.h is called with the field name and
        // throw null raises a NullPointerException.
        if (xFile != null) {
            AppFileUtils.writeFile(textViewerActivity, xFile, this.contentBytes);
            return W1.i.a;
        }
        l2.h_2.h("currentFile");
        throw null;
    }
}
