/*
 * Binds the playlist screen's entries to rows. setFilteredItems stores the entries, filtered by
 * the activity's query when one is set, and records the playing index. onBindViewHolder fills the
 * number, title, details, duration and thumbnail and attaches the click, long-click and touch
 * listeners. A bind that carries only "colors" or "number" payloads refreshes just those parts.
 * onCurrentChanged rebinds only the old and new playing rows. isPlaying reads the shared
 * QueueManager state, and file lookups lock the activity's resolvedFiles map.
 */
package app.data;

import app.ui.QueueManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormeno.app.ui.PlaylistActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.binding.RequestHolder;
import app.dialog.ResourceRequest;
import app.dialog.ThreadLocalFormat;
import app.fs2.XFile;
import app.ui.ThumbnailLoader;
import app.media.PlaylistItemClickListener;
import androidx.recyclerview.widget.RecyclerView;

public final class PlaylistAdapter extends RecyclerView.Adapter {
   public final PlaylistActivity activity;
   /**
    * The visible list, which may be a filtered subset; adapter positions index into it.
    */
   public List items = kotlin.collections.EmptyList.INSTANCE;
   /**
    * -1 when nothing plays. onCurrentChanged compares against this to decide which rows to rebind.
    */
   public int playingIndex = -1;

