/*
 * One class whose data field changes meaning with its use: a SparseBooleanArray building a
 * FlagSet, a ToolbarActionBar for menu callbacks, a Long timestamp, a String in the SMB
 * file-information codec, or a long array shown by toString. frozen serves as the built flag, a
 * guard in onCloseMenu, the elapsed-time flag or the codec's first byte. Each method casts data to
 * its own type, so an instance must be used only through the methods matching its setup.
 */
package app.ui;

import androidx.appcompat.app.ToolbarActionBar;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.media3.common.FlagSet;
import jcifs.internal.fscc.FileInformation;
import jcifs.internal.util.SMBUtil;
import android.util.SparseBooleanArray;

import androidx.appcompat.widget.ActionMenuView;

import java.nio.charset.StandardCharsets;

public final class SerialValue implements MenuPresenter.Callback, FileInformation {
   public boolean frozen;
   public final int type;
   public Object data;

   public SerialValue(int type) {
      this.type = type;
   }

   public SerialValue() {
      this.type = 2;
      this.data = new SparseBooleanArray();
   }

   public SerialValue(ToolbarActionBar state) {
      this.type = 3;
      this.data = state;
   }

   /**
    * Layout: flag byte at 0, 4-byte length at 16, UTF-16LE text from 20; bytes 1 to 15 are not
    * read. Returns 20 plus the length, e.g. 24 for "ab".
    */
   @Override
   public int decode(byte[] buffer, int offset, int length) {
      this.frozen = buffer[offset] != 0;
      int byteCount = SMBUtil.readInt4(buffer, offset + 16);
      int start = offset + 20;
      byte[] text = new byte[byteCount];
      System.arraycopy(buffer, start, text, 0, byteCount);
      this.data = new String(text, StandardCharsets.UTF_16LE);
      return start + byteCount - offset;
   }

   @Override
   public int encode(byte[] buffer, int offset) {
      // Writes the layout decode reads and leaves bytes 1 to 15 untouched; the returned count
      // equals size().
      buffer[offset] = (byte) (this.frozen ? 1 : 0);
      byte[] bytes = ((String) this.data).getBytes(StandardCharsets.UTF_16LE);
      SMBUtil.writeInt4(bytes.length, buffer, offset + 16);
      int start = offset + 20;
      System.arraycopy(bytes, 0, buffer, start, bytes.length);
      return start + bytes.length - offset;
   }

   public void addKey(int key) {
      u.g_2.t(!this.frozen);
      ((SparseBooleanArray) this.data).append(key, true);
   }

   public FlagSet build() {
      u.g_2.t(!this.frozen);
      this.frozen = true;
      return new FlagSet((SparseBooleanArray) this.data);
   }

   public void updateTimestamp(long now, boolean open) {
      Number since = (Long) this.data;
      // frozen is set once 10000 or more has passed since the stored time and is never cleared
      // here; e.g. stored 5000, now 15000.
      if (since != null && now - since.longValue() >= 10_000L) {
         this.frozen = true;
      }

      // Closing forgets the time, and while open only the first time is stored.
      if (!open) {
         this.data = null;
      } else if ((Long) this.data == null) {
         this.data = now;
      }
   }

   @Override
   public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
      // Blocks nested calls during the dismissal below; cleared at the end.
      if (this.frozen) return;

      this.frozen = true;
      ToolbarActionBar state = (ToolbarActionBar) this.data;
      ActionMenuView menuView = ((ToolbarWidgetWrapper) state.mDecorToolbar).mToolbar.mMenuView;
      if (menuView != null) {
         ActionMenuPresenter presenter = menuView.mPresenter;
         if (presenter != null) {
            presenter.hideOverflowMenu();
            MenuPopupHelper popup = presenter.mActionButtonPopup;
            if (popup != null && popup.isShowing()) {
               popup.mPopup.dismiss();
            }
         }
      }

      state.mWindowCallback.onPanelClosed(108, menu);
      this.frozen = false;
   }

   @Override
   public boolean onOpenSubMenu(MenuBuilder menu) {
      ((ToolbarActionBar) this.data).mWindowCallback.onMenuOpened(108, menu);
      return true;
   }

   @Override
   public int size() {
      return ((String) this.data).length() * 2 + 20;
   }

   @Override
   public String toString() {
      switch (this.type) {
         // Prints bits 56 to 61 of data[1], then bit 62 as first and bit 63 as final; e.g.
         // 0x4100000000000000L prints "1 first: true, final: false".
         case 1:
            return (int) (((long[]) this.data)[1] >>> 56 & 63L)
               + " first: "
               + ((((long[]) this.data)[1] & 0x4000000000000000L) != 0L)
               + ", final: "
               + ((((long[]) this.data)[1] & 0x8000000000000000L) != 0L);
         default:
            return super.toString();
      }
   }
}
