// Adapter: app.actions.EmptyArgs is a descriptive name of kotlin.collections.EmptyList. The first commit's FileCopy and
// ActionHandler import it and read no member of it, so it has none.
package app.actions;

public final class EmptyArgs {
    private EmptyArgs() {
    }
}
