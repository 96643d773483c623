/*
 * Runs one of several background or UI steps chosen by mode, with target, arg, extra and number
 * reinterpreted per mode; modes other than 0, 2, 4, 5 and 7 do nothing. Mode 0 reports a finished
 * remote command and stops the service after the last one. Mode 2 reads a small playlist file,
 * parses it and posts the entries to the player activity's UI thread. Mode 4 applies a
 * text-selection result to a PDF strip view, mode 5 hands a cover bitmap to the playlist activity,
 * and mode 7 copies input into a terminal pty.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.dormeno.app.ui.CmdService;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.PlaylistLoadApplier;
import com.dormeno.app.ui.TerminalActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import app.dialog.PlaylistTrack;
import app.dialog.RemoteCmd;
import app.dialog.StreamUtils;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.pinning.ExecResult;
import app.pinning.SessionResources;

public final class TaskRunnable2 implements Runnable {
    public final int mode;
    public final Object target;
    public final Object arg;
    public final Object extra;
    public final int number;

    /**
     * The three constructors only fill the same fields from different argument orders; run depends
     * on mode alone.
     */
    public TaskRunnable2(KeyEvent.Callback view, Object key, Bitmap bitmap, int number, int mode) {
        this.mode = mode;
        this.target = view;
        this.arg = key;
        this.extra = bitmap;
        this.number = number;
    }

    public TaskRunnable2(Object target, int number, Object arg, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.number = number;
        this.arg = arg;
        this.extra = extra;
    }

    public TaskRunnable2(Object target, Object arg, int number, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
        this.number = number;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Reports the outcome of a finished command as a toast or a notification.
                CmdService service = (CmdService) target;
                Object outcome = this.extra;
                Throwable failure = E2.g_2.a(outcome);
                String name = ((RemoteCmd) this.arg).label;
                String empty = "";
                kotlin.Pair texts;
                // A null failure means outcome is an ExecResult. Otherwise the failure's message,
                // or an empty string when it has none, becomes the body.
                if (failure == null) {
                    ExecResult result = (ExecResult) outcome;
                    String output = b3.j_2.q1(b3.j_2.q1(result.stdout).toString() + "\n" + b3.j_2.q1(result.stderr).toString()).toString();
                    int exitCode = result.exitCode;
                    String title;
                    // A zero exit code picks the success title; any other code is passed as a
                    // second format argument.
                    if (exitCode == 0) {
                        title = service.getString(2131624158, name);
                    } else {
                        title = service.getString(2131624160, name, Integer.valueOf(exitCode));
                    }
                    texts = new kotlin.Pair(title, output);
                } else {
                    String title = service.getString(2131624159, name);
                    String message = failure.getMessage();
                    String body = message == null ? "" : message;
                    texts = new kotlin.Pair(title, body);
                }
                String title = (String) texts.getFirst();
                String body = (String) texts.getSecond();
                ExecResult success = (ExecResult) (outcome instanceof kotlin.Result.Failure ? null : outcome);
                // A toast is shown only when the run exited with 0 and the body is at most 120
                // characters and passes the newline check; it shows the title instead when the
                // body is empty. Failures, nonzero exits and longer output become a notification.
                if (success != null && success.exitCode == 0 && body.length() <= 120 && !b3.j_2.E0(body, '\n')) {
                    Toast.makeText(service, body.length() != 0 ? body : title, 1).show();
                } else {
                    NotificationManager manager = service.getNotificationManager();
                    // From API 26 the builder comes from the compat helper; older versions use the
                    // plain constructor.
                    Notification.Builder builder = (Build.VERSION.SDK_INT >= 26 ? compat.NotificationChannels.commandBuilder(service)
                            : new Notification.Builder(service)).setContentTitle(title);
                    String firstLine = (String) a3.k_2.F0(b3.j_2.S0(body));
                    Notification notification = builder.setContentText(firstLine != null ? firstLine : empty)
                            .setStyle(new Notification.BigTextStyle().bigText(b3.j_2.p1(4000, body)))
                            .setSmallIcon(2131165415).setAutoCancel(true)
                            .setContentIntent(PendingIntent.getActivity(service, 0,
                            new Intent(service, TerminalActivity.class), 201326592)).build();
                    // number is the notification id, so a later command with the same number
                    // replaces this notification.
                    manager.notify(number, notification);
                }
                // Each report decrements the running count once. With two commands running, the
                // first report leaves 1 and the second reaches 0, which takes the service out of
                // the foreground and stops it.
                if (service.getRunningCount().decrementAndGet() <= 0) {
                    service.stopForeground(1);
                    service.stopSelf();
                }
                return;
            }
            case 2: {
                int index = number;
                MediaPlayerActivity activity = (MediaPlayerActivity) target;
                XFile file = (XFile) this.arg;
                XFile dest = (XFile) this.extra;
                InputStream stream;
                try {
                    // Files larger than 4194304 bytes are skipped without any feedback, and open
                    // failures likewise end the task.
                    if (file.size > 4194304L) {
                        return;
                    }
                    stream = FileSourceFactory.fileSystemOf(file).openInputStream(file);
                } catch (Throwable e) {
                    T3.d_2.t(e);
                    return;
                }
                byte[] bytes;
                try {
                    bytes = StreamUtils.readUpTo(stream, 1048576);
                } catch (Throwable e) {
                    try {
                        // After a read failure the stream and the error go to u.g_2.v, and the
                        // rethrow lands in the inner catch, so the activity is never touched.
                        u.g_2.v(stream, e);
                        throw e;
                    } catch (Throwable e2) {
                        T3.d_2.t(e2);
                        return;
                    }
                }
                try {
                    u.g_2.v(stream, null);
                    List entries = EntryParser.parse(bytes);
                    // An empty parse result posts nothing; otherwise the applier is posted through
                    // runOnUiThread so it runs on the main thread.
                    if (!entries.isEmpty()) {
                        activity.runOnUiThread(new PlaylistLoadApplier(index, activity, dest, entries, file));
                    }
                    return;
                } catch (Throwable e) {
                    T3.d_2.t(e);
                }
                return;
            }
            case 4: {
                PdfStripView view = (PdfStripView) target;
                List rects = (List) this.arg;
                String text = (String) this.extra;
                // The pending flag is cleared for every result, even one for a page that is no
                // longer selected.
                view.selectionRequestPending = false;
                if (view.selectedPage == number) {
                    // Empty rectangles keep the previous selection and skip the callback. A queued
                    // request is started again only while the page still matches.
                    if (!rects.isEmpty()) {
                        view.selectedText = text;
                        view.selectionRects = rects;
                        view.invalidate();
                        kotlin.jvm.functions.Function1 onSelection = view.getOnSelection();
                        if (onSelection != null) {
                            onSelection.invoke(text);
                        }
                    }
                    if (view.selectionRequestQueued) {
                        view.requestSelectionRender();
                    }
                }
                return;
            }
            case 5: {
                PlaylistActivity activity = (PlaylistActivity) target;
                activity.updateCover(((PlaylistTrack) this.arg).buildKey(), (Bitmap) this.extra, number);
                return;
            }
            case 7: {
                // Copies input into the pty until the session changes or input runs out.
                TerminalSessionHolder session = (TerminalSessionHolder) target;
                // number is the generation this bridge serves. The loop ends once the session
                // closes, exitCode differs from it, or readInput returns zero or less.
                int generation = number;
                kotlin.jvm.functions.Function1 readInput = (kotlin.jvm.functions.Function1) this.arg;
                FileOutputStream out = (FileOutputStream) this.extra;
                byte[] buffer = new byte[4096];
                try {
                    while (!session.closed && session.exitCode == generation) {
                        int count = ((Number) readInput.invoke(buffer)).intValue();
                        if (count <= 0) {
                            break;
                        }
                        out.write(buffer, 0, count);
                        out.flush();
                    }
                } catch (Exception e) {
                    // Only Exception is caught and logged as a warning; the finally block runs
                    // either way.
                    Log.w("twig-priv", "pty stdin bridge ended", e);
                } finally {
                    // Input is closed only while exitCode still equals this bridge's generation,
                    // so a bridge whose generation has passed leaves the current input open.
                    if (session.exitCode == generation) {
                        session.closeInput();
                    }
                }
                return;
            }
        }
    }
}
