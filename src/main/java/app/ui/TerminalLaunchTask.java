/*
 * Launches a terminal process through PrivilegedPtyStarter for a terminal screen. When the session
 * holder is still alive, run() clamps the emulator size, gets the APK path and ABI from
 * PrivService and builds the child environment. It then starts PrivilegedPtyStarter on a new
 * thread named twig-term-priv, so run() returns without waiting for the launch. If the holder is
 * no longer alive, nothing is launched.
 */
package app.ui;


import app.common.CloseableUtil;
import com.termux.terminal.TerminalEmulator;
import com.dormeno.app.priv.PrivService;
import com.dormeno.app.ui.TerminalActivity;

import app.actions.ArrayUtils;
import app.actions.ListUtils;
import app.util.HashUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class TerminalLaunchTask implements Runnable {
   public final TerminalSessionHolder options;
   public final TerminalEmulator emulator;
   public final TerminalActivity activity;
   public final String workDir;
   public final String command;
   public final String arguments;
   public final String label;

   public TerminalLaunchTask(TerminalSessionHolder options, TerminalEmulator emulator,
                             TerminalActivity activity, String workDir, String command,
                             String arguments, String label) {
      this.options = options;
      this.emulator = emulator;
      this.activity = activity;
      this.workDir = workDir;
      this.command = command;
      this.arguments = arguments;
      this.label = label;
   }

   @Override
   public final void run() {
      TerminalSessionHolder holder = options;
      TerminalEmulator terminal = emulator;
      TerminalActivity owner = activity;
      String workDir = this.workDir;
      String command = this.command;
      String arguments = this.arguments;
      String label = this.label;

      Set sessions = TerminalActivity.sessions;
      if (holder.alive) {
         // The emulator size is clamped before launch to 20–500 columns and 6–300 rows, so a 10×4
         // emulator starts as 20×6 while 80×24 passes unchanged.
         int cols = CloseableUtil.coerceIn(terminal.mColumns, 20, 500);
         int rows = CloseableUtil.coerceIn(terminal.mRows, 6, 300);
         PrivService priv = PrivService.INSTANCE;
         String apkPath = priv.apkPath(owner);
         String abi = priv.abi();
         String path = System.getenv("PATH");
         // PATH falls back to /system/bin:/system/xbin when this process has no PATH, and PWD is
         // set to the requested working directory.
         List baseEnv = ArrayUtils
                 .asList( new String[]{"TERM=xterm-256color",
                                 "HOME=/data/local/tmp/twig",
                                 "TMPDIR=/data/local/tmp/twig",
                                  "PATH=" + (path == null ? "/system/bin:/system/xbin" : path),
                                  "LANG=en_US.UTF-8",
                                  "PWD=" + workDir,
                                  "ENV=/data/local/tmp/twig/mkshrc"});
            // pass through selected variables from this process's environment
            Collection destination = new ArrayList();
            // Only listed names present in this process's environment are copied, as NAME=value.
            // Unset names are skipped, and these entries follow the fixed ones in the final array.
            List names = (List<String>) TerminalActivity.passthroughEnvVars;

            Iterator iterator = names.iterator();

            while(iterator.hasNext()) {
               String name = (String) iterator.next();
               String value = System.getenv(name);
               String entry = null;
               if (value != null) {
                  entry = HashUtils
                          .concat(name, "=", value);
               }

               if (entry != null) {
                  destination.add(entry);
               }
            }

         String[] env = (String[]) ListUtils
                 .plus(baseEnv, destination)
                 .toArray(new String[0]);
         // The environment, clamped size, holder and label go to PrivilegedPtyStarter, which runs
         // off the calling thread.
         Thread starter = new Thread(
                    new PrivilegedPtyStarter(owner, command, arguments,
                            workDir, apkPath, abi,
                            env, rows, cols,
                            holder, label
                    ),
                  "twig-term-priv");

         starter.start();
      }

   }
}
