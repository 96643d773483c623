package app.media;

import app.ui.binding.ItemRowBinding;
import com.dormeno.app.ui.GitActivity;
import d1.n0_2;

/**
 * Git screen row holder that keeps the activity alongside the row binding.
 */
public final class GitViewHolder extends n0_2 {
    public final GitActivity gitActivity;
    public final ItemRowBinding row;

    public GitViewHolder(GitActivity gitActivity, ItemRowBinding itemRowBinding) {
        super(itemRowBinding.root);
        this.gitActivity = gitActivity;
        this.row = itemRowBinding;
    }
}
