package app.ui;

/** Progress of PackageInstallHelper.installApks: bytes written into the session of all APKs together. */
public interface InstallProgressListener {
    void onProgress(long written, long total);
}
