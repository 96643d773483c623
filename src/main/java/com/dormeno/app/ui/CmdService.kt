/*
 * Runs a remote or local command described by intent extras. onStartCommand builds a RemoteCmd,
 * posts a foreground notification and hands the command to a DispatchRunnable2 on its own thread.
 * runCommand does the work, either as a local process (shell, su or Shizuku) or over an SSH exec
 * channel on a saved connection, and gathers stdout, stderr and the exit code into an ExecResult.
 * runningCount counts launched commands, and an empty start stops the service only while that
 * count is zero.
 */
package com.dormeno.app.ui

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import b3.j_2
import com.dormeno.app.R
import compat.NotificationChannels
import app.dialog.ConnectionRegistry
import app.dialog.RemoteCmd
import app.dialog.ResultSetter
import app.dialog.RootAccess
import app.dialog.ShellExecutor
import app.dialog.SuBinaryFinder
import app.dialog.CommandDefaults
import app.dialog.TaskRunnable
import app.fs2.FileSourceFactory
import kotlin.jvm.internal.Ref
import app.pinning.ExecResult
import app.pinning.OutputPump
import app.pinning.SftpFileSystem
import app.shortcut.LaunchUtils.Companion.buildRunCommandScript
import app.shell.ProcessWrapper
import app.ui.DispatchRunnable2
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import net.schmizz.sshj.connection.channel.direct.SessionChannel

/**
 * Foreground service that executes a [RemoteCmd] on a worker thread.
 */
