package app.ui;

import app.anim.FileStorage;
import app.dialog.EntryItem;

public final class SetFlagLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final EntryItem entry;
    public final String value;
    public final int mode;

    public SetFlagLambda(FileStorage fileStorage, EntryItem entryItem, String str, int i6) {
        super(0);
        this.mode = i6;
        this.entry = entryItem;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        // Mode 0 passes false as createFile's last argument (createParents), every other mode true; both go through
        // the static file system, not the constructor's FileStorage.
        switch (this.mode) {
            case 0:
                FileStorage.getFileSystem().storage.createFile(this.entry.entry, this.entry.relative, this.value, false);
                return E2.k_2.a;
            default:
                FileStorage.getFileSystem().storage.createFile(this.entry.entry, this.entry.relative, this.value, true);
                return E2.k_2.a;
        }
    }
}
