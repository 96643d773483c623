/*
 * Runs one of several small UI and I/O actions picked by kind, each reading its inputs from the
 * generic target, payload, extra and index fields. The kinds are: reporting a finished remote
 * command (0), applying an image resource (1), storing a rendered PDF page (2), applying a PDF
 * text selection (3), applying playlist artwork (4), pumping terminal input into a pty (6), and
 * attaching or discarding a terminal session (default). The three constructors differ only in
 * argument order. What index means depends on the kind.
 */
package app.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;
import com.dormeno.app.ui.CmdService;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PlaylistActivity;
import app.dialogs.PlaylistTrack;
import app.dialogs.RemoteCmd;
import app.ftp.Endpoint;
import kotlin.jvm.functions.Function1;
import app.images.LoadListener;
import kotlin.Result.Failure;
import kotlin.Pair;
import app.lang.Result;
import app.platform.NotificationHelper;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.sequences.SortSelectionHandler;
import app.text.StringUtils;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.dormeno.app.ui.TerminalActivity;
import app.ftp.SessionHandle;
import app.runtime.Intrinsics;
import java.util.Set;

// Kinds of UiActionRunnable that the program never creates, moved here unchanged: 0 (app.media.TaskRunnable),
// 1 (no creator), 2 (PdfStripPageBitmapPoster), 3 (StripTextCallback), 4 (PlaylistArtTask), 6 (PrivTerminalTask)
// and the default 7 (StreamBridgeRunnable). The creators of 0, 4, 6 and 7 stay out; PdfStripPageBitmapPoster and
// StripTextCallback are built, but nothing creates them (PdfStripView renders through PdfStripBitmapCallback and
// selects through StripRectPoster), and cases 2 and 3 read PdfStripView members that no file holds. This file
// stays out of the build.
public final class UiActionRunnableDetached implements Runnable {
    /**
     * Selects the branch of run. 5 and any other unmatched value fall through to the default
     * terminal-session branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;
    /**
     * Used as a notification id (0), drawable resource (1), render generation (2), selection index
     * (3), the third argument of applyArtwork (4), or the expected tab state (6 and default).
     */
    public final int index;

    public UiActionRunnableDetached(Object target, Object payload, int index, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
        this.extra = extra;
    }

