/*
 * Bundles several two-argument callbacks chosen by kind, with first, second and third holding what
 * each needs. Kind 0 throttles byte progress and posts ProgressUpdater runs to
 * ApkInstaller.handler. Kind 1 takes a visible rect and zoom for one image view and starts a
 * RegionBitmapLoader tagged with a fresh counter value. Any other kind handles a failed operation
 * on a favorite, either by asking for a password or by showing a toast.
 */
package app.media;

import app.ui.RegionBitmapLoader;
import app.ui.PreviewBitmap;
import app.ui.BrowserFragment;
import android.content.Context;
import android.graphics.RectF;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.tasks.DialogBinding;
import app.ui.binding.Binding;

import com.dormeno.app.R;
import com.dormeno.app.ui.ImageCompareActivity;
import com.dormeno.app.ui.ZoomableImageView;
import androidx.appcompat.app.AlertDialog;

public final class ImageCompareHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Generic constructor: the three objects are typed loosely, and each branch casts them to what
     * it needs.
     */
    public ImageCompareHandler(Object obj, Object obj2, Object obj3, int i) {
        super(2);
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Kind 1: first is the activity, second the view whose region changed, and third supplies the
     * page cached for that view.
     */
    public ImageCompareHandler(ImageCompareActivity activity, ZoomableImageView view, kotlin.jvm.functions.Function0 pageProvider) {
        super(2);
        this.kind = 1;
        this.first = activity;
        this.second = view;
        this.third = (kotlin.jvm.internal.Lambda) pageProvider;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0: {
                long current = ((Number) arg1).longValue();
                long total = ((Number) arg2).longValue();
                long currentTimeMillis = System.currentTimeMillis();
                // first is a LongRef shared across calls that holds the time of the last posted
                // update.
                kotlin.jvm.internal.Ref.LongRef lastUpdate = (kotlin.jvm.internal.Ref.LongRef) this.first;
                // Throttle progress updates to one per 100 ms
                if (currentTimeMillis - lastUpdate.element >= 100L) {
                    // Stamped before posting: with the last update at 1000 ms, a call at 1050 is
                    // dropped and one at 1100 is posted.
                    lastUpdate.element = currentTimeMillis;
                    // current and total are copied into the ProgressUpdater, so later calls do not
                    // change an update already posted.
                    ApkInstaller.handler.post(new ProgressUpdater((AlertDialog) this.second, total, (DialogBinding) this.third, current));
                }
                return W1.i.a;
            }
            case 1: {
                RectF rectF = (RectF) arg1;
                float zoom = ((Number) arg2).floatValue();
                l2.h_2.e("rect", rectF);
                // The page is fetched on every call and may be null.
                PreviewBitmap cachedPage = (PreviewBitmap) ((kotlin.jvm.functions.Function0) (kotlin.jvm.internal.Lambda) this.third).invoke();
                ImageCompareActivity imageCompareActivity = (ImageCompareActivity) this.first;
                Binding binding = imageCompareActivity.binding;
                // The activity's binding must be set before this runs; a null one ends in a thrown
                // exception.
                if (binding == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                ZoomableImageView rightView = (ZoomableImageView) binding.rightView;
                ZoomableImageView view = (ZoomableImageView) this.second;
                boolean isRightView;
                // Identity, not equality, decides which side the view belongs to.
                if (view == rightView) {
                    isRightView = true;
                } else {
                    isRightView = false;
                }
                // Only a cached page with a scale above 1.0 leads to a region load; otherwise
                // nothing happens.
                if (cachedPage != null && !(cachedPage.scale <= 1.0f)) {
                    int width = view.getWidth();
                    // Sizes are clamped to at least 1, so a view not yet laid out, with width 0,
                    // passes 1.
                    int viewWidth = width < 1 ? 1 : width;
                    int height = view.getHeight();
                    int viewHeight = height < 1 ? 1 : height;
                    int generation;
                    // Each request gets the next value of the chosen counter, and that value goes
                    // to the loader along with the side, view, rect, page, zoom and size.
                    if (isRightView) {
                        generation = imageCompareActivity.leftCounter + 1;
                        imageCompareActivity.leftCounter = generation;
                    } else {
                        generation = imageCompareActivity.rightCounter + 1;
                        imageCompareActivity.rightCounter = generation;
                    }
                    u2.w_2.k(androidx.lifecycle.O_2.e(imageCompareActivity), null,
                            new RegionBitmapLoader(generation, isRightView, imageCompareActivity, view, rectF, cachedPage, zoom, viewWidth, viewHeight, null), 3);
                }
                return W1.i.a;
            }
            default: {
                // arg1 is unboxed, so a null here throws.
                boolean succeeded = (Boolean) arg1;
                String str = (String) arg2;
                // Success does nothing. A ixdetec favorite with no password yet gets a password
                // prompt. Everything else shows str or the generic failure text.
                if (!succeeded) {
                    boolean isIxdetec = l2.h_2.a(((FavoriteNode) this.first).favorite.type, "ixdetec");
                    BrowserFragment fragment = (BrowserFragment) this.third;
                    // Only an ixdetec favorite whose second value is null gets the prompt; with a
                    // value present, the failure falls through to the toast.
                    if (isIxdetec && (String) this.second == null) {
                        Context context = fragment.requireContext();
                        EditText editText = new EditText(context);
                        editText.setHint(fragment.getString(R.string.ixdetec_password_hint));
                        // 129 is InputType.TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD
                        // (128), so the entry is masked.
                        editText.setInputType(129);
                        CheckBox checkBox = new CheckBox(context);
                        checkBox.setText(fragment.getString(R.string.ixdetec_remember_password));
                        LinearLayout linearLayout = new LinearLayout(context);
                        // Orientation 1 is LinearLayout.VERTICAL, which stacks the field above the
                        // checkbox.
                        linearLayout.setOrientation(1);
                        // 20 dp in pixels: at density 2.0 that is 40 px left and right, 20 px at
                        // the top and none at the bottom.
                        int padding = (int) (20 * linearLayout.getResources().getDisplayMetrics().density);
                        linearLayout.setPadding(padding, padding / 2, padding, 0);
                        linearLayout.addView(editText);
                        linearLayout.addView(checkBox);
                        com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                        dialogBuilder.setTitle(R.string.ixdetec_repo_password_title);
                        dialogBuilder.setView(linearLayout);
                        // Cancel has no listener, so it only dismisses the dialog.
                        dialogBuilder.setNegativeButton(R.string.cancel, null);
                        // The OK listener receives the field, fragment, node, checkbox and context
                        // to act on what was entered.
                        dialogBuilder.setPositiveButton(R.string.ok, new IxdetecPasswordListener(editText, fragment, (FavoriteNode) this.first, checkBox, context, 0));
                        dialogBuilder.show();
                    } else {
                        // A null message falls back to the generic failure string.
                        if (str == null) {
                            str = fragment.getString(R.string.operation_failed);
                            l2.h_2.d("getString(...)", str);
                        }
                        fragment.showToast(str);
                    }
                }
                return W1.i.a;
            }
        }
    }
}
