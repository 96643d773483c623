/*
 * RecyclerView adapter whose mode is fixed by the constructor: type 0 shows a GitActivity commit
 * view made of header, changed-path and commit rows, and type 1 lists a PlaylistDrawer's
 * playlists. In type 0, getItemViewType maps each row class to 0, 1 or 2, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder from the row
 * class, so these three must change together. Type 1 uses one view type and fills items through
 * reloadItems. A null playlist entry there is drawn as a special row with a fixed icon and title.
 */
package app.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ThemeActivity;
import app.dialogs.ClickDispatcher;
import app.dialog.Playlist;
import app.git.CommitInfo;
import app.git.ChangeKind;
import app.ui.MarkerInterface;
import app.ui.NamedString;
import errors.ErrorLogger;
import app.ui.PlaylistDrawer;
import app.ui.binding.HeaderBinding;
import app.ui.binding.ItemRowBinding;
import app.util2.AppHelpers;

import com.dormeno.app.ui.GitActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   // 0: rows of a commit view in GitActivity, 1: playlist list
   public final int type;

   public final Object host;
   /**
    * Starts as an empty list, so the count is 0 until items is assigned; it must always hold a
    * List and is replaced as a whole, never changed in place.
    */
   public Object items = kotlin.collections.EmptyList.INSTANCE;

   public RowAdapter(PlaylistDrawer holder) {
      this.type = 1;
      this.host = holder;
   }

   public RowAdapter(GitActivity activity) {
      this.type = 0;
      this.host = activity;
   }

   @Override
   public final int getItemCount() {
      switch (this.type) {
         case 0:
            return ((List) this.items).size();
         default:
            return ((List) this.items).size();
      }
   }

   @Override
   public int getItemViewType(int position) {
      switch (this.type) {
         case 0: {
            // NamedString gives 0 (header), PathSource gives 1 and WrappedSource gives 2; any
            // other MarkerInterface throws NoWhenBranchMatchedException.
            MarkerInterface row = (MarkerInterface) ((List) this.items).get(position);
            int viewType;
            if (row instanceof NamedString) {
               viewType = 0;
            } else if (row instanceof PathSource) {
               viewType = 1;
            } else {
               if (!(row instanceof WrappedSource)) {
                  throw new NoWhenBranchMatchedException();
               }

               viewType = 2;
            }

            return viewType;
         }
         default:
            // The default adapter returns 0 for every position, so playlist rows share a single
            // layout.
            return super.getItemViewType(position);
      }
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      switch (this.type) {
         case 0: {
            // The holder class matches the row class because getItemViewType and
            // onCreateViewHolder pick both from it.
            MarkerInterface row = (MarkerInterface) ((List) this.items).get(position);
            if (row instanceof NamedString) {
               ((BindingHolder) holder).binding.text.setText(((NamedString) row).name);
            } else if (row instanceof PathSource) {
               ListViewHolder listHolder = (ListViewHolder) holder;
               PathSource pathRow = (PathSource) row;
               ChangeKind kind = pathRow.source;
               int mapped;
               // A null change kind maps to -1 and is shown as ?.
               if (kind == null) {
                  mapped = -1;
               } else {
                  // The mapping turns the enum ordinal into 1, 2 or 3, shown as A, M or D, each
                  // with a fixed color; any other mapped value, such as 0, throws.
                  mapped = ListViewHolder.WhenMappings.$EnumSwitchMapping$0[kind.ordinal()];
               }

               kotlin.Pair label;
               if (mapped != -1) {
                  if (mapped != 1) {
                     if (mapped != 2) {
                        if (mapped != 3) {
                           throw new NoWhenBranchMatchedException();
                        }

                        label = new kotlin.Pair("D", -1092784);
                     } else {
                        label = new kotlin.Pair("M", -24576);
                     }
                  } else {
                     label = new kotlin.Pair("A", -10044566);
                  }
               } else {
                  label = new kotlin.Pair("?", -6381922);
               }

               String letter = (String) label.getFirst();
               int color = ((Number) label.getSecond()).intValue();
               ItemRowBinding binding = listHolder.listInfo;
               binding.title.setText(letter);
               binding.title.setTextColor(color);
               binding.subtitle.setText(pathRow.path);
            } else if (row instanceof WrappedSource) {
               GitViewHolder gitHolder = (GitViewHolder) holder;
               CommitInfo commit = ((WrappedSource) row).source;
               ItemRowBinding binding = gitHolder.row;
               TextView subtitle = binding.subtitle;
               String firstLine = (String) s2.i.Q(t2.j_2.T0(commit.message));
               // A null result leaves the subtitle empty.
               subtitle.setText(firstLine == null ? "" : firstLine);
               // The timestamp is taken as seconds and multiplied by 1000 for Date; for example,
               // 1700000000 becomes 1700000000000 ms.
               String date = GitActivity.DATE_FORMAT.format(new Date(commit.timestamp * 1000));
               String shortHash = t2.j_2.n1(7, commit.hash);
               // The title joins author, formatted date and shortened hash with a middle dot, for
               // example alice · <date> · <hash>.
               binding.title.setText(commit.author + " · " + date + " · " + shortHash);
               ClickDispatcher listener = new ClickDispatcher(gitHolder.gitActivity, 8, commit);
               binding.root.setOnClickListener(listener);
            }
            return;
         }
         default: {
            ItemViewHolder3 itemHolder = (ItemViewHolder3) holder;
            Playlist playlist = (Playlist) ((List) this.items).get(position);
            PlaylistDrawer owner = (PlaylistDrawer) this.host;
            CountRowBinding binding = itemHolder.binding;
            // Besides the null that reloadItems appends, the first entry is also null when neither
            // a temporary nor a now playlist exists, so that row is drawn this way too.
            if (playlist == null) {
               ((ImageView) binding.icon).setImageResource(2131165352);
               String title = ((ThemeActivity) owner.host).getString(2131624489);
               ((TextView) binding.title).setText(title);
               ((TextView) binding.count).setText("");
               ClickDispatcher listener = new ClickDispatcher(owner, 9, this);
               View rowView = (LinearLayout) binding.root;
               rowView.setOnClickListener(listener);
               // This row does not get the long-click listener that real playlists get.
               rowView.setOnLongClickListener(new NoOpLongClickListener(1));
            } else {
               int icon;
               // The first test wins: now or temporary, then favorite, then the generic icon.
               if (playlist.isNowOrTemporary()) {
                  icon = 2131165344;
               } else if (playlist.isFavorite()) {
                  icon = 2131165316;
               } else {
                  icon = 2131165353;
               }

               ((ImageView) binding.icon).setImageResource(icon);
               String title;
               // The favorites row uses a string resource rather than its stored name.
               if (playlist.isFavorite()) {
                  title = ((ThemeActivity) owner.host).getString(2131624513);
               } else {
                  title = playlist.name;
               }

               ((TextView) binding.title).setText(title);
               String count = String.valueOf(playlist.tracks.size());
               ((TextView) binding.count).setText(count);
               ClickDispatcher listener = new ClickDispatcher(owner, 10, playlist);
               View rowView = (LinearLayout) binding.root;
               rowView.setOnClickListener(listener);
               rowView.setOnLongClickListener(new ItemLongClickListener(owner, 5, playlist));
            }
            return;
         }
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      switch (this.type) {
         case 0: {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Here viewType 0 inflates the header, 1 the path row, and anything else the commit
            // row.
            if (viewType != 0) {
               if (viewType != 1) {
                  View view = inflater.inflate(2131427396, parent, false);
                  // missingId is set before each lookup, so the exception names the first required
                  // view that was not found.
                  int missingId = 2131231264;
                  TextView title = (TextView) ErrorLogger.findRequiredView(view, 2131231264);
                  if (title != null) {
                     missingId = 2131231278;
                     TextView subtitle = (TextView) ErrorLogger.findRequiredView(view, 2131231278);
                     if (subtitle != null) {
                        ItemRowBinding binding = new ItemRowBinding((LinearLayout) view, title, subtitle);
                        GitActivity activity = (GitActivity) this.host;
                        return new GitViewHolder(activity, binding);
                     }
                  }

                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
               }

               View view = inflater.inflate(2131427395, parent, false);
               int missingId = 2131231263;
               TextView title = (TextView) ErrorLogger.findRequiredView(view, 2131231263);
               if (title != null) {
                  missingId = 2131231267;
                  TextView subtitle = (TextView) ErrorLogger.findRequiredView(view, 2131231267);
                  if (subtitle != null) {
                     ItemRowBinding binding = new ItemRowBinding((LinearLayout) view, title, subtitle);
                     return new ListViewHolder(binding);
                  }
               }

               throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }

            View view = inflater.inflate(2131427397, parent, false);
            if (view == null) {
               throw new NullPointerException("rootView");
            }

            // The header layout's root is itself the TextView, so it is passed as both root and
            // text.
            TextView header = (TextView) view;
            HeaderBinding binding = new HeaderBinding(header, header);
            return new BindingHolder(binding);
         }
         default: {
            // viewType is ignored in playlist mode.
            View view = LayoutInflater.from(parent.getContext()).inflate(2131427402, parent, false);
            int missingId = 2131230916;
            TextView textView = (TextView) ErrorLogger.findRequiredView(view, 2131230916);
            if (textView != null) {
               missingId = 2131231000;
               ImageView imageView = (ImageView) ErrorLogger.findRequiredView(view, 2131231000);
               if (imageView != null) {
                  missingId = 2131231057;
                  TextView secondTextView = (TextView) ErrorLogger.findRequiredView(view, 2131231057);
                  if (secondTextView != null) {
                     CountRowBinding binding = new CountRowBinding((LinearLayout) view, textView, imageView, secondTextView);
                     return new ItemViewHolder3(binding);
                  }
               }
            }

            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
         }
      }
   }

   /**
    * Valid only for type 1: in type 0 the host is a GitActivity and this cast throws.
    */
   public void reloadItems() {
      PlaylistDrawer owner = (PlaylistDrawer) this.host;
      // A temporary playlist takes the first slot; the now playlist is used only when no temporary
      // one is found.
      Playlist current = AppHelpers.findPlaylist((ThemeActivity) owner.host, "temporary");
      ThemeActivity activity = (ThemeActivity) owner.host;
      if (current == null) {
         current = AppHelpers.findPlaylist(activity, "now");
      }

      Playlist favorites = AppHelpers.getFavoritesPlaylist(activity);
      Iterable playlists = AppHelpers.loadPlaylists(activity);
      ArrayList others = new ArrayList<>();
      for (Object entry : playlists) {
         Playlist playlist = (Playlist) entry;
         // Playlists with id now or fav are left out of the remaining entries; other ids pass in
         // load order.
         if (!Intrinsics.areEqual(playlist.id, "now") && !Intrinsics.areEqual(playlist.id, "fav")) {
            others.add(entry);
         }
      }

      // Built from current and favorites, the filtered playlists and a null entry;
      // onBindViewHolder handles the null entries.
      this.items = X1.i.h1(X1.i.h1(X1.g_2.j0(new Playlist[]{current, favorites}), others), a.a_2.h0(null));
      // Every row is rebound, because no finer change information is tracked.
      this.notifyDataSetChanged();
   }
}
