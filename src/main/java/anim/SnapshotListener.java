package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dormeno.app.ui.InfoCardLayout;

/**
 * Listener of the card slide animation. Kind 1: when the slide ends, the card drops its snapshot
 * (removes it from the overlay and recycles it) through clearSnapshot.
 */
public final class SnapshotListener extends AnimatorListenerAdapter {
    public final InfoCardLayout owner;
    public final int kind;

    public SnapshotListener(InfoCardLayout owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.kind == 1) {
            this.owner.clearSnapshot();
        }
    }
}
