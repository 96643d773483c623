/*
 * Keeps the app-wide list of terminal tabs, tracks which one is current, and keeps the terminal
 * service in step with the list. Creating, removing and closing tabs lock the single INSTANCE,
 * change the list, then call updateService. updateService stops the service once the list is empty
 * and starts it otherwise. Until appContext is set, updateService does nothing.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.dormeno.app.ui.TerminalService;

import java.util.ArrayList;
import java.util.Iterator;

public final class SessionManager {
  public static final SessionManager INSTANCE = new SessionManager();

  public static volatile TerminalTab currentSession;

  public static volatile Context appContext;

  /**
   * Guarded by the INSTANCE lock. getSessions hands out a copy so callers can iterate without
   * holding the lock.
   */
  public static final ArrayList sessions = new ArrayList();

  public static long sessionCounter = 1;

  // Stops the terminal service when no session is left, otherwise (re)starts it.
  public static void updateService() {
    Context ctx = appContext;
    if (ctx == null) return;
    int i = TerminalService.initMarker;
    Context appCtx = ctx.getApplicationContext();
    Intent intent = new Intent(appCtx, TerminalService.class);
    Object ir;
    // Any failure from starting or stopping the service is caught and logged as a warning, never
    // thrown.
    try {
      boolean empty;
      // This uses the same lock as the synchronized methods. Java locks are reentrant, so calls
      // from those methods do not block here.
      synchronized (INSTANCE) {
        empty = sessions.isEmpty();
      }
      // With at least one tab, Android 8 and above use startForegroundService, as the platform
      // requires for a service started from the background.
      if (empty) ir = appCtx.stopService(intent);
      else if (Build.VERSION.SDK_INT >= 26) ir = appCtx.startForegroundService(intent);
      else ir = appCtx.startService(intent);
    } catch (Throwable e) {
      ir = l3.d_2.E(e);
    }
    Throwable excp = W1.e_2.a(ir);
    if (excp != null) Log.w("TwigTerm", "terminal service", excp);
  }

  public final synchronized TerminalTab createSession(String name, String command) {
    long n = sessionCounter;
    sessionCounter = 1 + n;
    TerminalTab term = new TerminalTab(name, command);
    ArrayList arrayList = sessions;
    arrayList.add(term);
    currentSession = term;
    updateService();
    return term;
  }

  public final synchronized TerminalTab removeSession(TerminalTab t) {
    ArrayList list = sessions;
    // If t is not in the list, indexOf gives -1 and remove changes nothing, but t is still closed.
    int i = list.indexOf(t);
    t.close();
    list.remove(t);
    // A new current tab is chosen only if the removed tab was current. Two helper lookups on the
    // remaining list produce it, the second used when the first gives null. The current tab,
    // possibly null, is returned.
    if (currentSession == t) {
      TerminalTab next = (TerminalTab) X1.i.b1(i, list);
      if (next == null) next = (TerminalTab) X1.i.g1(list);
      currentSession = next;
    }
    updateService();
    return currentSession;
  }

  public final synchronized ArrayList getSessions() {
    return new ArrayList(sessions);
  }

  public final synchronized void closeAll() {
    ArrayList list = sessions;
    Iterator it = list.iterator();
    while (it.hasNext()) {
      TerminalTab t = (TerminalTab) it.next();
      t.close();
    }
    // Every tab is closed before the list is cleared and the current tab reset.
    list.clear();
    currentSession = null;
    updateService();
  }
}
