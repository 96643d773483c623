/*
 * Turns user moves of a seek bar into a subtitle text size, which it saves to the twig_prefs
 * preferences, shows in a label and passes to a callback.
 */
package app.ui;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormeno.app.R;

public final class SubtitleSizeListener implements SeekBar.OnSeekBarChangeListener {

    public final Context context;

    public final TextView label;

    public final kotlin.jvm.functions.Function1 onChanged;

    public SubtitleSizeListener(Context ctx, TextView label, kotlin.jvm.functions.Function1 onChanged) {
        this.context = ctx;
        this.label = label;
        this.onChanged = onChanged;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        T2.i.e("bar", seekBar);
        // Changes not made by the user are ignored, so setting the progress in code saves nothing.
        if (!fromUser) {
            return;
        }
        // Progress 0 maps to size 12 and progress 6 to size 18; the label and callback get this
        // size directly, while the saved value first goes through u.g_2.C with 12 and 36.
        int size = progress + 12;
        Context ctx = this.context;
        T2.i.e("ctx", ctx);
        ctx.getSharedPreferences("twig_prefs", 0).edit().putInt("subtitle_size", u.g_2.C(size, 12, 36)).apply();
        String string = ctx.getString(R.string.media_sub_size, Integer.valueOf(size));
        this.label.setText(string);
        ((kotlin.jvm.functions.Function1) this.onChanged).invoke(Integer.valueOf(size));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        T2.i.e("bar", seekBar);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        T2.i.e("bar", seekBar);
    }
}
