/*
 * Callback that takes a chosen subtitle size, passes it to onSizeChanged and restyles the button.
 * It then reads the size back from the twig_prefs store and passes that value to next. next gets
 * the stored value, with 24 when none is set, so it equals the argument only if that size was
 * stored before the read.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;

import app.dialog.DeferredAction;
import app.dialog.PrefsAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import u.g_2;

public final class SubtitleSizeSetter extends Lambda implements Function1 {
   public final PrefsAction onSizeChanged;
   public final Lambda next;
   public final Context context;
   public final Button button;
   public final float baseSize;
   public final DeferredAction textStyle;

   public SubtitleSizeSetter(float baseSize, DeferredAction textStyle, PrefsAction onSizeChanged, Function1 next, Context context, Button button) {
      super(1);
      this.onSizeChanged = onSizeChanged;
      this.next = (Lambda)next;
      this.context = context;
      this.button = button;
      this.baseSize = baseSize;
      this.textStyle = textStyle;
   }

   @Override
   public final Object invoke(Object value) {
      // Accepts any Number and truncates it to int.
      int size = ((Number)value).intValue();
      this.onSizeChanged.invoke(size);
      // Uses the baseSize fixed at construction, not the new size.
      UiHelpers.applyRoundedBackground(this.button, this.baseSize, this.textStyle);
      Context ctx = this.context;
      Intrinsics.e("ctx", ctx);
      // Mode 0 is Context.MODE_PRIVATE.
      SharedPreferences prefs = ctx.getSharedPreferences("twig_prefs", 0);
      // Stored size is clamped to 12..36
      size = g_2.C(prefs.getInt("subtitle_size", 24), 12, 36);
      ((Function1)this.next).invoke(size);
      return Unit.INSTANCE;
   }
}