    public UiActionRunnableDetached(Object target, int index, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * The bitmap-carrying form: the bitmap is stored in extra, where kinds 2 and 4 read it.
     */
    public UiActionRunnableDetached(KeyEvent.Callback callback, Object payload, Bitmap bitmap, int index, int kind) {
        this.kind = kind;
        this.target = callback;
        this.payload = payload;
        this.extra = bitmap;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // fallbackText serves two cases: it is the body when an error has no message, and the
        // notification's short text when body has no first line.
        String fallbackText = "";
        switch (this.kind) {
            case 0: {
                AtomicInteger atomicInteger = CmdService.notificationIdCounter;
                CmdService cmdService = (CmdService) this.target;
                Object result = this.extra;
                // error is non-null when the result in extra failed; otherwise extra holds the
                // Endpoint read below.
                Throwable error = Result.exceptionOrNull(result);
                RemoteCmd remoteCmd = (RemoteCmd) this.payload;
                String label = remoteCmd.label;
                Pair pair2;
                if (error == null) {
                    Endpoint finished = (Endpoint) result;
                    // On success the Endpoint's host and username are trimmed and joined by a
                    // newline as the output. port acts as a status: 0 picks one title, anything
                    // else picks a title that also shows the number.
                    String output = StringUtils.trim(StringUtils.trim(finished.host).toString() + "\n" + StringUtils.trim(finished.username).toString()).toString();
                    int code = finished.port;
                    String doneTitle;
                    if (code == 0) {
                        doneTitle = cmdService.getString(2131624095, label);
                    } else {
                        doneTitle = cmdService.getString(2131624098, label, Integer.valueOf(code));
                    }
                    pair2 = new Pair(doneTitle, output);
                } else {
                    pair2 = new Pair(cmdService.getString(2131624097, label), error.getMessage() == null ? fallbackText : error.getMessage());
                }
                String title = (String) pair2.getFirst();
                String body = (String) pair2.getSecond();
                Endpoint endpoint = result instanceof Failure ? null : (Endpoint) result;
                // Short single-line successful output is shown as a toast, everything else as a notification
                if (endpoint != null && endpoint.port == 0 && body.length() <= 120 && !StringUtils.contains(body, '\n')) {
                    // An empty output toasts the title instead, so the toast is never blank.
                    Toast.makeText(cmdService, body.length() == 0 ? title : body, 1).show();
                } else {
                    NotificationManager notificationManager = cmdService.notificationManager;
                    // A null notificationManager ends the run by throwing, before runningCount is
                    // decremented below.
                    if (notificationManager == null) {
                        Intrinsics.h("nm");
                        throw null;
                    }
                    Intrinsics.b(title);
                    // API 26 and later build through NotificationHelper.createCmdNotification;
                    // older releases use the plain builder.
                    Notification.Builder contentTitle = (Build.VERSION.SDK_INT >= 26 ? NotificationHelper.createCmdNotification(cmdService) : new Notification.Builder(cmdService)).setContentTitle(title);
                    String firstLine = (String) SortSelectionHandler.firstOrNull(StringUtils.splitLines(body));
                    if (firstLine != null) {
                        fallbackText = firstLine;
                    }
                    Notification.Builder contentText = contentTitle.setContentText(fallbackText);
                    Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
                    int length = body.length();
                    // Only the last 4000 characters reach the expanded text, e.g. a
                    // 10000-character body keeps characters 6000 onward. Shorter bodies are kept
                    // whole.
                    String tail = body.substring(length - (4000 > length ? length : 4000));
                    Intrinsics.d("substring(...)", tail);
                    NotificationManager notificationManager2 = notificationManager;
                    Notification notificationBuild = contentText.setStyle(bigTextStyle.bigText(tail)).setSmallIcon(2131165382).setAutoCancel(true).setContentIntent(PendingIntent.getActivity(cmdService, 0, new Intent(cmdService, (Class<?>) TerminalActivity.class), 201326592)).build();
                    Intrinsics.d("build(...)", notificationBuild);
                    // The notification is posted with index as its id.
                    notificationManager2.notify(this.index, notificationBuild);
                }
                // runningCount counts commands still in flight. When this was the last one, the
                // service leaves the foreground and stops itself; otherwise it keeps running.
                if (cmdService.runningCount.decrementAndGet() <= 0) {
                    cmdService.stopForeground(1);
                    cmdService.stopSelf();
                    return;
                }
                return;
            }
            case 1: {
                ImageView imageView = (ImageView) this.target;
                String key = (String) this.payload;
                Intrinsics.e("$key", key);
                // Only apply if the view was not recycled for another item meanwhile
                if (Intrinsics.a(imageView.getTag(), key)) {
                    // index is the drawable resource here. The optional listener is called only
                    // when the tag still matches.
                    imageView.setImageResource(this.index);
                    LoadListener loadListener = (LoadListener) this.extra;
                    if (loadListener != null) {
                        loadListener.onLoaded();
                    }
                }
                return;
            }
            case 2: {
                ((PdfStripView) this.target).pendingRenders.remove((Integer) this.payload);
                Bitmap bitmap = (Bitmap) this.extra;
                if (bitmap == null) {
                    return;
                }
                int generation = this.index;
                PdfStripView pdfStripView = (PdfStripView) this.target;
                // A bitmap from an older generation is recycled rather than cached, e.g. one made
                // for generation 3 after the view moved on to 4.
                if (generation != pdfStripView.renderGeneration) {
                    bitmap.recycle();
                    return;
                }
                pdfStripView.bitmapCache.put((Integer) this.payload, bitmap);
                pdfStripView.invalidate();
                return;
            }
            case 3: {
                PdfStripView pdfStripView2 = (PdfStripView) this.target;
                Intrinsics.e("this$0", pdfStripView2);
                List rects = (List) this.payload;
                Intrinsics.e("$rects", rects);
                String text = (String) this.extra;
                Intrinsics.e("$text", text);
                // selectionPending is cleared whatever the outcome. The result applies only if
                // selectedIndex still equals the index the text was extracted for.
                pdfStripView2.selectionPending = false;
                if (pdfStripView2.selectedIndex == this.index) {
                    // An empty rect list keeps the previous selection and skips onSelection.
                    if (!rects.isEmpty()) {
                        pdfStripView2.selectedText = text;
                        pdfStripView2.selectionRects = rects;
                        pdfStripView2.invalidate();
                        Function1 onSelection = pdfStripView2.getOnSelection();
                        if (onSelection != null) {
                            onSelection.invoke(text);
                        }
                    }
                    // When this result was for the current index and selectionRetry is set,
                    // dispatchSelection runs again, whether or not the rects were applied.
                    if (pdfStripView2.selectionRetry) {
                        pdfStripView2.dispatchSelection();
                        return;
                    }
                    return;
                }
                return;
            }
            case 4: {
                PlaylistActivity playlistActivity = (PlaylistActivity) this.target;
                int initialIndex = PlaylistActivity.INITIAL_INDEX;
                Intrinsics.e("this$0", playlistActivity);
                // The track's sessionKey, the bitmap and index are handed to applyArtwork.
                playlistActivity.applyArtwork(((PlaylistTrack) this.payload).sessionKey(), (Bitmap) this.extra, this.index);
                return;
            }
            case 6: {
                TerminalTab terminalTab2 = (TerminalTab) this.target;
                int expectedState = this.index;
                Function1 readInput = (Function1) this.payload;
                FileOutputStream fileOutputStream = (FileOutputStream) this.extra;
                Set sessions = TerminalActivity.sessions;
                Intrinsics.e("$readInput", readInput);
                byte[] buffer = new byte[4096];
                // Copies input into the pty until the tab closes, is restarted or input ends
                try {
                    // The loop stops when the tab starts closing, when state no longer equals
                    // expectedState, or when readInput returns 0 or less. Each chunk is flushed at
                    // once so the pty sees input without delay.
                    while (!terminalTab2.closing && terminalTab2.state == expectedState) {
                        int count = ((Number) readInput.invoke(buffer)).intValue();
                        if (count <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, count);
                        fileOutputStream.flush();
                    }
                } catch (Exception e) {
                    // Failures are logged, not rethrown, so the thread ends quietly.
                    Log.w("twig-priv", "pty stdin bridge ended", e);
                } finally {
                    // closeInput runs only if the tab is still in the same state, so a restarted
                    // tab's input is not closed by this older bridge.
                    if (terminalTab2.state == expectedState) {
                        terminalTab2.closeInput();
                    }
                }
                return;
            }
            default: {
                TerminalTab terminalTab3 = (TerminalTab) this.target;
                int expectedState = this.index;
                ObjectRef holder = (ObjectRef) this.payload;
                TerminalActivity terminalActivity = (TerminalActivity) this.extra;
                Set sessions = TerminalActivity.sessions;
                Intrinsics.e("this$0", terminalActivity);
                // If the tab was restarted or began closing meanwhile, the handle is closed
                // instead of attached, so the stale session does not outlive its request.
                if (terminalTab3.state != expectedState || terminalTab3.closing) {
                    SessionHandle sessionHandle2 = (SessionHandle) holder.element;
                    if (sessionHandle2 != null) {
                        sessionHandle2.close();
                    }
                } else {
                    SessionHandle sessionHandle3 = (SessionHandle) holder.element;
                    if (sessionHandle3 != null) {
                        terminalActivity.attachSession(terminalTab3, sessionHandle3, null, null);
                    } else {
                        terminalTab3.running = false;
                        terminalTab3.active = false;
                        terminalActivity.clearState();
                        TerminalActionCallable terminalActionCallable = terminalTab3.output;
                        if (terminalActionCallable != null) {
                            terminalActionCallable.invoke();
                        }
                    }
                }
                return;
            }
        }
    }
}
