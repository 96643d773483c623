package app.ui;

/**
 * A key that marks a compared entry as excluded (ExcludedRule: the folder key, name and matching
 * rule); implementers compare by value.
 */
public interface ExclusionKey {
}
