/*
 * RecyclerView holder that keeps a row's title and input views so an adapter can rebind them
 * without looking them up again.
 */
package app.ui;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class InputRowHolder extends RecyclerView.ViewHolder {
   /**
    * Not set by the constructor, so it is 0 until assigned.
    */
   public int rowIndex;
   public final TextView titleView;
   public final EditText inputView;

   public InputRowHolder(LinearLayout layout, TextView titleView, EditText inputView) {
      super(layout);
      this.titleView = titleView;
      this.inputView = inputView;
   }
}
