/*
 * Bundles several two-argument callbacks into one Function2, picked by variant. The variants cover
 * throttled progress for an install dialog and for a viewer, a file filter that streams accepted
 * files into a channel, and a region-bitmap request for one side of an image comparison. The
 * others are error handling for a failed favorite operation and a tree builder that attaches
 * listed files to their parent entries. The three captured objects mean different things per
 * variant and are cast inside each branch. invoke catches every throwable and rethrows it
 * unchanged through sneakyThrow.
 */
package app.ui;

import android.content.Context;
import android.graphics.RectF;

import com.dormeno.app.ui.ImageCompareActivity;
import com.dormeno.app.ui.ImageCompareBinding;
import com.dormeno.app.ui.ZoomableImageView;

import app.database.ColumnInfo;
import app.dialog.BackupConfig;
import app.dialog.ConnectionAction;
import app.fs2.XFile;
import androidx.appcompat.app.AlertDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

public final class ActionLambda2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final int variant;
    /**
     * first, second and third hold different objects for each variant; each branch casts them to
     * the types it needs, so a variant built with the wrong objects fails with ClassCastException
     * when invoked.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ActionLambda2(Object obj, Object obj2, Object obj3, int i) {
        super(2);
        this.variant = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Builds the comparison callback: variant is fixed at 2, and the bitmap source kept in third
     * is invoked again on every call.
     */
    public ActionLambda2(ImageCompareActivity activity, ZoomableImageView view, kotlin.jvm.functions.Function0 bitmapSource) {
        super(2);
        this.variant = 2;
        this.first = activity;
        this.second = view;
        this.third = (kotlin.jvm.internal.Lambda) bitmapSource;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        try {
            switch (this.variant) {
                case 0: {
                    // The LongRef in first holds the time of the last posted update and keeps it
                    // across calls of this instance.
                    long processed = ((Number) obj).longValue();
                    long total = ((Number) obj2).longValue();
                    long now = System.currentTimeMillis();
                    kotlin.jvm.internal.Ref.LongRef lastUpdate = (kotlin.jvm.internal.Ref.LongRef) this.first;
                    // Updates the dialog at most once every 100 ms.
                    if (now - lastUpdate.element >= 100L) {
                        lastUpdate.element = now;
                        // The counts, the dialog from second and the views from third are captured
                        // in a ProgressUpdater posted to mainHandler, so the dialog changes when
                        // that handler runs it, not inside this call.
                        PackageInstallHelper.mainHandler.post(new app.media.ProgressUpdater((AlertDialog) this.second, total, (InstallDialogViews) this.third, processed));
                    }
                    return E2.k_2.a;
                }
                case 1: {
                    XFile parent = (XFile) obj;
                    XFile file = (XFile) obj2;
                    T2.i.e("<anonymous parameter 0>", parent);
                    T2.i.e("file", file);
                    // Only the file name decides; the parent argument is not used, and the
                    // predicate in first must return a Boolean or the cast fails.
                    boolean accepted = (Boolean) ((kotlin.jvm.functions.Function1) this.first).invoke(file.getName());
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    if (accepted) {
                        kotlinx.coroutines.channels.ProducerScope producer = (kotlinx.coroutines.channels.ProducerScope) this.second;
                        // trySendBlocking takes the file right away when it can, or else blocks this
                        // thread until the channel takes it.
                        Object result = kotlinx.coroutines.channels.ChannelsKt.trySendBlocking(producer, file);
                        // A closed result with a cause rethrows that cause; any other failure,
                        // including a close without a cause, becomes an IllegalStateException.
                        if (result instanceof kotlinx.coroutines.channels.ChannelResult.Failed) {
                            if (result instanceof kotlinx.coroutines.channels.ChannelResult.Closed) {
                                Throwable cause = ((kotlinx.coroutines.channels.ChannelResult.Closed) result).cause;
                                if (cause != null) {
                                    throw cause;
                                }
                            }
                            throw new IllegalStateException(("Trying to call 'getOrThrow' on a failed channel result: "
                                    + result).toString());
                        }
                        ((kotlin.jvm.internal.Ref.IntRef) this.third).element++;
                    }
                    return unit;
                }
                case 2: {
                    RectF rectF = (RectF) obj;
                    float fFloatValue = ((Number) obj2).floatValue();
                    T2.i.e("rect", rectF);
                    // The source is read on each call, so the newest cached bitmap is used; a null
                    // bitmap means nothing is loaded.
                    PreviewBitmap cachedBitmap = (PreviewBitmap) ((kotlin.jvm.functions.Function0) (kotlin.jvm.internal.Lambda) this.third).invoke();
                    ImageCompareActivity imageCompareActivity = (ImageCompareActivity) this.first;
                    ImageCompareBinding filter = imageCompareActivity.binding;
                    if (filter == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    ZoomableImageView firstImage = (ZoomableImageView) filter.leftImage;
                    ZoomableImageView zoomableImageView = (ZoomableImageView) this.second;
                    // The side is chosen by identity against the binding's left image; any other
                    // view counts as the second side.
                    boolean isFirst = zoomableImageView == firstImage;
                    if (cachedBitmap != null) {
                        // A region load starts only when the cache has a picture or its pixel
                        // scale is above 1; for example, scale 1.0 with no picture skips the load.
                        if (cachedBitmap.getPicture() != null || !(cachedBitmap.getPixelScale() <= 1.0F)) {
                            int width = zoomableImageView.getWidth();
                            // Width and height are clamped to at least 1, so a view not yet laid
                            // out, with size 0, still hands the loader a nonzero size.
                            if (width < 1) {
                                width = 1;
                            }
                            int height = zoomableImageView.getHeight();
                            if (height < 1) {
                                height = 1;
                            }
                            int requestId;
                            // Each request bumps that side's counter in the activity and passes
                            // the new value to the loader, so later requests for a side always
                            // carry a larger id than earlier ones.
                            if (isFirst) {
                                requestId = imageCompareActivity.firstRequestId + 1;
                                imageCompareActivity.firstRequestId = requestId;
                            } else {
                                requestId = imageCompareActivity.secondRequestId + 1;
                                imageCompareActivity.secondRequestId = requestId;
                            }
                            c3.x_2.p(androidx.lifecycle.U_2.e(imageCompareActivity), null, null, new RegionBitmapLoader(requestId, isFirst, imageCompareActivity, zoomableImageView, rectF, cachedBitmap, fFloatValue, width, height, null), 3);
                        }
                        return E2.k_2.a;
                    }
                    return E2.k_2.a;
                }
                case 4: {
                    // Variant 4 does nothing on success. A ixdetec config with no value in `second`
                    // prompts for a password for its target. Any other failure shows the message,
                    // or a string resource when the message is null.
                    boolean success = (Boolean) obj;
                    String message = (String) obj2;
                    if (!success) {
                        FavoriteNode backupNode = (FavoriteNode) this.first;
                        boolean isIxdetec = T2.i.a(backupNode.favorite.kind, "ixdetec");
                        BrowserFragment activityHost = (BrowserFragment) this.third;
                        if (!isIxdetec || ((String) this.second) != null) {
                            if (message == null) {
                                message = activityHost.getString(2131624327);
                                T2.i.d("getString(...)", message);
                            }
                            activityHost.showError(message);
                        } else {
                            BackupConfig backupConfig = backupNode.favorite;
                            // The password prompt gets the repo path and a ConnectionAction of
                            // variant 4 carrying the same node.
                            activityHost.promptIxdetecPassword(backupConfig.repoPath, new ConnectionAction(activityHost, 4, backupNode));
                        }
                    }
                    return E2.k_2.a;
                }
                case 5: {
                    int count = ((Number) obj).intValue();
                    String path = (String) obj2;
                    T2.i.e("path", path);
                    // Unlike variant 0 this uses nanoTime, so the 100 ms window is written as
                    // 100000000 ns.
                    long now = System.nanoTime();
                    kotlin.jvm.internal.Ref.LongRef lastUpdate = (kotlin.jvm.internal.Ref.LongRef) this.first;
                    // Posts progress at most once every 100 ms.
                    if (now - lastUpdate.element >= 100000000L) {
                        lastUpdate.element = now;
                        // A ProgressUpdateJob with the latest count and path is launched on the
                        // Main dispatcher in the scope from second; calls inside the window are
                        // dropped, not queued.
                        c3.x_2.p((kotlinx.coroutines.CoroutineScope) this.second, kotlinx.coroutines.Dispatchers.getMain(), null, new ProgressUpdateJob((ViewerViewModel) this.third, count, path, null), 2);
                    }
                    return E2.k_2.a;
                }
                default: {
                    // A file is attached only when its parent's path key is already in the map in
                    // first, so parents must be listed before their children or those children are
                    // skipped.
                    XFile listingParent = (XFile) obj;
                    XFile file = (XFile) obj2;
                    T2.i.e("listingParent", listingParent);
                    T2.i.e("file", file);
                    SearchEntry parentEntry = (SearchEntry) ((HashMap) this.first).get(ArchiveTreeLoader.pathKey(listingParent));
                    if (parentEntry != null) {
                        ((ArchiveTreeLoader) this.second).entryCount++;
                        long size = !file.isDir ? u.g_2.y(file.size, 0L) : 0L;
                        boolean isDir = file.isDir;
                        SearchEntry entry = new SearchEntry(file, isDir, size, isDir ? new ArrayList<>() : null, parentEntry);
                        List children = parentEntry.children;
                        T2.i.b(children);
                        children.add(entry);
                        // A directory is registered under its own path key and added to the list
                        // in third. A file's size is added to its direct parent and the loader
                        // total only, not to higher ancestors. Example: directory a, then a
                        // 10-byte file in a, gives a.size 10 and totalSize up by 10.
                        if (file.isDir) {
                            ((HashMap) this.first).put(ArchiveTreeLoader.pathKey(file), entry);
                            ((ArrayList) this.third).add(entry);
                        } else {
                            parentEntry.size += size;
                            ((ArchiveTreeLoader) this.second).totalSize += size;
                        }
                    }
                    return E2.k_2.a;
                }
            }
        } catch (Throwable thrown) {
            // Case 1 can rethrow a channel close cause of any Throwable type; sneakyThrow passes
            // every caught throwable on unchanged instead of wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
