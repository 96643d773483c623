/*
 * Lets the user drag movable rows of a BrowserFragment's list to reorder them, as an
 * ItemTouchHelper callback. getMovementFlags and canDropOver look up the item behind each holder
 * in the adapter's current list and allow dragging only for movable nodes. onMove checks that the
 * shown movable keys equal those in the view model's state, reorders a copy, stores the new
 * favorite or website key order on the view model and rebuilds the list. clearView, run when the
 * drag ends, saves the order and calls stop on the host activity, while swipes do nothing.
 */
package app.ui;

import com.dormeno.app.MainActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.actions.CollectionUtils2;
import app.actions.ListUtils;
import app.internal.NullChecks;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.state.LazyHolder;

import java.util.ArrayList;
import java.util.List;

public final class ReorderCallback extends ItemTouchHelper.Callback {

    /**
     * Every callback reads this fragment's adapter and view model; the adapter must be set before
     * any touch event, or the uninitialized-property check throws.
     */
    public final BrowserFragment owner;

    public ReorderCallback(BrowserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean canDropOver(RecyclerView rv, RecyclerView.ViewHolder curView, RecyclerView.ViewHolder tarView) {
        NullChecks.checkNotNullParameter("", rv);
        NullChecks.checkNotNullParameter("current", curView);
        NullChecks.checkNotNullParameter("target", tarView);
        PaneAdapter adapter = this.owner.adapter;
        if (adapter == null) {
            NullChecks.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        List<FileNode> list = adapter.differ.currentList;
        NullChecks.checkNotNullExpressionValue("getCurrentList(...)", list);
        // getOrNull returns null for a position outside the list, such as a holder with no
        // position during a layout change, so the drop is refused.
        FileNode tarItem = (FileNode) ListUtils.getOrNull(tarView.getBindingAdapterPosition(), list);
        return tarItem != null && tarItem.isMovable();
    }

    @Override
    public final void clearView(RecyclerView rv, RecyclerView.ViewHolder vh) {
        NullChecks.checkNotNullParameter("", rv);
        NullChecks.checkNotNullParameter("holder", vh);
        // Runs once when a drag ends, so the order is saved once per gesture rather than on every
        // onMove step.
        super.clearView(rv, vh);
        BrowserFragment fragment = this.owner;
        fragment.getViewModel().saveOrder();
        MainActivity hostActivity = fragment.getParentActivity();
        if (hostActivity != null) {
            hostActivity.stop();
        }
    }

    @Override
    public final int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder view) {
        NullChecks.checkNotNullParameter("", rv);
        NullChecks.checkNotNullParameter("holder", view);
        PaneAdapter adapter = this.owner.adapter;
        if (adapter == null) {
            NullChecks.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        List<FileNode> list = adapter.differ.currentList;
        NullChecks.checkNotNullExpressionValue("getCurrentList(...)", list);
        FileNode item = (FileNode) ListUtils.getOrNull(view.getBindingAdapterPosition(), list);
        // Movable rows get the drag flags, and 0 disables dragging and swiping for all other rows.
        return item != null && item.isMovable() ? 196611 : 0;
    }

    @Override
    public final boolean onMove(RecyclerView rv, RecyclerView.ViewHolder view, RecyclerView.ViewHolder tarView) {
        NullChecks.checkNotNullParameter("", rv);
        NullChecks.checkNotNullParameter("source", view);
        BrowserFragment fragment = this.owner;
        PaneAdapter adapter = fragment.adapter;
        if (adapter == null) {
            NullChecks.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        List<FileNode> list = adapter.differ.currentList;
        NullChecks.checkNotNullExpressionValue("getCurrentList(...)", list);
        // If either end of the move is missing from the current list, the move is refused.
        FileNode fromItem = (FileNode) ListUtils.getOrNull(view.getBindingAdapterPosition(), list);
        if (fromItem == null) return false;
        PaneAdapter adapter2 = fragment.adapter;
        if (adapter2 == null) {
            NullChecks.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        List<FileNode> list2 = adapter2.differ.currentList;
        NullChecks.checkNotNullExpressionValue("getCurrentList(...)", list2);
        FileNode toItem = (FileNode) ListUtils.getOrNull(tarView.getBindingAdapterPosition(), list2);
        if (toItem == null) return false;

        BrowserViewModel vm = fragment.getViewModel();
        String fromKey = fromItem.getKey();
        String toKey = toItem.getKey();
        PaneAdapter adapter3 = fragment.adapter;
        if (adapter3 == null) {
            NullChecks.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Iterable<FileNode> currentList = adapter3.differ.currentList;
        NullChecks.checkNotNullExpressionValue("getCurrentList(...)", currentList);
        List<FileNode> shownMovable = new ArrayList<>();
        for (Object element : currentList) {
            if (((FileNode) element).isMovable()) {
                shownMovable.add((FileNode) element);
            }
        }
        // Keys of the movable rows as currently displayed, to compare with the state below.
        List<String> matrixKeys = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(shownMovable, 10));
        for (FileNode node : shownMovable) {
            matrixKeys.add(node.getKey());
        }
        NullChecks.checkNotNullParameter("source", fromKey);
        NullChecks.checkNotNullParameter("target", toKey);
        // When hasShortcuts is false, the move is refused before any state is read.
        if (!vm.hasShortcuts()) {
            return false;
        }
        Iterable rows = ((BrowserState) ((LazyHolder) vm.stateHolder2.value).get()).rows;
        List<FileNode> movableRows = new ArrayList<>();
        for (Object element : rows) {
            if (((FileNode) element).isMovable()) {
                movableRows.add((FileNode) element);
            }
        }
        List<String> backendKeys = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(movableRows, 10));
        for (FileNode node : movableRows) {
            backendKeys.add(node.getKey());
        }
        // Only reorder when the shown list matches the backing state
        if (!backendKeys.equals(matrixKeys)) {
            return false;
        }
        // The indexes come from the state's movable keys, which equal the shown ones, so they
        // follow adapter order among movable rows; a move to the same position is refused.
        int fromIndex = backendKeys.indexOf(fromKey);
        int toIndex = backendKeys.indexOf(toKey);
        if (fromIndex < 0 || toIndex < 0 || fromIndex == toIndex) {
            return false;
        }

        ArrayList reordered = ListUtils.toMutableList(movableRows);
        // Remove then insert moves one item: keys [a, b, c] with from 0 and to 2 become [b, c] and
        // then [b, c, a].
        reordered.add(toIndex, reordered.remove(fromIndex));
        // Only nodes of the matching kind go into the saved order: FavoriteNode keys when
        // hasFavorites is true, WebsiteNode keys otherwise.
        if (vm.hasFavorites()) {
            List<FavoriteNode> favorites = new ArrayList<>();
            for (Object element : reordered) {
                if (element instanceof FavoriteNode) {favorites.add((FavoriteNode) element);
                }
            }
            ArrayList favoriteKeys = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(favorites, 10));
            for (FavoriteNode node : favorites) {
                favoriteKeys.add(node.favorite.getKey());
            }
            vm.favoriteOrder = favoriteKeys;
        } else {
            List<WebsiteNode> websites = new ArrayList<>();
            for (Object element : reordered) {
                if (element instanceof WebsiteNode) {
                    websites.add((WebsiteNode) element);
                }
            }
            ArrayList websiteKeys = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(websites, 10));
            for (WebsiteNode node : websites) {
                websiteKeys.add(node.site.key);
            }
            vm.websiteOrder = websiteKeys;
        }
        // rebuildList refreshes the list from the new order; returning true tells ItemTouchHelper
        // the move was accepted.
        vm.rebuildList();
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder vh, int direction) {
        // Swiping has no effect beyond the parameter check.
        NullChecks.checkNotNullParameter("holder", vh);
    }
}
