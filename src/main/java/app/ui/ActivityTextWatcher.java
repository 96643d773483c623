/*
 * Routes text-change events from an EditText to one of several screens, chosen by the kind given
 * at construction, and casts the stored activity to the class that kind expects. Kind 0 starts a
 * hex-viewer search after each edit with no delay, kind 1 debounces the PDF viewer search, and
 * kind 2 refilters a playlist from onTextChanged. Any other kind hands each finished edit to
 * WebsiteActivity, and beforeTextChanged does nothing for any kind. If the kind and the activity
 * class do not agree, the cast fails with ClassCastException.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.dialog.Playlist;
import app.dialog.ThemeActivity;
import com.dormeno.app.ui.HexViewerActivity;
import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.WebsiteActivity;

import java.util.List;

public final class ActivityTextWatcher implements TextWatcher {

    /**
     * Selects the branch in both callbacks: 0 to 2 have fixed screens, and every higher value
     * reaches WebsiteActivity after an edit.
     */
    public final int kind;

    public final ThemeActivity activity;

    public ActivityTextWatcher(ThemeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 0:
                int i = HexViewerActivity.defaultMode;
                ((HexViewerActivity) this.activity).startSearch();
                return;
            case 1:
                PdfViewerActivity pdfViewerActivity = (PdfViewerActivity) this.activity;
                com.dormeno.app.ui.PdfViewerBinding sshClientConfig = pdfViewerActivity.binding;
                // With a null binding this branch ends in an exception and no search is posted.
                if (sshClientConfig == null) {
                    T2.i.h("b");
                    throw null;
                }
                // debounce: restart the pending search on every edit
                ((EditText) sshClientConfig.searchInput).removeCallbacks(pdfViewerActivity.searchRunnable);
                com.dormeno.app.ui.PdfViewerBinding sshClientConfig2 = pdfViewerActivity.binding;
                if (sshClientConfig2 == null) {
                    T2.i.h("b");
                    throw null;
                }
                ((EditText) sshClientConfig2.searchInput).postDelayed(pdfViewerActivity.searchRunnable, 350L);
                return;
            case 2:
                return;
            default:
                WebsiteActivity.onTextEdited((WebsiteActivity) this.activity);
                return;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                final PlaylistActivity playlistActivity = (PlaylistActivity) this.activity;
                String text;
                // A null CharSequence gives a null query, which the next check replaces with the
                // empty string.
                String query = (charSequence == null || (text = charSequence.toString()) == null) ? null : b3.j_2.q1(text).toString();
                if (query == null) {
                    query = "";
                }
                // The query is stored on the activity before the adapter is refiltered and the
                // empty view updated.
                playlistActivity.searchQuery = query;
                PlaylistAdapter playlistAdapter = playlistActivity.adapter;
                if (playlistAdapter == null) {
                    T2.i.h("adapter");
                    throw null;
                }
                Playlist playlist = playlistActivity.getPlaylist();
                // Without a playlist the adapter is filtered over an empty list, so the empty view
                // reflects no tracks.
                List list = playlist != null ? playlist.tracks : null;
                if (list == null) {
                    list = kotlin.collections.EmptyList.INSTANCE;
                }
                playlistAdapter.filterItems(list);
                playlistActivity.updateEmptyView();
                return;
            default:
                return;
        }
    }
}
