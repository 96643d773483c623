package app.ui;

import android.content.Context;

import app.fs2.XFile;
import fs.TypeSniffer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The block BrowserFragment.openFile launches when content sniffing is on: identifies
 * the file from its first bytes on a worker thread (or takes the type found before, hasType) and
 * opens it in the matching built-in viewer. An unknown type goes to the pane's "open as" menu;
 * archives and anything else the viewers cannot show go to other apps.
 */
public final class SniffTypeCoroutine implements Function2<Object, Object, Object> {
    public final boolean hasType;
    public final BrowserFragment fragment;
    public final Context context;
    public final XFile file;

    public SniffTypeCoroutine(boolean hasType, BrowserFragment fragment, Context context, XFile file, Continuation completion) {
        this.hasType = hasType;
        this.fragment = fragment;
        this.context = context;
        this.file = file;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        if (this.hasType) {
            open(TypeSniffer.knownType(this.file));
            return Unit.INSTANCE;
        }
        new Thread(() -> {
            String type;
            try {
                type = TypeSniffer.sniff(this.file);
            } catch (Throwable e) {
                type = null;
            }
            String found = type;
            this.fragment.mainHandler.post(() -> open(found));
        }, "twig-sniff").start();
        return Unit.INSTANCE;
    }

    private void open(String type) {
        if (type == null) {
            if (this.fragment.isAdded()) {
                this.fragment.showOpenAsMenu(this.file);
            }
            return;
        }
        switch (type) {
            case TypeSniffer.PDF:
                UiHelpers.openPdfViewer(this.context, this.file);
                break;
            case TypeSniffer.IMAGE:
                AppHelpers.openImageViewer(this.context, java.util.Collections.singletonList(this.file), 0, true);
                break;
            case TypeSniffer.AUDIO:
                AppHelpers.openMediaPlayer(this.context, this.file, false);
                break;
            case TypeSniffer.VIDEO:
                AppHelpers.openMediaPlayer(this.context, this.file, true);
                break;
            case TypeSniffer.TEXT:
                AppHelpers.openTextViewer(this.context, this.file);
                break;
            default:
                if (!app.dialog.FileIntents.open(this.context, this.file, false) && this.fragment.isAdded()) {
                    this.fragment.showOpenAsMenu(this.file);
                }
                break;
        }
    }
}
