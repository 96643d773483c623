/*
 * Menu click listener whose kind selects one of four actions on its host. Kinds 0 and 1 make a
 * CompareActivity item the only selection and open the copy or delete dialog; kind 2 adds the
 * item's key to the compare excludes, records it in the activity cache and removes it from the
 * results; any other kind toggles search mode in a PlaylistActivity, with the payload being the
 * menu item whose check mark follows that mode. Every branch returns true, so the click is
 * consumed.
 */
package app.media;

import android.view.MenuItem;

import app.ui.binding.PlaylistBinding;
import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;

public final class MenuItemHandler implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final AppCompatActivity host;
    public final Object payload;

    /**
     * Kinds 0 to 2 need a CompareActivity host and a CompareItem payload, other kinds a
     * PlaylistActivity and a MenuItem; a mismatch throws ClassCastException on click.
     */
    public MenuItemHandler(AppCompatActivity activityHost, Object obj, int kind) {
        this.kind = kind;
        this.host = activityHost;
        this.payload = obj;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int kind = this.kind;
        Object obj = this.payload;
        AppCompatActivity activityHost = this.host;
        switch (kind) {
            case 0:
                int copySide = CompareActivity.DEFAULT_SIDE;
                CompareActivity compareActivity = (CompareActivity) activityHost;
                CompareItem compareItem = (CompareItem) obj;
                l2.h_2.e("it", menuItem);
                HashSet<String> hashSet = compareActivity.selectedPaths;
                // Clearing first makes this one item the whole selection, so the copy dialog acts
                // on it alone and not on anything selected earlier.
                hashSet.clear();
                hashSet.add(compareItem.key);
                compareActivity.refreshAdapters();
                compareActivity.showCopyDialog();
                return true;
            case 1:
                int deleteSide = CompareActivity.DEFAULT_SIDE;
                CompareActivity compareActivity2 = (CompareActivity) activityHost;
                CompareItem compareItem2 = (CompareItem) obj;
                l2.h_2.e("it", menuItem);
                HashSet<String> hashSet2 = compareActivity2.selectedPaths;
                // Same single-item selection as the copy path, here feeding the delete dialog.
                hashSet2.clear();
                hashSet2.add(compareItem2.key);
                compareActivity2.refreshAdapters();
                compareActivity2.showDeleteDialog();
                return true;
            case 2:
                int excludeSide = CompareActivity.DEFAULT_SIDE;
                CompareActivity compareActivity3 = (CompareActivity) activityHost;
                CompareItem compareItem3 = (CompareItem) obj;
                l2.h_2.e("it", menuItem);
                List list = compareActivity3.compareOptions.excludes;
                String str = compareItem3.key;
                // A key already excluded is not appended again, so the list holds no duplicates
                // and no needless save happens.
                if (!list.contains(str)) {
                    // Mask 191 is binary 10111111 with only bit 6 clear, so in the copy$default
                    // scheme only the seventh argument, the extended excludes list, replaces the
                    // old value and every other option is kept.
                    compareActivity3.compareOptions = CompareOptions.copy$default(compareActivity3.compareOptions, 0L, false, false, 0L, 0L, false, X1.i.i1(compareActivity3.compareOptions.excludes, str), false, 191);
                    DefaultNames.save(compareActivity3, compareActivity3.compareOptions);
                }
                HashMap hashMap = compareActivity3.cache;
                // Get-or-create: the first exclusion of a key stores a new LinkedHashSet, which
                // keeps pairs in insertion order and drops repeats.
                LinkedHashSet linkedHashSet = (LinkedHashSet) hashMap.get(str);
                if (linkedHashSet == null) {
                    linkedHashSet = new LinkedHashSet<>();
                    hashMap.put(str, linkedHashSet);
                }
                String trimmedKey = t2.j_2.m1(str, '/', "");
                String str2 = compareItem3.name;
                linkedHashSet.add(new kotlin.Pair(trimmedKey, str2));
                // The two ints returned by removeNode are added to scanIndex and scanCount before
                // stats and results are refreshed.
                kotlin.Pair removeNode = compareActivity3.removeNode(compareItem3);
                int intValue = ((Number) removeNode.getFirst()).intValue();
                int intValue2 = ((Number) removeNode.getSecond()).intValue();
                compareActivity3.scanIndex += intValue;
                compareActivity3.scanCount += intValue2;
                compareActivity3.updateStats();
                compareActivity3.reloadResults();
                return true;
            default:
                int initialIndex = PlaylistActivity.INITIAL_INDEX;
                PlaylistActivity playlistActivity = (PlaylistActivity) activityHost;
                l2.h_2.e("it", menuItem);
                // When search mode is off but the search bar is visible (0 is View.VISIBLE),
                // toggleSearch runs before the mode flips.
                if (!playlistActivity.searchActive) {
                    PlaylistBinding binding = playlistActivity.binding;
                    if (binding == null) {
                        l2.h_2.h("b");
                        throw null;
                    }
                    if (binding.searchBar.getVisibility() == 0) {
                        playlistActivity.toggleSearch();
                    }
                }
                boolean nowActive = !playlistActivity.searchActive;
                playlistActivity.searchActive = nowActive;
                // Switching the mode on clears the selection by setting selectedIndex to -1.
                if (nowActive) {
                    playlistActivity.selectedIndex = -1;
                }
                ((MenuItem) obj).setChecked(playlistActivity.searchActive);
                RecyclerView.Adapter adapter = playlistActivity.adapter;
                if (adapter != null) {
                    // Every row is rebound so all of them reflect the new mode.
                    adapter.notifyDataSetChanged();
                    return true;
                }
                l2.h_2.h("adapter");
                throw null;
        }
    }
}
