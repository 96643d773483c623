/*
 * Re-filters a picker list each time the watched text changes, by calling DiffUtils.filterList
 * with the binding, a shared ObjectRef, the item list and the adapter. Only afterTextChanged does
 * any work.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

import app.ui.DataPickerBinding;

public final class SearchTextWatcher implements TextWatcher {

    public final DataPickerBinding searchManagerName;
    public final kotlin.jvm.internal.Ref.ObjectRef validator;
    /**
     * The same list object is passed on every change, so filtering starts from it each time.
     */
    public final List items;
    public final MixedListAdapter state;

    public SearchTextWatcher(DataPickerBinding fileStorage, kotlin.jvm.internal.Ref.ObjectRef callback, List list, MixedListAdapter choiceAdapter) {
        this.searchManagerName = fileStorage;
        this.validator = callback;
        this.items = list;
        this.state = choiceAdapter;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        DiffUtils.filterList(this.searchManagerName, this.validator, this.items, this.state);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i6, int i7, int i8) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i6, int i7, int i8) {
    }
}
