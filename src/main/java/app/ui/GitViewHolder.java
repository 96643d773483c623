package app.ui;

import com.dormeno.app.ui.GitActivity;

import databinding.RowGitFileBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for one git file entry, keeping its binding and owning activity.
 */
public final class GitViewHolder extends RecyclerView.ViewHolder {
    public final GitActivity activity;
    public final RowGitFileBinding binding;

    public GitViewHolder(GitActivity gitActivity, RowGitFileBinding rowGitFileBinding) {
        super(rowGitFileBinding.getRoot());
        this.activity = gitActivity;
        this.binding = rowGitFileBinding;
    }
}
