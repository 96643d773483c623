package app.dialog;

import androidx.media3.common.Format;
import app.ui.BrowserFragment;
import app.ui.BrowserViewModel;
import app.ui.SelectionMode;
import app.fs2.XFile;



import java.util.Iterator;
import java.util.List;

/** Function references sharing one class; callIndex selects the target. */
public final class CallbackAdapter2 extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public final int callIndex;

    public CallbackAdapter2(int arity, Object target, Class owner, String name, String signature, int flags, int callIndex) {
        super(arity, target, owner, name, signature, flags);
        this.callIndex = callIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        // Returned by the handlers that produce no value.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object receiver = this.receiver;
        // The receiver's type depends on callIndex. A callIndex paired with the wrong receiver or
        // argument type fails with ClassCastException.
        switch (callIndex) {
            case 4: {
                Format mediaItemRequest = (Format) obj;
                String mimeType = mediaItemRequest.sampleMimeType;
                // A null mime type throws IllegalArgumentException instead of returning false.
                if (mimeType == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                List decoders;
                try {
                    decoders = androidx.media3.exoplayer.mediacodec.MediaCodecUtil.getDecoderInfos(mimeType, false, false);
                } catch (androidx.media3.exoplayer.mediacodec.MediaCodecUtil.DecoderQueryException e) {
                    throw new RuntimeException(e);
                }
                // Returns true on the first decoder whose isFormatSupported(request) is true. Returns false when
                // no decoder passes or the list is empty.
                if (!decoders.isEmpty()) {
                    Iterator it = decoders.iterator();
                    do {
                        if (!it.hasNext()) {
                            return false;
                        }
                    } while (!((androidx.media3.exoplayer.mediacodec.MediaCodecInfo) it.next()).isFormatSupported(null, mediaItemRequest));
                    return true;
                }
                return false;
            }
            case 5: {
                CharSequence charSequence = (CharSequence) obj;
                return ((kotlin.text.Regex) receiver).matches(charSequence);
            }
            case 7: {
                boolean value = (Boolean) obj;
                int ordinal = ((SelectionMode) receiver).ordinal();
                // Ordinal 0 always yields true, 1 always false, and 2 negates the argument. Any
                // other ordinal throws.
                if (ordinal == 0) {
                    return true;
                }
                if (ordinal == 1) {
                    return false;
                }
                if (ordinal != 2) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                return !value;
            }
            default:
                throw new IllegalStateException("callIndex " + callIndex);
        }
    }
}
