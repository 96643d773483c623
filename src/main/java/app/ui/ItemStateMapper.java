/*
 * Maps each file to an integer state for the browser list. The checks run in order: directory
 * first, then the flag together with the two BrowserViewModel tests, then whether
 * FileHandlers.find returns a handler.
 */
package app.ui;

import app.fs2.XFile;

public final class ItemStateMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final boolean flag;
    public final BrowserViewModel mapper;

    public ItemStateMapper(BrowserViewModel browserViewModel, boolean z) {
        super(1);
        this.mapper = browserViewModel;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj) {
        XFile xFile = (XFile) obj;
        T2.i.e("f", xFile);
        // Selection key for a file: scheme "content" with path "/a" gives "f:content:/a".
        String str = "f:" + xFile.scheme + ":" + xFile.path;
        BrowserViewModel browserViewModel = this.mapper;
        boolean isSelectable = browserViewModel.isSelectable(xFile, str);
        // isSupportedFile runs only when isSelectable is false.
        boolean selected = isSelectable || browserViewModel.isSupportedFile(xFile, UiHelpers.buildFileKey(xFile));
        // This lookup runs for every file, directories included.
        boolean knownType = app.handlers.FileHandlers.find(xFile) != null;
        // 0: directory, 1: selected while the flag is set, 2/3: known or other file type
        int state = 1;
        if (xFile.isDir) {
            state = 0;
        } else if (!this.flag || !selected) {
            state = knownType ? 2 : 3;
        }
        return Integer.valueOf(state);
    }
}