   public PlaylistAdapter(PlaylistActivity activity) {
      this.activity = activity;
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      BindingViewHolder row = (BindingViewHolder) holder;
      // The number column shows a drag mark in reorder mode, a play mark on the playing item, and
      // otherwise the 1-based position.
      ResourceRequest item = (ResourceRequest) this.items.get(position);
      ((TextView) row.binding.numberView).setText(this.activity.reorderMode ? "≡" : this.isPlaying(item) ? "▶" : String.valueOf(position + 1));
      this.applyColors(row, item);
      PlaylistActivity activity = this.activity;
      XFile file;
      // Taken under the map's monitor, like other code that locks the same map. A null file means
      // the item has not been resolved yet.
      synchronized (activity.resolvedFiles) {
         file = (XFile) activity.resolvedFiles.get(item.key());
      }

      String title = item.title;
      // An empty title falls back to the file name. An artist, when present, is prefixed as
      // "artist - title".
      if (title.length() == 0) {
         title = item.fileName();
      }

      ((TextView) row.binding.titleView).setText(item.artist.length() > 0 ? item.artist + " - " + title : title);
      // The larger of the stored size and the resolved file's size is used, or 0 when neither is
      // known.
      long size = Math.max(item.size, file != null ? file.size : 0L);
      ArrayList details = new ArrayList<>(4);
      String fileName = item.fileName();
      int dot = b3.j_2.g1(fileName, '.', 0, 6);
      String extension;
      // A dot position of 0 or below gives no extension. Otherwise the text after the dot is
      // lower-cased, then shown upper-cased; for example, a dot at 4 in "song.Flac" yields "FLAC".
      if (dot <= 0) {
         extension = "";
      } else {
         String suffix = fileName.substring(dot + 1);
         T2.i.d("substring(...)", suffix);
         extension = suffix.toLowerCase(Locale.ROOT);
         T2.i.d("toLowerCase(...)", extension);
      }

      // A name ending in a dot leaves an empty suffix, which becomes null so no extension is
      // added.
      if (extension.length() <= 0) {
         extension = null;
      }

      if (extension != null) {
         String upper = extension.toUpperCase(Locale.ROOT);
         T2.i.d("toUpperCase(...)", upper);
         details.add(upper);
      }

      int sampleRate = item.sampleRate;
      if (sampleRate > 0) {
         Object[] args = new Object[1];
         // For example, 44100 Hz gives 44.1, shown as "44.1kHz", while 48000 gives a whole 48.0,
         // shown as "48kHz".
         float khz = sampleRate / 1000.0F;
         args[0] = khz;
         details.add(khz % 1.0F == 0.0F ? String.format("%.0fkHz", Arrays.copyOf(args, 1))
               : String.format("%.1fkHz", Arrays.copyOf(args, 1)));
      }

      // Adding 500 before the integer division rounds to the nearest kbps. For example, 320499
      // gives "320kbps" and 320500 gives "321kbps".
      int bitrate = item.bitrate;
      if (bitrate > 0) {
         // Rounded to the nearest kbps
         bitrate += 500;
         details.add(bitrate / 1000 + "kbps");
      }

      if (size > 0L) {
         ThreadLocal formatter = ThreadLocalFormat.formatter;
         details.add(ThreadLocalFormat.formatSize(size));
      }

      // The parts are joined with " · " in the order they were added: type, sample rate, bitrate,
      // size. The details line's visibility depends on whether the joined text is empty.
      String detailText = F2.j_2.M0(details, " · ", null, null, null, 62);
      ((TextView) row.binding.detailsView).setText(detailText);
      ((TextView) row.binding.detailsView).setVisibility(detailText.length() == 0 ? 8 : 0);
      TextView durationView = (TextView) row.binding.durationView;
      long durationMs = item.durationMs;
      String duration;
      // A non-positive duration shows nothing. For example, 3725000 ms is 3725 s and gives
      // "1:02:05", while 125000 ms gives "02:05".
      if (durationMs <= 0L) {
         duration = "";
      } else {
         long seconds = durationMs / 1000;
         long hours = seconds / 3600;
         if (hours > 0L) {
            Object[] args = new Object[3];
            args[0] = hours;
            long sixty = 60;
            args[1] = seconds / sixty % sixty;
            args[2] = seconds % sixty;
            duration = String.format("%d:%02d:%02d", Arrays.copyOf(args, 3));
         } else {
            Object[] args = new Object[2];
            long sixty = 60;
            args[0] = seconds / sixty;
            args[1] = seconds % sixty;
            duration = String.format("%02d:%02d", Arrays.copyOf(args, 2));
         }
      }

      durationView.setText(duration);
      // The tag remembers which item the placeholder was set for
      if (!T2.i.a(((ImageView) row.binding.thumbnailView).getTag(2131230941), item.key())) {
         ((ImageView) row.binding.thumbnailView).setImageResource(2131165278);
         ((ImageView) row.binding.thumbnailView).setTag(2131230941, item.key());
      }

      // The thumbnail loads only once the file is resolved. Until then the placeholder set above
      // stays, and a rebind of the same item leaves the current image alone.
      if (file != null) {
         ThumbnailLoader.load((ImageView) row.binding.thumbnailView, file, 0);
      }

      // Listeners are replaced on every bind, so they capture the item now at this position. Mode
      // 0 is for the row and mode 1 for the action button.
      View rowLayout = (LinearLayout) row.binding.rowLayout;
      rowLayout.setOnClickListener(new PlaylistItemClickListener(this.activity, item, 0));
      View longClickLayout = (LinearLayout) row.binding.rowLayout;
      longClickLayout.setOnLongClickListener(new PlaylistItemLongClickListener(this.activity, row, item));
      View numberView = (TextView) row.binding.numberView;
      numberView.setOnTouchListener(new ItemTouchListener(this.activity, 2, row));
      View actionButton = (ImageButton) row.binding.actionButton;
      actionButton.setOnClickListener(new PlaylistItemClickListener(this.activity, item, 1));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
      BindingViewHolder row = (BindingViewHolder) holder;
      T2.i.e("payloads", payloads);
      // An empty payload list means a full bind.
      if (!payloads.isEmpty()) {
         // Only "colors" and "number" payloads allow a partial rebind
         for (Object payload : payloads) {
            if (!T2.i.a(payload, "colors") && !T2.i.a(payload, "number")) {
               this.e(row, position);
               return;
            }
         }

         ((TextView) row.binding.numberView).setText(this.activity.reorderMode ? "≡" : this.isPlaying((ResourceRequest) this.items.get(position)) ? "▶" : String.valueOf(position + 1));
         this.applyColors(row, (ResourceRequest) this.items.get(position));
         return;
      }

      // A full bind goes through e, like the fallback inside the loop.
      this.e(row, position);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // missingId always holds the ID being looked up, so the exception names the first required
      // view that the layout lacks.
      View view = LayoutInflater.from(parent.getContext()).inflate(2131427415, parent, false);
      int missingId = 2131230808;
      TextView detailsView = (TextView) T3.d_2.w(view, 2131230808);
      if (detailsView != null) {
         missingId = 2131230941;
         ImageView thumbnailView = (ImageView) T3.d_2.w(view, 2131230941);
         if (thumbnailView != null) {
            missingId = 2131230986;
            TextView durationView = (TextView) T3.d_2.w(view, 2131230986);
            if (durationView != null) {
               missingId = 2131231098;
               ImageButton actionButton = (ImageButton) T3.d_2.w(view, 2131231098);
               if (actionButton != null) {
                  missingId = 2131231117;
                  TextView numberView = (TextView) T3.d_2.w(view, 2131231117);
                  if (numberView != null) {
                     missingId = 2131231296;
                     TextView titleView = (TextView) T3.d_2.w(view, 2131231296);
                     if (titleView != null) {
                        LinearLayout layout = (LinearLayout) view;
                        RequestHolder binding = new RequestHolder(layout, detailsView, thumbnailView, durationView, actionButton, numberView, titleView);
                        return new BindingViewHolder(binding);
                     }
                  }
               }
            }
         }
      }

      String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
      throw new NullPointerException(message);
   }

