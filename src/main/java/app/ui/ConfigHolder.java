package app.ui;

import app.config.Config;

/**
 * Holds one Config, fixed at construction.
 */
public final class ConfigHolder implements MarkerInterface {
    public final Config config;

    public ConfigHolder(Config config) {
        T2.i.e("c", config);
        this.config = config;
    }
}
