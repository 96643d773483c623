package com.dormeno.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dormeno.app.R;
import com.termux.terminal.TerminalSession;
import com.termux.view.TerminalView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.databinding.TerminalBinding;
import app.dialog.ThemeActivity;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.pinning.SftpFileSystem;
import app.ui.PrefetchTask;
import app.ui.TerminalActionTask;
import app.ui.TerminalClient;
import app.ui.TerminalLayoutListener;
import app.ui.TerminalLaunchTask;
import app.ui.TerminalMenuHandler;
import app.ui.TerminalOpenTask;
import app.ui.TerminalSessionHolder;
import app.ui.TerminalSessions;
import kotlin.text.Regex;

/**
 * Terminal screen. Extras: scheme ("local" or a saved connection's scheme for an SSH shell),
 * title, dir (working folder), cmd (command to run), priv (the privileged mode: 0 or none a plain
 * shell, 1 root through su, 2 a pty from the Shizuku helper) and user (with priv 2 and a command:
 * "shizuku" or "shizuku_root"). Sessions live in TerminalSessions and survive
 * the activity (TerminalService keeps the process); the activity shows one of them at a time.
 */
public final class TerminalActivity extends ThemeActivity {

    /** The live terminal screens. */
    public static final Set sessions = Collections.newSetFromMap(new WeakHashMap<TerminalActivity, Boolean>());

    /** Marker queued after the last input chunk of a bridged session. */
    public static final byte[] END_OF_INPUT = new byte[0];

    /** Folders that are not handed to a remote shell's cd (control characters). */
    public static final Regex unsafePattern = new Regex(".*[\\u0000-\\u001f\\u007f].*");

    /** Environment variables of this process that privileged shells inherit. */
    public static final List<String> passthroughEnvVars = Arrays.asList("ANDROID_DATA", "ANDROID_ROOT",
            "ANDROID_STORAGE", "EXTERNAL_STORAGE", "BOOTCLASSPATH", "ANDROID_ART_ROOT", "ANDROID_I18N_ROOT",
            "ANDROID_TZDATA_ROOT");

    private static final int DEFAULT_COLUMNS = 80;
    private static final int DEFAULT_ROWS = 24;
    /** TerminalActionTask kind whose default case redraws the terminal view. */
    private static final int REDRAW = 8;

    public TerminalBinding binding;
    public TerminalBinding b;
    public TerminalBinding terminalBinding;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = handler;
    public TerminalSessionHolder currentSession;
    public TerminalSessionHolder sessionHolder;
    public TerminalClient client;
    public TerminalMenuHandler menuHandler;
    public ActivityResultLauncher<Intent> fontPickerLauncher;
    public ActivityResultLauncher<Intent> pickerLauncher;
    /** Text size in sp. */
    public int fontSize = 12;
    public boolean altPressed;
    public boolean ctrlPressed;
    public boolean shiftPressed;
    public boolean userTyping;
    public boolean keyboardVisible;
    public boolean resizePending;
    public float savedBrightness = -1f;
    public boolean hideLeftPending;
    public boolean hideRightPending;
    public boolean hideBottomPending;
    public View leftView;
    public View rightView;
    public View bottomView;
    public final ArrayList buttons = new ArrayList();

