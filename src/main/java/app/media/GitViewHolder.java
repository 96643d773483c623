/*
 * Holds one item row binding for a RecyclerView list and keeps a reference to its GitActivity. The
 * binding's root becomes the holder's item view.
 */
package app.media;

import app.ui.binding.ItemRowBinding;
import com.dormeno.app.ui.GitActivity;
import androidx.recyclerview.widget.RecyclerView;
public final class GitViewHolder extends RecyclerView.ViewHolder {
    public final GitActivity gitActivity;
    public final ItemRowBinding row;

    public GitViewHolder(GitActivity gitActivity, ItemRowBinding itemRowBinding) {
        super(itemRowBinding.root);
        this.gitActivity = gitActivity;
        this.row = itemRowBinding;
    }
}
