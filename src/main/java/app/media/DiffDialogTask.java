/*
 * Runs one of three dialog actions for a compare session on a BrowserFragment, chosen by the case
 * number given at construction. Case 0 shows the session label as title and a message naming the
 * saved connection of each side. Case 1 opens the path editor for the session label with a
 * SessionUpdateHandler callback. Any other case shows a confirmation whose positive button runs a
 * DialogClickListener built with code 12 and the session. Every branch returns W1.i.a once its UI
 * is shown.
 */
package app.media;

import app.ui.BrowserFragment;
import android.content.Context;

import app.dialog.SavedConnection;
import app.dialogs.CompareSession;
import app.dialogs.DialogClickListener;
import app.twig.TwigUtil;

import java.util.LinkedHashMap;
import androidx.fragment.app.Fragment;

public final class DiffDialogTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
  public final int caseId;
  public final BrowserFragment host;
  public final CompareSession session;

  public DiffDialogTask(BrowserFragment host, CompareSession session, int label) {
    super(0);
    this.caseId = label;
    this.host = host;
    this.session = session;
  }

  @Override
  public final Object invoke() {

    switch (caseId) {
          case 0: {
              Fragment fragment = this.host;
              // Loads the saved connections and indexes them by id, so each side of the session
              // can be resolved from its connectionId with one lookup.
              Iterable requests = TwigUtil.loadAll(fragment.getContext());
              // The map's starting capacity comes from the request count but is raised to 16
              // whenever the computed value is smaller.
              int capacity = X1.x_2.p0(X1.k_2.Q0(requests, 10));
              if (capacity < 16) {
                capacity = 16;
              }
              LinkedHashMap linkedMap = new LinkedHashMap(capacity);
              for (Object cp : requests) {
                  // A later connection with the same id replaces the earlier one in the map.
                  linkedMap.put(((SavedConnection) cp).getId(), cp);
              }
              CompareSession comparisonSession = this.session;
              // A connectionId with no saved connection makes get return null, and that null is
              // passed to l3.l_2.C together with the side.
              Object connLabel = l3.l_2.C(comparisonSession.left, (SavedConnection) linkedMap.get(comparisonSession.left.connectionId));
              SavedConnection right = (SavedConnection) linkedMap.get(comparisonSession.right.connectionId);
              Object rightLabel = l3.l_2.C(comparisonSession.right, right);
              Context context = fragment.getContext();
              com.google.android.material.dialog.MaterialAlertDialogBuilder dialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
              dialog.setTitle(comparisonSession.label);
              // Both side labels are formatted into one string resource to build the message.
              dialog.setMessage(fragment.getString(2131624140, connLabel, rightLabel));
              // The positive button has no listener, so pressing it only closes the dialog.
              dialog.setPositiveButton(2131624213, null);
              dialog.show();
              return W1.i.a;
          }

          case 1: {
              CompareSession comparisonSession = this.session;
              String nextLabel = comparisonSession.label;
              BrowserFragment fragment = this.host;
              // The editor callback is built with case 1 and keeps the fragment and session so it
              // can apply the edited label.
              SessionUpdateHandler rightCallback = new SessionUpdateHandler(fragment, comparisonSession, 1);
              fragment.showPathEditor(nextLabel, rightCallback);
              return W1.i.a;
          }

          default: {
              Fragment fragment = this.host;
              Context context = fragment.getContext();
              com.google.android.material.dialog.MaterialAlertDialogBuilder dialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
              CompareSession comparisonSession = this.session;
              String closeLabel = fragment.getString(2131624144, comparisonSession.label);
              dialog.setMessage(closeLabel);
              // Cancel has no listener and only dismisses; the positive button hands the fragment
              // and session to the DialogClickListener.
              dialog.setNegativeButton(2131624211, null);
              DialogClickListener confirmDelete = new DialogClickListener(fragment, 12, comparisonSession);
              dialog.setPositiveButton(2131624213, confirmDelete);
              dialog.show();
              return W1.i.a;
          }
    }
  }

}
