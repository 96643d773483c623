package app.media;

import android.content.Context;

import app.dialogs.CommandRequest;
import app.dialogs.CompareSession;
import app.dialogs.DialogClickListener;
import app.twig.TwigUtil;

import java.util.LinkedHashMap;

/**
 * caseId 0 shows a dialog naming both sides' connections and 1 opens the path editor with the
 * session label. Any other value asks for confirmation about the session.
 */
public final class DiffDialogTask extends l2.i implements k2.a_2 {
  public final int caseId;
  public final FileBrowserFragment host;
  public final CompareSession session;

  public DiffDialogTask(FileBrowserFragment host, CompareSession session, int label) {
    super(0);
    this.caseId = label;
    this.host = host;
    this.session = session;
  }

  @Override
  public final Object a() {

    switch (caseId) {
          case 0: {
              S.t_2 fragment = this.host;
              Iterable requests = TwigUtil.loadAll(fragment.x());
              int capacity = X1.x_2.p0(X1.k_2.Q0(requests, 10));
              // Map capacity is never below 16, even with few requests.
              if (capacity < 16) {
                capacity = 16;
              }
              LinkedHashMap linkedMap = new LinkedHashMap(capacity);
              for (Object cp : requests) {
                  // Requests with duplicate ids keep only the later one.
                  linkedMap.put(((CommandRequest) cp).getId(), cp);
              }
              CompareSession comparisonSession = this.session;
              // A connection id with no saved request passes null as the second argument to
              // l3.l_2.C.
              Object connLabel = l3.l_2.C(comparisonSession.left, (CommandRequest) linkedMap.get(comparisonSession.left.connectionId));
              CommandRequest right = (CommandRequest) linkedMap.get(comparisonSession.right.connectionId);
              Object rightLabel = l3.l_2.C(comparisonSession.right, right);
              Context context = fragment.x();
              A.k_2 dialog = new A.k_2(context);
              h.d_2 alertParams = (h.d_2) dialog.Z;
              alertParams.d = comparisonSession.label;
              alertParams.f = fragment.h(2131624140, new Object[]{connLabel, rightLabel});
              dialog.z(2131624213, null);
              dialog.C();
              return W1.i.a;
          }

          case 1: {
              CompareSession comparisonSession = this.session;
              String nextLabel = comparisonSession.label;
              FileBrowserFragment fragment = this.host;
              SessionUpdateHandler rightCallback = new SessionUpdateHandler(fragment, comparisonSession, 1);
              fragment.showPathEditor(nextLabel, rightCallback);
              return W1.i.a;
          }

          default: {
              S.t_2 fragment = this.host;
              Context context = fragment.x();
              A.k_2 dialog = new A.k_2(context);
              CompareSession comparisonSession = this.session;
              String closeLabel = fragment.h(2131624144, new Object[]{comparisonSession.label});
              h.d_2 deleteAlert = (h.d_2) dialog.Z;
              deleteAlert.f = closeLabel;
              dialog.x(2131624211, null);
              // The session reaches DialogClickListener only through this button; the other button
              // has no listener.
              DialogClickListener confirmDelete = new DialogClickListener(fragment, 12, comparisonSession);
              dialog.z(2131624213, confirmDelete);
              dialog.C();
              return W1.i.a;
          }
    }
  }

}
