/*
 * Holds a kind code plus an object whose meaning depends on the constructor: a Class to check
 * decoded ASN.1 values against, a LayoutOperation, a short array, or a timeline window. Some
 * methods cast this instance to ExoPlayerImpl and act on its playback snapshot, so they work only
 * on that subclass.
 */
package encoding;

import android.widget.LinearLayout;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;

import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.PlaybackInfo;
import app.effects.LayoutOperation;
import app.frames.BlockSource;
import app.frames.DataBlock;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Timeline;
import app.sink.BlockWriter;
import app.util.AppUtils;
import java.io.IOException;

public abstract class Encodable {

    public final int kind;
    public final Object type;

    public Encodable(int code, Object obj) {
        this.kind = code;
        this.type = obj;
    }

    /**
     * Here type must be a Class; a value that is not an instance of it is rejected with the
     * runtime class name in the message.
     */
    public void checkType(ASN1Primitive itemUiTask) {
        if (!((Class<?>) type).isInstance(itemUiTask)) {
            throw new IllegalStateException("unexpected object: " + itemUiTask.getClass().getName());
        }
    }

    /**
     * Parses the bytes as one ASN.1 value and verifies its class before handing it back.
     */
    public ASN1Primitive decode(byte[] bytes) throws IOException {
        ASN1Primitive more = ASN1Primitive.fromByteArray(bytes);
        checkType(more);
        return more;
    }

    public ASN1Primitive rejectConstructed(ASN1Sequence hostKeyStore) {
        throw new IllegalStateException("unexpected implicit constructed encoding");
    }

    public ASN1Primitive rejectPrimitive(DEROctetString value) {
        throw new IllegalStateException("unexpected implicit primitive encoding");
    }

    /**
     * Checks the tag class first, then lets the tagged object rebuild its universal base with this
     * instance as the decoder, and finally verifies the result's class.
     */
    public ASN1Primitive decodeTagged(ASN1TaggedObject tagged, boolean explicitTag) {
        AppUtils.checkContextTag(tagged);
        ASN1Primitive netListAsyncWorker = tagged.getBaseUniversal(explicitTag, this);
        checkType(netListAsyncWorker);
        return netListAsyncWorker;
    }

    @Override
    public boolean equals(Object obj) {
        // Both branches come down to reference identity, since the superclass is Object.
        switch (kind) {
            case 0:
                return this == obj;
            default:
                return super.equals(obj);
        }
    }

    public abstract void encodeTo(DataBlock buf, BlockWriter enc);

    public abstract int encodedLength(DataBlock buf);

    public abstract void setNumber(int i, long j, boolean z);

    public abstract DataBlock decodeBytes(BlockSource in, byte[] bytes);

    /**
     * Kind 3 gets a fresh 768-entry short array; any other kind gets a new Timeline.Window.
     */
    public Encodable(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3: {
                this.type = new short[768];
                break;
            }
            default: {
                this.type = new Timeline.Window();
                break;
            }
        }
    }

    /**
     * Kind 1 marks the layout variant that matchesLayout reads back.
     */
    public Encodable(LayoutOperation ebml) {
        this.kind = 1;
        this.type = ebml;
    }

    public void setLong(long value) {
        ExoPlayerImpl r = (ExoPlayerImpl) this;
        // Stores the value at the current index with the flag off.
        r.setNumber(r.getCurrentIndex(), value, false);
    }

    public void setFloat(float f) {
        ExoPlayerImpl r = (ExoPlayerImpl) this;
        r.checkThread();
        // Only the speed changes; the current pitch is kept.
        PlaybackParameters current = r.snapshot.speed;
        PlaybackParameters updated = new PlaybackParameters(f, current.pitch);
        r.checkThread();
        // Nothing is sent when the speed is unchanged. Otherwise the pending counter is raised and
        // message 4 is posted to the worker before the local snapshot is replaced.
        if (!r.snapshot.speed.equals(updated)) {
            PlaybackInfo snapshot = r.snapshot;
            PlaybackInfo next = snapshot.copyWithPlaybackParameters(updated);
            r.pendingUpdates++;
            r.worker.handler.obtainMessage(4, updated).sendToTarget();
            r.updateSnapshot(next, 0, false, 5, -9223372036854775807L, -1, false);
        }
    }

    public int findIndex() {
        ExoPlayerImpl r = (ExoPlayerImpl) this;
        Timeline playlist = r.getCurrentTimeline();
        // Returns -1 when the timeline is empty; otherwise the timeline picks the next window from
        // the current index, the repeat mode and the shuffle flag.
        if (playlist.isEmpty()) {
            return -1;
        }
        int current = r.getCurrentIndex();
        r.checkThread();
        int que = r.repeatMode;
        // mode 1 is looked up as mode 0
        if (que == 1) {
            que = 0;
        }
        r.checkThread();
        return playlist.getNextWindowIndex(current, que, r.shuffle);
    }

    public boolean isPlaying() {
        ExoPlayerImpl r = (ExoPlayerImpl) this;
        // True only in state 3, with play requested and a pause reason of 0.
        if (r.getState() == 3 && r.isPlayRequested()) {
            r.checkThread();
            if (r.snapshot.pauseReason == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesLayout() {
        LayoutOperation ebml = (LayoutOperation) type;
        LinearLayout linearLayout = ebml.target.container;
        // A missing container counts as code 0.
        int code = 0;
        if (linearLayout != null) {
            code = AppUtils.visibilityCode(linearLayout);
        }
        int que = ebml.expectedState;
        // Matches when the codes are equal or when neither is 2; e.g. code 0 against expected 1
        // matches, code 2 against expected 0 does not.
        return code == que || code != 2 && que != 2;
    }

}
