/*
 * Kinds 2 and 3 are search steps: given a char sequence and a start index, they return a Pair of
 * match index and match length, or null when nothing matches. Every other kind reaches the default
 * branch. That branch adds one coroutine context element to an int count, checked against the
 * collector's context, and throws when a Job comes from another coroutine.
 */
package app.media;

import android.graphics.RectF;

import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.ZoomableImageView;

import java.util.List;
import java.util.NoSuchElementException;

import app.compat2.AppHelpers;
import collections.ByteArrays;
import context.ContextElement;
import context.ContextKey;
import kotlin.Pair;
import kotlin.Unit;
import coroutines.ChildHandle;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.Job;
import coroutines.JobKey;
import coroutines.SupportJob;
import flow.CheckedCollector;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import lang.Intrinsics;
import pdfui.Binding;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import scopes.ScopeCoroutine;
import app.text.StringUtils;
import text.StringUtils2;

/**
 * STAYS OUT (not built). Kinds 2, 3 and the default of ViewerFunction, moved here unchanged:
 * Kotlin's string search and kotlinx.coroutines' flow context check, which nothing of the program
 * creates.
 *
 * One two-argument function object whose behaviour depends on kind. The target's type depends on
 * kind too: 0 an ImageViewerActivity, 1 a PdfViewerActivity, 2 a char array, 3 a list of strings,
 * and any other value a CheckedCollector.
 */
final class ViewerFunctionDetached extends Lambda implements Function2 {
    /**
     * Kind picks the branch of invoke and also fixes how target is cast; a target of the wrong
     * type fails with ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ViewerFunctionDetached(int kind, Object target) {
        // Passes an arity of two to Lambda, matching the two arguments of invoke.
        super(2);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 2:
                CharSequence charSequence = (CharSequence) first;
                int startIndex = ((Number) second).intValue();
                Intrinsics.e("$this$$receiver", charSequence);
                // The search is case-sensitive (ignoreCase false). Since each hit is one char, the
                // length in the result is always 1.
                int matchIndex = StringUtils.indexOfAny(charSequence, (char[]) target, startIndex, false);
                if (matchIndex < 0) {
                    return null;
                }
                return new Pair(Integer.valueOf(matchIndex), 1);
            case 3:
                // first of the target strings found at or after the start index, as (index, length)
                CharSequence sequence = (CharSequence) first;
                int from = ((Number) second).intValue();
                Intrinsics.e("$this$$receiver", sequence);
                List list = (List) target;
                Pair pair2 = null;
                Pair indices = null;
                // A list of exactly one string takes a single indexOf search; the string found is
                // kept so its length can become the match length.
                if (list.size() == 1) {
                    int size = list.size();
                    if (size == 0) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    if (size != 1) {
                        throw new IllegalArgumentException("List has more than one element.");
                    }
                    String single = (String) list.get(0);
                    int found = StringUtils.indexOf(sequence, single, from, false, 4);
                    if (found >= 0) {
                        indices = new Pair(Integer.valueOf(found), single);
                    }
                } else {
                    // A negative start is clamped to 0, so -3 scans from 0. The range runs to
                    // sequence.length() inclusive, and a start past the end gives an empty range
                    // with no match.
                    int position = from < 0 ? 0 : from;
                    IntProgression progression = new IntRange(position, sequence.length());
                    boolean isString = sequence instanceof String;
                    int step = progression.getStep();
                    int last = progression.getLast();
                    // The same scan appears twice. String sequences use StringUtils2.regionMatches
                    // and other CharSequences use StringUtils.regionMatchesImpl. Both try every
                    // list string, in list order, at each position, so the earliest position wins,
                    // and at a tie the earlier list entry wins.
                    if (!isString) {
                        if ((step > 0 && position <= last) || (step < 0 && last <= position)) {
                            while (true) {
                                String matched = null;
                                for (Object next : list) {
                                    String other = (String) next;
                                    if (StringUtils.regionMatchesImpl(other, 0, sequence, position, other.length(), false)) {
                                        matched = other;
                                        break;
                                    }
                                }
                                if (matched != null) {
                                    indices = new Pair(Integer.valueOf(position), matched);
                                    break;
                                }
                                // Reaching last stops the scan only after the final position has
                                // been tested.
                                if (position == last) {
                                    break;
                                }
                                position += step;
                            }
                        }
                    } else {
                        if ((step > 0 && position <= last) || (step < 0 && last <= position)) {
                            while (true) {
                                String matched = null;
                                for (Object next : list) {
                                    String other = (String) next;
                                    if (StringUtils2.regionMatches(0, position, other.length(), other, (String) sequence, false)) {
                                        matched = other;
                                        break;
                                    }
                                }
                                if (matched != null) {
                                    indices = new Pair(Integer.valueOf(position), matched);
                                    break;
                                }
                                if (position == last) {
                                    break;
                                }
                                position += step;
                            }
                        }
                    }
                }
                // The matched string is turned into its length, so "ab" found at 4 returns (4, 2).
                if (indices != null) {
                    String matchedText = (String) indices.getSecond();
                    pair2 = new Pair(indices.getFirst(), Integer.valueOf(matchedText.length()));
                }
                return pair2;
            default:
                // counts context elements; emissions from another coroutine break the flow invariant
                int count = ((Number) first).intValue();
                ContextElement element = (ContextElement) second;
                ContextKey key = element.getKey();
                ContextElement collectElement = ((CheckedCollector) target).collectContext.get(key);
                // For the Job key, the emission's job is walked up through ScopeCoroutine parents
                // via parentHandleUpdater. The walk stops at the collector's job, at a job that is
                // not a ScopeCoroutine, or at null.
                if (key == JobKey.INSTANCE) {
                    Job collectJob = (Job) collectElement;
                    Job emissionParent = (Job) element;
                    while (true) {
                        if (emissionParent == null) {
                            break;
                        }
                        if (emissionParent == collectJob || !(emissionParent instanceof ScopeCoroutine)) {
                            break;
                        }
                        SupportJob supportJob = (SupportJob) emissionParent;
                        ChildHandle handle = (ChildHandle) SupportJob.parentHandleUpdater.get(supportJob);
                        if (handle != null) {
                            emissionParent = handle.getParent();
                            continue;
                        }
                        emissionParent = null;
                    }
                    // Anything other than the collector's own job at the end of the walk throws.
                    // On a match, the count rises only when the collector has a job, so both being
                    // null leaves it unchanged.
                    if (emissionParent != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + emissionParent + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                .toString());
                    }
                    return collectJob != null ? count + 1 : count;
                }
                // For any other key, an element identical to the collector's adds 1. Otherwise the
                // count drops to Integer.MIN_VALUE, and later increments keep it far below any
                // real total: three matches give 3, but one mismatch then two matches give
                // MIN_VALUE + 2.
                if (element != collectElement) {
                    count = Integer.MIN_VALUE;
                } else {
                    count++;
                }
                return count;
        }
    }
}
