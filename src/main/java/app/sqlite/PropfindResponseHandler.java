/*
 * Three-argument callback with two unrelated behaviours, chosen by kind. Kind 0 handles one part
 * of a form upload. A part that has a field name but no file name is read fully as UTF-8 text and
 * added to that name's list in the HashMap held in state. Every other part is read to the end and
 * discarded. The other kinds cancel the fragment's running load job and launch an
 * ArchiveLoadCoroutine for the given node and two numbers, then store its Job back on the
 * fragment.
 */
package app.sqlite;

import app.ui.ArchiveLoadCoroutine;
import app.ui.BrowserFragment;
import app.ui.SqliteDataNode;

import androidx.lifecycle.U_2;

import app.util2.AppUtils;

import kotlinx.coroutines.Job;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PropfindResponseHandler
extends kotlin.jvm.internal.Lambda
implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final Object state;

    public PropfindResponseHandler(int n, Object object) {
        super(3);
        this.kind = n;
        this.state = object;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        switch (this.kind) {
            default: {
                SqliteDataNode sqliteDataNode = (SqliteDataNode)object;
                int n = ((Number)object2).intValue();
                int n2 = ((Number)object3).intValue();
                T2.i.e("node", sqliteDataNode);
                BrowserFragment browserFragment = (BrowserFragment)this.state;
                Job loadJob = browserFragment.loadJob;
                // Cancelling first means a new request replaces an unfinished load, so only the
                // latest job is kept in loadJob.
                if (loadJob != null) {
                    loadJob.cancel(null);
                }
                browserFragment.loadJob = c3.x_2.p(U_2.e(browserFragment.getViewLifecycleOwner()), null, null, new ArchiveLoadCoroutine(browserFragment, sqliteDataNode, n, n2, null), 3);
                return E2.k_2.a;
            }
            case 0: 
        }
        String fieldName = (String)object;
        String fileName = (String)object2;
        InputStream inputStream = (InputStream)object3;
        // Plain form fields (a name without a file name) are collected as text; anything else is discarded.
        if (fieldName != null && fileName == null) {
            HashMap map = (HashMap)this.state;
            // A repeated field name adds to the existing list, so every value is kept in arrival
            // order.
            Object values = map.get(fieldName);
            if (values == null) {
                values = new ArrayList();
                map.put(fieldName, values);
            }
            ((List)values).add(b3.j_2.q1(new String(a.a_2.C(inputStream), kotlin.text.Charsets.UTF_8)).toString());
            return E2.k_2.a;
        }
        // Parts that are not collected are still read to the end rather than left unread.
        AppUtils.drainStream(inputStream);
        return E2.k_2.a;
    }
}
