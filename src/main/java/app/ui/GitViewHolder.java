package app.ui;

import com.dormeno.app.ui.GitActivity;

import databinding.RowGitFileBinding;

/**
 * Row holder for one git file entry, keeping its binding and owning activity.
 */
public final class GitViewHolder extends d1.l0_2 {
    public final GitActivity activity;
    public final RowGitFileBinding binding;

    public GitViewHolder(GitActivity gitActivity, RowGitFileBinding rowGitFileBinding) {
        super(rowGitFileBinding.rootView);
        this.activity = gitActivity;
        this.binding = rowGitFileBinding;
    }
}
