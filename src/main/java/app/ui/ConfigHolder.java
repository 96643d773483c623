package app.ui;

import app.git.CommitInfo;

/**
 * Holds one commit of the git log (a row of GitActivity's commits tab), fixed at construction.
 */
public final class ConfigHolder implements MarkerInterface {
    public final CommitInfo config;

    public ConfigHolder(CommitInfo config) {
        T2.i.e("c", config);
        this.config = config;
    }
}