    /** Opens a terminal: scheme "local" or a connection scheme, title, folder and command. */
    public static void start(Context context, String scheme, String title, String dir, String cmd) {
        context.startActivity(new Intent(context, TerminalActivity.class).putExtra("scheme", scheme).putExtra("title", title)
                .putExtra("dir", dir).putExtra("cmd", cmd).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The device's shell; a host without /system/bin (a desktop JVM running the tests) has it in /bin. */
    public static String localShell() {
        return new java.io.File("/system/bin/sh").exists() ? "/system/bin/sh" : "/bin/sh";
    }

    public static void handleIntent(TerminalActivity activity, Intent intent) {
        activity.handleIntent(intent);
    }

    public static void setViewVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TerminalSessions.appContext = getApplicationContext();
        sessions.add(this);
        binding = TerminalBinding.bind(getLayoutInflater().inflate(R.layout.u5_terminal_activity, null));
        b = binding;
        terminalBinding = binding;
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        client = new TerminalClient(this, 0);
        menuHandler = new TerminalMenuHandler(this, 0);
        fontPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), menuHandler);
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TerminalMenuHandler(this, 1));
        TerminalView view = terminalView();
        view.setTerminalViewClient(client);
        // Each layout pass: the terminal's size, and the keyboard item's icon when the keyboard shows or hides.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new TerminalLayoutListener(this));
        fontSize = getSharedPreferences("twig_prefs", MODE_PRIVATE).getInt("terminal_font_size", fontSize);
        applyTerminalFont();
        view.setKeepScreenOn(getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("terminal_keep_awake", false));
        if (savedInstanceState == null || TerminalSessions.INSTANCE.getSessions().isEmpty()) {
            handleIntent(getIntent());
        } else if (TerminalSessions.currentService != null) {
            switchToSession(TerminalSessions.currentService);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        sessions.remove(this);
        if (currentSession != null) {
            currentSession.outputSink = null;
        }
        super.onDestroy();
    }

    private TerminalView terminalView() {
        return (TerminalView) binding.terminal;
    }

    /** Starts the session the intent asks for; an intent without a scheme shows the current session. */
    public void handleIntent(Intent intent) {
        String scheme = intent.getStringExtra("scheme");
        if (scheme == null) {
            TerminalSessionHolder current = TerminalSessions.currentService;
            if (current != null) {
                switchToSession(current);
            } else {
                openNewSession(null);
            }
            return;
        }
        // Consumed once, so a recreated activity does not open the session again.
        intent.removeExtra("scheme");
        String title = intent.getStringExtra("title");
        String dir = intent.getStringExtra("dir");
        String cmd = intent.getStringExtra("cmd");
        // priv is the privileged mode (RootAccess.mode): 0 or none a plain shell, 1 root through
        // su, 2 a pty of the Shizuku helper, where a command runs as user ("shizuku" or "shizuku_root").
        int priv = intent.getIntExtra("priv", 0);
        if ("local".equals(scheme)) {
            if (priv == 1) {
                startLocal(title != null ? title : "root", dir, cmd, String.valueOf(app.dialog.RootAccess.find()));
            } else if (priv == 2) {
                startPrivileged(title, dir, cmd, intent.getStringExtra("user"));
            } else {
                startLocal(title, dir, cmd, localShell());
            }
        } else {
            openRemoteSession(scheme, title, dir, cmd);
        }
    }

    private String[] localEnv(String dir) {
        Map<String, String> env = new java.util.HashMap<>(System.getenv());
        env.put("TERM", "dumb");
        env.put("HOME", getFilesDir().getAbsolutePath());
        env.put("TMPDIR", getCacheDir().getAbsolutePath());
        if (dir != null) {
            env.put("PWD", dir);
        }
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> e : env.entrySet()) {
            list.add(e.getKey() + "=" + e.getValue());
        }
        return list.toArray(new String[0]);
    }

    /**
     * A shell as a process of the app, or of root through su, shown at once; PrefetchTask 7 starts
     * it (sized like the view) and types cmd into it.
     */
    private void startLocal(String title, String dir, String cmd, String shell) {
        if (dir != null && !new java.io.File(dir).isDirectory()) {
            dir = null;
        }
        TerminalSessionHolder holder = TerminalSessions.INSTANCE.createSession("local", title != null ? title : (dir != null ? dir : "sh"));
        holder.workingDir = dir;
        TerminalSession session = new TerminalSession(new String[]{shell}, dir, localEnv(dir), client);
        holder.session = session;
        switchToSession(holder);
        mainHandler.post(new PrefetchTask(holder, session, this, cmd == null || cmd.isEmpty() ? null : cmd + "\r", 7));
    }

    /** A shell in a pty from the privileged helper; its output and input go through the session's emulator. */
    private void startPrivileged(String title, String dir, String cmd, String mode) {
        TerminalSessionHolder holder = TerminalSessions.INSTANCE.createSession("local", title != null ? title : "shizuku");
        holder.workingDir = dir;
        TerminalSession session = new TerminalSession(null, dir, null, client);
        holder.session = session;
        session.initializeEmulator(DEFAULT_COLUMNS, DEFAULT_ROWS);
        holder.emulator = session.getEmulator();
        holder.alive = true;
        switchToSession(holder);
        new Thread(new TerminalLaunchTask(holder, holder.emulator, this, dir, cmd, cmd == null ? null : mode, holder.label),
                "twig-term-launch").start();
    }

    /** An SSH shell on the mounted SFTP connection of scheme. */
    public void openRemoteSession(String scheme, String title, String dir, String cmd) {
        FileSystem fs = (FileSystem) FileSourceFactory.registry.get(scheme);
        if (!(fs instanceof SftpFileSystem)) {
            Toast.makeText(this, getString(R.string.u5_terminal_no_ssh, scheme), Toast.LENGTH_LONG).show();
            if (currentSession == null) {
                finish();
            }
            return;
        }
        TerminalSessionHolder holder = TerminalSessions.INSTANCE.createSession(scheme, title != null ? title : scheme);
        holder.workingDir = dir;
        TerminalSession session = new TerminalSession(null, dir, null, client);
        holder.session = session;
        session.initializeEmulator(DEFAULT_COLUMNS, DEFAULT_ROWS);
        holder.emulator = session.getEmulator();
        holder.alive = true;
        switchToSession(holder);
        new Thread(new TerminalOpenTask(this, (SftpFileSystem) fs, holder.emulator.mColumns, holder.emulator.mRows, dir, holder, cmd),
                "twig-term-ssh").start();
    }

    /**
     * Connects an opened SSH shell (resources) to its session (the holder, or its TerminalSession):
     * the shell's output (inputBuffer) goes to the emulator, typed input to outputBuffer. Called on
     * the main thread.
     */
    public void attachSession(Object session, final app.pinning.SessionResources resources, String dir, String title) {
        TerminalSessionHolder found = null;
        for (Object o : TerminalSessions.INSTANCE.getSessions()) {
            TerminalSessionHolder holder = (TerminalSessionHolder) o;
            if (holder == session || holder.session == session) {
                found = holder;
            }
        }
        if (found == null || found.closed) {
            try {
                resources.close();
            } catch (RuntimeException ignored) {
            }
            return;
        }
        final TerminalSessionHolder holder = found;
        holder.sessionCloser = resources;
        holder.running = true;
        // The pty opened at the emulator's size before the view was laid out: it gets the terminal's size now.
        new app.ui.TerminalResizeTask(this, 1).run();
        // Output: the existing bridge (stops when the holder's exitCode changes, reconnects a dropped link).
        new Thread(new app.ui.TerminalRunnable(holder, holder.exitCode, resources, this, holder.getEmulator(), 1),
                "twig-term-ssh-out").start();
        // Input: typed bytes are queued (TaskRunnable2 16) and written to the shell's channel (17); the queue
        // has no bound, so 16, which drops the oldest chunk of a full queue, keeps all however slowly 17 writes.
        java.util.concurrent.LinkedBlockingQueue queue = new java.util.concurrent.LinkedBlockingQueue();
        new Thread(new app.dialog.TaskRunnable2(holder, com.termux.terminal.TermBridge.INSTANCE.inputReader(holder.getSession()), queue, 16),
                "twig-term-ssh-in").start();
        new Thread(new app.dialog.TaskRunnable2(holder, this, queue, 17), "twig-term-ssh-write").start();
        // title is the command openRemoteSession handed on (TerminalOpenTask's last argument): it is typed into the shell.
        if (title != null && !title.isEmpty()) {
            holder.getSession().write((title + "\r").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    public void attachShell(TerminalSessionHolder holder, app.pinning.SessionResources resources, String dir, String title) {
        attachSession(holder, resources, dir, title);
    }

    /** Drops a session that could not start. */
    public void detachSession(TerminalSessionHolder holder) {
        closeSession(holder);
    }

    /** The screen has no scrollback: showing the bottom is a redraw of the current screen. */
    public void scrollToBottom() {
        refreshSession();
    }

    public void refreshSessionViews() {
        refreshSession();
        refreshTabs();
    }

    /** A local shell in the current session's folder (or dir). */
    public void openNewSession(String dir) {
        String folder = dir;
        if (folder == null && currentSession != null) {
            folder = currentSession.workingDir;
        }
        startLocal(null, folder, null, localShell());
    }

    public void switchToSession(TerminalSessionHolder holder) {
        currentSession = holder;
        sessionHolder = holder;
        TerminalSessions.currentService = holder;
        // Output of the shown session redraws the view (TerminalOutputTask); the others only feed their emulators.
        for (Object o : TerminalSessions.INSTANCE.getSessions()) {
            ((TerminalSessionHolder) o).outputSink = null;
        }
        holder.outputSink = new TerminalActionTask(this, REDRAW);
        TerminalView view = terminalView();
        if (holder.session != null) {
            view.attachSession(holder.session);
            view.updateSize();
        }
        refreshToolbar(false);
        focusTerminal();
    }

    public void showSession(TerminalSessionHolder holder) {
        switchToSession(holder);
    }

    public void updateSession(TerminalSessionHolder holder) {
        if (holder == currentSession) {
            terminalView().onScreenUpdated();
        }
        refreshTabs();
    }

    /** Removes a finished or closed session; the screen closes with the last one. */
    public void closeSession(TerminalSessionHolder holder) {
        TerminalSessionHolder next = TerminalSessions.INSTANCE.removeSession(holder);
        if (holder == currentSession) {
            currentSession = null;
            if (next == null) {
                finish();
                return;
            }
            switchToSession(next);
        }
        refreshTabs();
    }

    public void refreshSession() {
        terminalView().onScreenUpdated();
    }

    public void refreshSessions() {
        refreshTabs();
    }

    public void refreshTabs() {
        refreshToolbar(false);
    }

    /** The emulator was set or resized: redrawn, and its size sent to an SSH shell (TerminalResizeTask 1). */
    public void refreshEmulator() {
        terminalView().invalidate();
        handler.post(new app.ui.TerminalResizeTask(this, 1));
    }

    public void refreshToolbar(boolean menuChanged) {
        TerminalSessionHolder holder = currentSession;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(holder != null ? holder.label : getString(R.string.u5_terminal_title));
            getSupportActionBar().setSubtitle(holder != null ? holder.workingDir : null);
        }
        if (menuChanged) {
            invalidateOptionsMenu();
        }
    }

    /** Lists the open sessions; the chosen one is shown. */
    public void showSessionPicker(String unused) {
        final ArrayList list = TerminalSessions.INSTANCE.getSessions();
        if (list.isEmpty()) {
            return;
        }
        String[] labels = new String[list.size()];
        for (int i = 0; i < labels.length; i++) {
            TerminalSessionHolder holder = (TerminalSessionHolder) list.get(i);
            labels[i] = holder.label + (holder.workingDir != null ? "  " + holder.workingDir : "");
        }
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                .setTitle(R.string.u5_terminal_sessions)
                .setItems(labels, (dialog, which) -> switchToSession((TerminalSessionHolder) list.get(which)))
                .show();
    }

    public void showSessionList() {
        showSessionPicker(null);
    }

    public void openSettings() {
        startActivity(new Intent().setClassName(this, "com.dormeno.app.ui.SettingsActivity"));
    }

    public void applyFontSize(int size) {
        fontSize = Math.max(6, Math.min(40, size));
        getSharedPreferences("twig_prefs", MODE_PRIVATE).edit().putInt("terminal_font_size", fontSize).apply();
        terminalView().setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize,
                getResources().getDisplayMetrics()));
    }

    /**
     * Applies the saved font (twig_prefs terminal_font, the path of a file under files/fonts that the
     * import wrote) and the size; monospace when no font file is saved or it cannot be loaded.
     */
    public void applyTerminalFont() {
        String path = getSharedPreferences("twig_prefs", MODE_PRIVATE).getString("terminal_font", "");
        Typeface typeface = Typeface.MONOSPACE;
        if (path != null && new java.io.File(path).isFile()) {
            try {
                typeface = Typeface.createFromFile(path);
            } catch (RuntimeException e) {
                // Not loadable: monospace stays.
            }
        }
        terminalView().setTypeface(typeface);
        applyFontSize(fontSize);
    }

    public void applyImportedFile() {
        refreshSession();
    }

    public void handleTap() {
        focusTerminal();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(terminalView(), InputMethodManager.SHOW_IMPLICIT);
    }

    public void focusTerminal() {
        terminalView().requestFocus();
    }

    public void setUserTyping(boolean typing) {
        userTyping = typing;
    }

    public boolean isKeyboardVisible() {
        View root = binding.getRoot();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int hidden = root.getRootView().getHeight() - visible.bottom;
        return hidden > root.getRootView().getHeight() * 0.15f;
    }

    public boolean isKeyboardShown() {
        return isKeyboardVisible();
    }

    public void setSizeFrozen(boolean frozen) {
        binding.freezeLayout.setFrozen(frozen);
    }

    public void updateTermSize() {
        terminalView().updateSize();
    }

    public void logResize(String what) {
        android.util.Log.d("TwigTerm", what);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, R.string.u5_terminal_new_session);
        menu.add(0, 8, 0, R.string.u5_terminal_new_local_session);
        menu.add(0, 2, 0, R.string.u5_terminal_keyboard).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 3, 0, R.string.u5_terminal_close_session);
        // TerminalMenuHandler: 9 lists the sessions, 4 closes them all and leaves; 5 keep screen on
        // (checked from the saved pref), 6 the font, 7 attach a file, 10 the settings.
        menu.add(0, 9, 0, R.string.u5_terminal_sessions);
        // 11 (the activity's own): the session's folder in the file manager's pane.
        menu.add(0, 11, 0, R.string.u5_terminal_locate);
        menu.add(0, 5, 0, R.string.u5_terminal_keep_awake).setCheckable(true)
                .setChecked(getSharedPreferences("twig_prefs", MODE_PRIVATE).getBoolean("terminal_keep_awake", false));
        menu.add(0, 6, 0, R.string.title_terminal_menu);
        menu.add(0, 7, 0, R.string.text_terminal_action_callable);
        menu.add(0, 10, 0, R.string.title_node_3);
        menu.add(0, 4, 0, R.string.u5_terminal_exit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (menuHandler.onMenuItemClick(item)) {
            return true;
        }
        if (item.getItemId() == 11) {
            locateSession();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the current session's folder in MainActivity's pane: a local folder at once, an SSH
     * session's folder once PrefetchTask 6 has found it on the server (LocateResultTask).
     */
    public void locateSession() {
        TerminalSessionHolder holder = currentSession;
        String dir = holder != null ? holder.workingDir : null;
        if (dir == null) {
            Toast.makeText(this, R.string.term_locate_no_context, Toast.LENGTH_SHORT).show();
        } else if ("local".equals(holder.kind)) {
            if (!new java.io.File(dir).isDirectory()) {
                Toast.makeText(this, R.string.term_locate_not_dir, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, com.dormeno.app.MainActivity.class).putExtra("locate_scheme", "file")
                        .putExtra("locate_path", dir).addFlags(872415232));
            }
        } else if (FileSourceFactory.registry.get(holder.kind) instanceof SftpFileSystem) {
            new Thread(new app.ui.PrefetchTask(this, (SftpFileSystem) FileSourceFactory.registry.get(holder.kind), dir, holder),
                    "twig-term-locate").start();
        } else {
            Toast.makeText(this, R.string.term_locate_unsupported, Toast.LENGTH_SHORT).show();
        }
    }
}