class CmdService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    var notificationManager: NotificationManager? = null
    /**
     * Incremented once per launched command; an empty start checks it before stopping the service.
     */
    val runningCount = AtomicInteger(0)

    companion object {
        // Shared by all instances; getAndIncrement gives each start a distinct id: 4210, then
        // 4211, and so on.
        @JvmField val nextNotificationId = AtomicInteger(4210)
    }

    override fun onCreate() {
        super.onCreate()
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager = nm
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.prepare()
            val ch = NotificationChannels.commandChannel(getString(R.string.cmd_chan_name))
            NotificationChannels.configure(ch)
            nm.createNotificationChannel(ch)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        var cmd: RemoteCmd? = null
        // conn and command are both required; if either is missing, cmd stays null and the
        // empty-start path below runs. target defaults to ssh, workdir and label to empty, and
        // terminal and login to false.
        if (intent != null) {
            val conn = intent.getStringExtra("cmd_conn")
            if (conn != null) {
                val command = intent.getStringExtra("cmd_command")
                if (command != null) {
                    val target = intent.getStringExtra("cmd_target") ?: "ssh"
                    val workdir = intent.getStringExtra("cmd_workdir") ?: ""
                    val terminal = intent.getBooleanExtra("cmd_terminal", false)
                    val login = intent.getBooleanExtra("cmd_login", false)
                    val label = intent.getStringExtra("cmd_label") ?: ""
                    // Without a label, a shortened form of the command is shown.
                    val shownLabel = if (label.isEmpty()) j_2.o1(24, command) else label
                    cmd = RemoteCmd(conn, workdir, command, terminal, login, shownLabel, target)
                }
            }
        }

        if (cmd == null) {
            // A start without a usable command must not stop the service while other commands are
            // still running.
            if (runningCount.get() == 0) stopSelf()
            return START_NOT_STICKY
        }

        // This id is reserved per command and passed to the worker; it is separate from the fixed
        // foreground id used below.
        val notificationId = nextNotificationId.getAndIncrement()

        // Build the foreground notification.
        val b = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationChannels.commandBuilder(this) else Notification.Builder(this)
        val progressNotif =
            b
                .setContentTitle(getString(R.string.cmd_chan_running, cmd.label))
                .setSmallIcon(R.drawable.ic_stat_cmd)
                .setOngoing(true)
                .build()
        // Every command posts under the same foreground id, so a second concurrent command
        // replaces the first one's running notification.
        startForeground(4201, progressNotif)
        // The count is raised before the worker starts, so it is already nonzero if another start
        // arrives meanwhile.
        runningCount.incrementAndGet()

        val worker = DispatchRunnable2(this, cmd, notificationId)
        // The worker runs on a plain thread, which keeps runCommand's blocking waits off the main
        // thread.
        Thread(worker, "twig-cmd").start()

        return START_NOT_STICKY
    }

    /** The text a stream reader (TaskRunnable kind 0) handed back boxed as a Result; its failure is thrown. */
    private fun E2.g_2.textOrThrow(): String {
        E2.g_2.a(X)?.let { throw it }
        return X as String
    }

    /** Run the command in SSH or local shell and return result. */
    fun runCommand(cmd: RemoteCmd): ExecResult {
        // The checks up front turn a missing Shizuku grant or a missing su binary into an
        // IllegalStateException with a readable message before anything is spawned.
        if (cmd.isLocalAccess) {
            if (cmd.isShizukuAccess && !(RootAccess.isShizukuAlive() && RootAccess.isShizukuGranted())) {
                throw IllegalStateException(getString(R.string.rootaccess_check_no_su))
            }
            if (cmd.target == "root" && SuBinaryFinder.findSuBinary() == null) {
                throw IllegalStateException(getString(R.string.rootaccess_check_no_su))
            }
            // Only the root target uses this path; the other targets run the app's local shell
            // with -c.
            val suPath = SuBinaryFinder.findSuBinary()
            val script = buildRunCommandScript(cmd, false)
            val command =
                if (cmd.target == "root") {
                    listOf(requireNotNull(suPath), "-c", script)
                } else {
                    listOf(TerminalActivity.localShell(), "-c", script)
                }
            val wrapper =
                if (cmd.isShizukuAccess) {
                    // The Shizuku branch spawns the script through ShellExecutor and does not use
                    // the command list built above.
                    check(cmd.isShizukuAccess && RootAccess.isShizukuAlive() && RootAccess.isShizukuGranted())
                    ShellExecutor().spawn(buildRunCommandScript(cmd, false))
                } else {
                    ProcessWrapper(ProcessBuilder(command).start())
                }
            val stdoutHolder = Ref.ObjectRef<E2.g_2>()
            val stderrHolder = Ref.ObjectRef<E2.g_2>()
            try {
                // Closing stdin tells the child that no input will come, so a script reading it
                // gets end-of-file instead of waiting.
                wrapper.process.outputStream.close()
                // Both streams are drained on their own threads while waitFor blocks, so a full
                // pipe can't stall the process. The joins ensure both holders are set before they
                // are read.
                val stdoutReader =
                    Thread(
                        TaskRunnable(ResultSetter(stdoutHolder, 1), wrapper.process.inputStream),
                    ).apply { start() }
                val stderrReader =
                    Thread(
                        TaskRunnable(ResultSetter(stderrHolder, 0), wrapper.process.errorStream),
                    ).apply { start() }
                val exitCode = wrapper.process.waitFor()
                stdoutReader.join()
                stderrReader.join()
                val stdout = stdoutHolder.element!!.textOrThrow()
                val stderr = stderrHolder.element!!.textOrThrow()
                return ExecResult(
                    stdout = stdout,
                    exitCode = exitCode,
                    stderr = stderr,
                )
            } finally {
                // This runs whether the reads succeed or throw.
                wrapper.destroy()
            }
        }

        // The remote path needs a saved connection under cmd.connLabel whose file source is an
        // SftpFileSystem; if either is missing, the same no-connection error is thrown.
        val rec =
            ConnectionRegistry.findSaved(this, cmd.connLabel)
                ?: throw IllegalStateException(getString(R.string.dispatch_no_conn))
        val socket = ConnectionRegistry.connect(this, rec, CommandDefaults.ignoreString)
        val src2 =
            FileSourceFactory.forScheme(socket)
                as? SftpFileSystem
                ?: throw IllegalStateException(getString(R.string.dispatch_no_conn))

        var fullCmd = cmd.command
        val wdir = cmd.workdir
        if (wdir.isNotEmpty()) {
            // Single quotes become '\'' so the directory stays one quoted word; for example,
            // /tmp/it's gives cd '/tmp/it'\''s' && cmd.
            fullCmd = "cd '${wdir.replace("'", "'\\''")}' && $fullCmd"
        }
        if (cmd.loginShell) {
            // The whole line, cd included, is wrapped in the remote user's shell with -l so login
            // profiles load, falling back to /bin/sh when SHELL is unset. The same quoting keeps
            // the line a single argument to -c.
            fullCmd = "\${SHELL:-/bin/sh} -lc '${fullCmd.replace("'", "'\\''")}'"
        }

        // Run the command on an exec channel; the exit status comes from the channel.
        val c = src2.createClient()
        try {
            val channel = c.startSession() as SessionChannel
            try {
                channel.exec(fullCmd)
                val stdout = ByteArrayOutputStream()
                val stderr = ByteArrayOutputStream()
                // Each stream gets its own buffer and thread, so stdout and stderr are collected
                // separately and concurrently.
                val soutPump = Thread(OutputPump(src2, channel, stdout, 0), "twig-exec-out")
                val serrPump = Thread(OutputPump(src2, channel, stderr, 1), "twig-exec-err")
                soutPump.start()
                serrPump.start()
                // Waits at most 900 s for the channel to close; a timeout or error is swallowed so
                // whatever output has arrived is still returned.
                runCatching { channel.join(900L, TimeUnit.SECONDS) }
                // Each pump gets up to 3 s after the channel finishes; a pump still running then
                // does not hold back the result.
                soutPump.join(3_000L)
                serrPump.join(3_000L)
                // A missing exit status, for example after a timeout, is reported as -1.
                val exit = channel.exitStatus ?: -1
                val outStr = stdout.toString(Charsets.UTF_8.name())
                val errStr = stderr.toString(Charsets.UTF_8.name())
                return ExecResult(stdout = outStr, exitCode = exit, stderr = errStr)
            } finally {
                // Close and disconnect errors are swallowed so they can't replace the result or an
                // exception already in flight.
                runCatching { channel.close() }
            }
        } finally {
            runCatching { c.disconnect() }
        }
    }
}
