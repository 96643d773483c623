/*
 * Holds a title string in a ViewModel so it outlives configuration changes.
 */
package app.ui;

import androidx.lifecycle.ViewModel;

public final class StateViewModel extends ViewModel {
    public String title;
}
