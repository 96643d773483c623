/*
 * Implements a Kotlin one-argument function reference whose invoke runs one of four bodies, chosen
 * by callIndex. Each body casts the argument, and most also cast the bound receiver, to the types
 * it expects. Index 4 reports whether any decoder supports a media Format. Index 5 matches text
 * against a bound Regex. Index 6 opens a history entry in a BrowserFragment, sometimes after a
 * password prompt. Index 7 maps a SelectionMode and a boolean to a boolean. Any other index throws
 * IllegalStateException, so the index given to the constructor must be one of these four.
 */
package app.dialog;

import androidx.media3.common.Format;
import app.ui.BrowserFragment;
import app.ui.BrowserViewModel;
import app.ui.SelectionMode;
import app.fs2.XFile;
import app.secure.SecureStore;
import app.ui.ActionHandler;
import app.util.HashUtils;

import android.content.Context;

import com.dormeno.app.R;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** Function references sharing one class; callIndex selects the target. */
public final class CallbackAdapter2 extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    /**
     * Set once at construction and read by invoke on every call, so a given instance always runs
     * the same body.
     */
    public final int callIndex;

    /**
     * The target is kept by the Kotlin reference base class as its receiver, which invoke reads
     * for the bodies that need a bound object.
     */
    public CallbackAdapter2(int arity, Object target, Class owner, String name, String signature, int flags, int callIndex) {
        super(arity, target, owner, name, signature, flags);
        this.callIndex = callIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only index 6 returns Unit; indexes 4, 5 and 7 return boxed booleans.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object receiver = this.receiver;
        switch (callIndex) {
            case 4: {
                Format mediaItemRequest = (Format) obj;
                String mimeType = mediaItemRequest.sampleMimeType;
                // The decoder query needs the sample MIME type, so a Format without one fails with
                // IllegalArgumentException before any query is made.
                if (mimeType == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                List decoders;
                try {
                    // The two false flags ask MediaCodecUtil for decoders without the secure or
                    // tunneling requirement. The checked query failure is rethrown unchecked
                    // because invoke cannot declare it.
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
                // Kotlin's Regex.matches succeeds only when the whole input matches, not just a
                // part of it.
                return ((kotlin.text.Regex) receiver).matches(charSequence);
            }
            case 6: {
                HistoryEntry historyEntry = (HistoryEntry) obj;
                BrowserFragment browserFragment = (BrowserFragment) receiver;
                // A fragment still in selection mode is reset before the entry is opened or a
                // prompt is shown.
                if (browserFragment.selectionMode) {
                    browserFragment.resetState();
                }
                ixdetecCheck: {
                    // Only when this check on the entry's kind with "ixdetec" passes can a
                    // password prompt interrupt opening; otherwise the code goes straight to
                    // opening.
                    if (T2.i.a(historyEntry.kind, "ixdetec")) {
                        BrowserViewModel browserViewModel = browserFragment.getViewModel();
                        String connLabel = historyEntry.repoConnLabel;
                        String ixdetecConnKey;
                        // An empty connection label uses the fixed key "file". A non-empty label
                        // must resolve to a saved connection that yields a key.
                        if (connLabel.length() == 0) {
                            ixdetecConnKey = "file";
                        } else {
                            SavedConnection connection = browserViewModel.findConnection(connLabel);
                            if (connection == null) {
                                // With no matching connection, or a connection with no key, the
                                // password step is skipped and the entry is still opened below.
                                break ixdetecCheck;
                            }
                            ixdetecConnKey = ConnectionRegistry.connectionKey(connection);
                            if (ixdetecConnKey == null) {
                                break ixdetecCheck;
                            }
                        }
                        ConcurrentHashMap pendingLoads = browserViewModel.getIxdetecKeys();
                        String ixdetecPath = historyEntry.repoPath;
                        // With key "file" and path "/repo", this gives "f:file:/repo", which is
                        // looked up as "ixdetec:f:file:/repo". An already pending load skips the
                        // prompt.
                        String repoKey = "f:" + ixdetecConnKey + ":" + ixdetecPath;
                        if (!pendingLoads.containsKey("ixdetec:" + repoKey)) {
                            // Ask for the password unless a stored one can be decrypted
                            Context context = browserViewModel.getContext();
                            // Stored passwords sit in the "twig_ixdetec_pw" preferences keyed by
                            // repository path alone, so two connections with the same path share
                            // one entry.
                            String storedPassword = context.getSharedPreferences("twig_ixdetec_pw", 0).getString(ixdetecPath, null);
                            if ((storedPassword != null ? SecureStore.INSTANCE.decrypt(context, storedPassword) : null) == null) {
                                // Returning here defers opening to the prompt, which gets a
                                // ConnectionAction built from the fragment, index 3 and this
                                // entry.
                                browserFragment.promptIxdetecPassword(ixdetecPath, new ConnectionAction(browserFragment, 3, historyEntry));
                                return unit;
                            }
                        }
                    }
                }
                // The flag is set before openEntry and cleared only when openEntry returns false.
                // In that case the cannot-open message is shown too.
                browserFragment.awaitingLockPath = true;
                if (!browserFragment.getViewModel().openEntry(historyEntry, null, new ActionHandler(browserFragment, 0))) {
                    browserFragment.awaitingLockPath = false;
                    HashUtils.showMessage(browserFragment, R.string.msg_cannot_open_file, "getString(...)");
                }
                return unit;
            }
            case 7: {
                boolean value = (Boolean) obj;
                // Ordinal 0 gives true and ordinal 1 gives false, whatever the argument. Ordinal 2
                // returns the argument negated, so true gives false. Any other ordinal throws
                // NoWhenBranchMatchedException.
                int ordinal = ((SelectionMode) receiver).ordinal();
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
