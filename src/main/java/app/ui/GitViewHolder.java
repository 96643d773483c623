package app.ui;

import com.dormeno.app.ui.GitActivity;

import binding.StatusRowBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for one git commit entry, keeping its binding and owning activity.
 */
public final class GitViewHolder extends RecyclerView.ViewHolder {
    public final GitActivity activity;
    public final StatusRowBinding item;

    public GitViewHolder(GitActivity gitActivity, StatusRowBinding rowGitFileBinding) {
        super(rowGitFileBinding.getRoot());
        this.activity = gitActivity;
        this.item = rowGitFileBinding;
    }
}
