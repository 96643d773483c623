/*
 * Empty holder: only a single shared INSTANCE, with no state or behaviour.
 */
package app.ui;

public final class Defaults {

    public static final Defaults INSTANCE = new Defaults();
}
