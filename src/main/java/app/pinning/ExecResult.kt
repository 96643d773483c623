package app.pinning

/**
 * Outcome of one command run by CmdService.runCommand (locally, as root, through Shizuku or over
 * SSH): the command's standard output, its exit code (-1 when the SSH channel reported none) and
 * its standard error, both streams decoded as UTF-8.
 */
data class ExecResult(
    @JvmField val stdout: String,
    @JvmField val exitCode: Int,
    @JvmField val stderr: String,
)
