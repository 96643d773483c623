/*
 * One-argument callback that delivers a background result to a MusicPlayerActivity and is guarded
 * by a captured token. Kind 0 takes a SnapshotData and passes it to applySnapshot. Any other kind
 * takes a byte array and sets it as the waveform on views.waveform. Each path checks its token
 * against the activity's coverToken or waveToken and returns without effect when that check fails
 * or the activity is finishing, so results from an earlier request or for a closing screen are
 * dropped.
 */
package app.media;

import com.dormeno.app.ui.MusicPlayerActivity;

import app.ui.binding.MusicPlayerViews;
import kotlin.jvm.functions.Function1;
import l2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class PlayerCallback extends Lambda implements Function1 {
    public final int kind;
    public final MusicPlayerActivity activity;
    /**
     * Token taken when the request started; it is checked against the activity's current token
     * when the result arrives.
     */
    public final String token;

    public PlayerCallback(MusicPlayerActivity musicPlayerActivity, String str, int i) {
        super(1);
        this.kind = i;
        this.activity = musicPlayerActivity;
        this.token = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                SnapshotData snapshotData = (SnapshotData) obj;
                Intrinsics.e("s", snapshotData);
                MusicPlayerActivity musicPlayerActivity = this.activity;
                // If the token check fails, this snapshot belongs to another request and is
                // discarded.
                if (!Intrinsics.a(musicPlayerActivity.coverToken, this.token)) {
                    return Unit.INSTANCE;
                }
                if (musicPlayerActivity.isFinishing()) {
                    return Unit.INSTANCE;
                }
                musicPlayerActivity.applySnapshot(snapshotData);
                return Unit.INSTANCE;
            default:
                byte[] bArr = (byte[]) obj;
                Intrinsics.e("it", bArr);
                MusicPlayerActivity musicPlayerActivity2 = this.activity;
                // The waveform path checks its token against waveToken, not coverToken, so cover
                // and waveform requests are guarded separately.
                if (!Intrinsics.a(musicPlayerActivity2.waveToken, this.token)) {
                    return Unit.INSTANCE;
                }
                if (musicPlayerActivity2.isFinishing()) {
                    return Unit.INSTANCE;
                }
                // This path also skips a destroyed activity, a check the snapshot path does not
                // make.
                if (musicPlayerActivity2.isDestroyed()) {
                    return Unit.INSTANCE;
                }
                MusicPlayerViews musicPlayerViews = musicPlayerActivity2.views;
                if (musicPlayerViews != null) {
                    // The byte array goes to the view unchanged.
                    musicPlayerViews.waveform.setWaveform(bArr);
                    return Unit.INSTANCE;
                }
                Intrinsics.h("b");
                throw null;
        }
    }
}
