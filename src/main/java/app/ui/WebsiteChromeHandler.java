/*
 * Serves WebsiteActivity in two roles. As an insets listener, it pads the content view according
 * to which system bars stay visible. As a result callback, it delivers the files a chooser
 * activity returned to the pending WebView file callback. Both roles read activity state:
 * immersiveFullscreen and pageSite for insets, and fileCallback for results.
 */
package app.ui;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import com.dormeno.app.ui.WebsiteActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.dialog.Website;

import kotlin.jvm.internal.Intrinsics;

public final class WebsiteChromeHandler implements ActivityResultCallback, OnApplyWindowInsetsListener {
    public final WebsiteActivity activity;

    public WebsiteChromeHandler(WebsiteActivity websiteActivity) {
        this.activity = websiteActivity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i;
        int i2;
        Uri uri = WebsiteActivity.DEFAULT_URI;
        WebsiteActivity websiteActivity = this.activity;
        Intrinsics.checkNotNullParameter(websiteActivity, "this$0");
        Intrinsics.checkNotNullParameter(view, "view");
        // i becomes 1 when the status bar is hidden, either by immersive mode or by the site's
        // hideStatusBar. Outside immersive mode, pageSite must be set or
        // UninitializedPropertyAccessException is thrown.
        if (!websiteActivity.immersiveFullscreen) {
            Website website = websiteActivity.pageSite;
            if (website == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pageSite");
                throw null;
            }
            if (website.hideStatusBar) {
                i = 1;
            } else {
                i = 0;
            }
        } else {
            i = 1;
        }
        // i2 follows the same rule for the navigation bar, using the site's hideNavigationBar.
        if (!websiteActivity.immersiveFullscreen) {
            Website website2 = websiteActivity.pageSite;
            if (website2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pageSite");
                throw null;
            }
            if (website2.hideNavigationBar) {
                i2 = 1;
            } else {
                i2 = 0;
            }
        } else {
            i2 = 1;
        }
        // When neither bar is hidden, padding is cleared to zero and no insets are applied, not
        // even for the keyboard.
        if (i == 0 && i2 == 0) {
            view.setPadding(0, 0, 0, 0);
        } else {
            // Pad only for the bars that stay visible, plus the IME
            int i3 = (1 ^ i) | 8 | (i2 != 0 ? 0 : 2) | (i == 0 ? 128 : 0);
            // Example: status bar hidden and navigation bar shown give i=1 and i2=0, so the mask
            // is 0 | 8 | 2 | 0 = 10. Immersive mode sets both flags and leaves only 8. The 128 bit
            // is set under the same condition as the status-bar bit.
            Insets insets = windowInsetsCompat.getInsets(i3);
            Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        }
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsetsCompat;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        Uri[] uriArr = null;
        ClipData clipData;
        ActivityResult activityResult = (ActivityResult) obj;
        Uri uri = WebsiteActivity.DEFAULT_URI;
        WebsiteActivity websiteActivity = this.activity;
        Intrinsics.checkNotNullParameter(websiteActivity, "this$0");
        Intrinsics.checkNotNullParameter(activityResult, "result");
        ValueCallback valueCallback = websiteActivity.fileCallback;
        // The callback is taken and cleared before use, so each chooser result is delivered at
        // most once and a later result finds none.
        websiteActivity.fileCallback = null;
        // Only -1 (RESULT_OK) yields URIs; any other code leaves uriArr null, and null is what the
        // callback receives.
        if (activityResult.getResultCode() == -1) {
            Intent intent = activityResult.getData();
            // ClipData, which holds multiple selections, takes priority over the single data URI;
            // three picked items give an array of three.
            if (intent != null && (clipData = intent.getClipData()) != null) {
                int itemCount = clipData.getItemCount();
                uriArr = new Uri[itemCount];
                for (int i = 0; i < itemCount; i++) {
                    uriArr[i] = clipData.getItemAt(i).getUri();
                }
            } else if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    uriArr = new Uri[]{data};
                }
            }
        }
        // If no callback was pending, the picked URIs are dropped.
        if (valueCallback != null) {
            valueCallback.onReceiveValue(uriArr);
        }
    }
}