   /**
    * An accent or secondary color of 0 means unset and is replaced by a color resource or
    * defaultSecondaryColor. The two colors are then combined through FileUtils.combineColors. The
    * playing row uses that highlight for its number and title.
    */
   public final void applyColors(BindingViewHolder row, ResourceRequest item) {
      boolean playing = this.isPlaying(item);
      PlaylistActivity activity = this.activity;
      int accent = activity.customAccentColor;
      int baseColor = accent == 0 ? t.b_2.a(activity, 2131034137) : accent;
      int secondary = activity.customSecondaryColor;
      int highlight = FileUtils.combineColors(baseColor, secondary == 0 ? activity.defaultSecondaryColor() : secondary);
      RequestHolder binding = row.binding;
      ((TextView) binding.numberView).setTextColor(playing ? highlight : activity.palette.secondaryText);
      ((TextView) binding.titleView).setTextColor(!playing ? activity.palette.primaryText : highlight);
      ((TextView) binding.detailsView).setTextColor(activity.palette.secondaryText);
      ((TextView) binding.durationView).setTextColor(activity.palette.secondaryText);
      ((ImageButton) binding.actionButton).setColorFilter(activity.palette.iconTint);
   }

   /**
    * True only when QueueManager's queue id equals this playlist's id, the queue has entries, and
    * the current entry's key equals the item's key. A null playlistId calls T2.i.h and ends in a
    * thrown exception, so it must be set before any row binds.
    */
   public final boolean isPlaying(ResourceRequest item) {
      QueueManager session = QueueManager.instance;
      String activePlaylistId = QueueManager.queueId;
      String playlistId = this.activity.playlistId;
      String noKey = null;
      if (playlistId == null) {
         T2.i.h("playlistId");
         throw null;
      }

      if (T2.i.a(activePlaylistId, playlistId) && !((Collection) QueueManager.entries).isEmpty()) {
         ResourceRequest current = QueueManager.currentEntry();
         if (T2.i.a(current != null ? current.key() : noKey, item.key())) {
            return true;
         }
      }

      return false;
   }

   public final void setFilteredItems(List list) {
      T2.i.e("list", list);
      PlaylistActivity activity = this.activity;
      // An empty query keeps the given list as it is. Otherwise each item is checked against its
      // title, artist, album, file name and path.
      if (activity.filterQuery.length() != 0) {
         ArrayList matches = new ArrayList<>();
         Iterator iterator = list.iterator();
         while (iterator.hasNext()) {
            String[] fields = new String[5];
            Object next = iterator.next();
            ResourceRequest item = (ResourceRequest) next;
            fields[0] = item.title;
            String fileName = item.fileName();
            String album = item.album;
            String path = item.path;
            fields[1] = item.artist;
            fields[2] = album;
            fields[3] = fileName;
            fields[4] = path;
            // The field array goes through F2.k_2.m0; an item whose result is empty is skipped.
            List values = F2.k_2.m0(fields);
            if (values.isEmpty()) {
               continue;
            }

            Iterator valueIterator = values.iterator();
            while (valueIterator.hasNext()) {
               // b3.j_2.S0 receives the query with the flag true, and the item is kept at its
               // first matching field so it is added only once.
               if (b3.j_2.S0((String) valueIterator.next(), activity.filterQuery, true)) {
                  matches.add(next);
                  break;
               }
            }
         }

         list = matches;
      }

      this.items = list;
      // The playing index is reset together with the list; c runs after both are stored.
      Integer current = activity.currentIndex();
      this.playingIndex = current != null ? current.intValue() : -1;
      this.c();
   }

   public final void onCurrentChanged() {
      int sharedState = PlaylistActivity.sharedState;
      Integer current = this.activity.currentIndex();
      int index;
      if (current != null) {
         index = current;
      } else {
         index = -1;
      }

      // An unchanged index returns at once. Otherwise the old and new rows are each passed to d
      // only when they fall inside the current list; for example, going from 3 to -1 touches only
      // row 3.
      int previous = this.playingIndex;
      if (index == previous) {
         return;
      }

      this.playingIndex = index;
      if (previous >= 0 && previous < this.items.size()) {
         this.d(previous);
      }

      if (index >= 0 && index < this.items.size()) {
         this.d(index);
      }
   }
}
