/*
 * Wraps platform WindowInsets in a version-specific implementation object and delegates equality,
 * hashing and conversion back to the platform type to it. The constructor picks the implementation
 * from the SDK level, and toWindowInsetsCompat also copies root insets and root view bounds when
 * the view is attached.
 */
package app.anim;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

import androidx.core.graphics.Insets;

public final class WindowInsetsCompat {

    /**
     * Picked once at class load from the SDK level: SortOrder.INSTANCE on API 30 and above,
     * otherwise BaseInsetsImpl.EMPTY.
     */
    public static WindowInsetsCompat CONSUMED;

    public final BaseInsetsImpl impl;

    static {
        WindowInsetsCompat windowInsetsCompat;
        if (Build.VERSION.SDK_INT >= 30) {
            windowInsetsCompat = SortOrder.INSTANCE;
        } else {
            windowInsetsCompat = BaseInsetsImpl.EMPTY;
        }
        CONSUMED = windowInsetsCompat;
    }

    public WindowInsetsCompat() {
        this.impl = new BaseInsetsImpl(this);
    }

    public WindowInsetsCompat(WindowInsets windowInsets) {
        // Picks the newest implementation the device supports: API 30+, 29, 28, and a fallback for
        // older releases.
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new SortOrder(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 29) {
            this.impl = new InsetsImpl29(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 28) {
            this.impl = new InsetsImpl28(this, windowInsets);
        } else {
            this.impl = new ConnectionConfig(this, windowInsets);
        }
    }

    /** Shrinks each side of the insets by the given amount, never below zero. */
    public static Insets subtractInsets(Insets insets, int left, int top, int right, int bottom) {
        int newLeft = Math.max(0, insets.left - left);
        int newTop = Math.max(0, insets.top - top);
        int newRight = Math.max(0, insets.right - right);
        int newBottom = Math.max(0, insets.bottom - bottom);
        // Returns the same instance when no side changed. For example, (10, 20, 0, 5) minus (4,
        // 30, 0, 0) gives a new Insets of (6, 0, 0, 5), with top clamped at zero.
        return ((newLeft != insets.left || newTop != insets.top || newRight != insets.right || newBottom != insets.bottom)
                ? Insets.of(newLeft, newTop, newRight, newBottom) : insets);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets, View view) {
        // Throws NullPointerException on null insets; a null or detached view just skips the
        // root-insets copy.
        WindowInsetsCompat compat = new WindowInsetsCompat((WindowInsets) Objects.requireNonNull(insets));
        if (view != null && view.isAttachedToWindow()) {
            WeakHashMap viewMap = ViewRegistry.viewMap;
            WindowInsetsCompat rootInsets = RootInsetsHelper.getRootInsets(view);
            BaseInsetsImpl baseInsetsImpl = compat.impl;
            baseInsetsImpl.setRootWindowInsets(rootInsets);
            baseInsetsImpl.copyRootViewBounds(view.getRootView());
        }
        return compat;
    }

    public final WindowInsets toWindowInsets() {
        BaseInsetsImpl baseInsetsImpl = this.impl;
        // Only platform-backed implementations can return real WindowInsets; every other
        // implementation yields null.
        if (baseInsetsImpl instanceof PlatformInsetsImpl) {
            return ((PlatformInsetsImpl) baseInsetsImpl).platformInsets;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsCompat)) {
            return false;
        }
        return Objects.equals(this.impl, ((WindowInsetsCompat) obj).impl);
    }

    @Override
    public final int hashCode() {
        // A null impl hashes to 0, which keeps it consistent with equals, where two null impls
        // compare equal.
        BaseInsetsImpl baseInsetsImpl = this.impl;
        if (baseInsetsImpl == null) {
            return 0;
        }
        return baseInsetsImpl.hashCode();
    }
}
