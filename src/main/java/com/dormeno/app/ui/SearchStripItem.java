package com.dormeno.app.ui;

import app.ui.GestureModeListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A custom [LinearLayout] that wraps a row of the search strip.
 *
 * While the row is disabled but still long-clickable, touches are consumed here and fed to its
 * own [GestureDetector] instead of being dispatched to the children.
 */
public final class SearchStripItem extends LinearLayout {
    /**
     * Built once here; dispatchTouchEvent feeds it only while the row is disabled and
     * long-clickable.
     */
    public final GestureDetector gestureDetector;

    public SearchStripItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureModeListener(3, this));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // A disabled but long-clickable row keeps the event to itself
        // and only hands it to the gesture detector.
        if (!isEnabled() && isLongClickable()) {
            gestureDetector.onTouchEvent(event);
            // Returning true claims the gesture, so its later MOVE and UP events also arrive here
            // and the children receive none of them while the row stays disabled.
            return true;
        }
        // Enabled rows, and disabled rows that are not long-clickable, use normal dispatch.
        return super.dispatchTouchEvent(event);
    }
}
