/*
 * A RecyclerView adapter with two modes fixed by the constructor: mode 0 lists git rows for a
 * GitActivity, and mode 1 lists playlists for a PlaylistDrawer. In mode 0 the class of each row
 * (NamedString, PathDataSource or ConfigHolder) picks view type 0, 1 or 2. That type picks the
 * layout and holder in onCreateViewHolder, and the row class picks the binding in
 * onBindViewHolder, so the three must stay in step. In mode 1, reload puts two fixed playlists
 * first, then the other saved ones, then a null entry shown as a create-playlist row.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.ActionClickListener;
import app.dialog.MediaStore;
import app.dialog.Playlist;
import app.dialog.ThemeActivity;
import app.ui.PlaylistDrawer;
import app.databinding.CompareRowBinding;
import binding.ListRowBinding;
import binding.StatusRowBinding;
import com.dormeno.app.R;
import com.dormeno.app.ui.GitActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import app.git.ChangeKind;
import app.git.CommitInfo;
import T2.Intrinsics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Every overridden method switches on mode before touching items or host.
 */
public final class EntryAdapter extends RecyclerView.Adapter {

    /** which flavour of adapter this is (see the constructors) */
    public final int mode;
    /** the owning activity or panel, cast according to [mode] */
    public final Object host;
    /**
     * A List whose element type depends on mode: MarkerInterface rows in mode 0, and Playlist or
     * null in mode 1. It starts as an empty list and is replaced as a whole.
     */
    public Object items;

    public EntryAdapter(GitActivity activity) {
        this.mode = 0;
        this.host = activity;
        this.items = EmptyList.INSTANCE;
    }

    public EntryAdapter(PlaylistDrawer panel) {
        this.mode = 1;
        this.host = panel;
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public int getItemViewType(int position) {
        // Any other MarkerInterface class throws NoWhenBranchMatchedException, so a new row class
        // needs branches here and in both methods below.
        switch (mode) {
            case 0: {
                MarkerInterface row = (MarkerInterface) ((List<?>) items).get(position);
                int viewType;
                if (row instanceof NamedString) {
                    viewType = 0;
                } else if (row instanceof PathDataSource) {
                    viewType = 1;
                } else {
                    if (!(row instanceof ConfigHolder)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    viewType = 2;
                }
                return viewType;
            }
            default:
                // Mode 1 has a single view type, the RecyclerView.Adapter default.
                return super.getItemViewType(position);
        }
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            // Both modes count the same field, which must hold a List.
            case 0: return ((List<?>) items).size();
            default: return ((List<?>) items).size();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // View type 0 gets the branch layout at the end, 1 the status layout and any other
                // value the commit layout; a ConfigHolder row gives 2 and so item_git_commit.
                if (viewType != 0) {
                    if (viewType != 1) {
                        View view = inflater.inflate(R.layout.item_git_commit, parent, false);

                        // i is set to each id before its lookup, so when a lookup gives null the
                        // thrown message names the id that was missing.
                        int i = R.id.item_first;
                        TextView textView = (TextView) w3.v_2.y(view, R.id.item_first);
                        if (textView != null) {
                            i = R.id.item_second;
                            TextView textView2 = (TextView) w3.v_2.y(view, R.id.item_second);
                            if (textView2 != null) {
                                // Commit rows reuse StatusRowBinding for their two texts, and the
                                // holder also keeps the activity for the click listener set when
                                // binding.
                                StatusRowBinding statusRowBinding = new StatusRowBinding((LinearLayout) view, textView, textView2);

                                GitActivity activity = (GitActivity) this.host;
                                return new GitViewHolder(activity, statusRowBinding);
                            }
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
                    }

                    View view = inflater.inflate(R.layout.item_git_status, parent, false);

                    int i = 2131231342;
                    TextView textView = (TextView) w3.v_2.y(view, 2131231342);
                    if (textView != null) {
                        i = 2131231346;
                        TextView textView2 = (TextView) w3.v_2.y(view, 2131231346);
                        if (textView2 != null) {
                            StatusRowBinding statusRowBinding = new StatusRowBinding((LinearLayout) view, textView, textView2);

                            return new ItemViewHolder(statusRowBinding);
                        }
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
                }

                View view = inflater.inflate(R.layout.item_branch, parent, false);
                if (view != null) {
                    // The branch layout's root is itself the TextView, so it fills both slots of
                    // the binding.
                    TextView textView = (TextView) view;
                    CompareRowBinding groupHeaderBinding = new CompareRowBinding(textView, textView);
                    return new TrackSampleQueue(groupHeaderBinding);
                }
                throw new NullPointerException("rootView");
            }
            default: {

                // Mode 1 inflates one layout for every row, the create row included.
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());

                View view = inflater.inflate(R.layout.item_playlist, parent, false);

                int i = R.id.count;
                TextView textView = (TextView) w3.v_2.y(view, R.id.count);
                if (textView != null) {
                    i = R.id.icon;
                    ImageView imageView = (ImageView) w3.v_2.y(view, R.id.icon);
                    if (imageView != null) {
                        i = R.id.title;
                        TextView textView2 = (TextView) w3.v_2.y(view, R.id.title);
                        if (textView2 != null) {
                            ListRowBinding listRowBinding = new ListRowBinding((LinearLayout) view, textView, imageView, textView2);

                            return new SessionSnapshotHolder(listRowBinding);
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0: {
                // The holder cast in each branch must match the holder created for that row's view
                // type.
                MarkerInterface row = (MarkerInterface) ((List<?>) items).get(position);
                if (row instanceof NamedString) {
                    TextView textView = ((TrackSampleQueue) holder).track.status;
                    textView.setText(((NamedString) row).text);

                } else if (row instanceof PathDataSource) {
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    PathDataSource entry = (PathDataSource) row;
                    Intrinsics.e("row", entry);

                    Pair badgeAndColor;
                    ChangeKind changeKind = entry.source;
                    // A null change kind shows "?". ADDED, MODIFIED and DELETED show A, M and D,
                    // each with its own colour. Any other ChangeKind throws.
                    if (changeKind == null) {
                        badgeAndColor = new Pair("?", (Integer) (-6381922));
                    } else
                        switch (changeKind) {
                            case ADDED: {
                                badgeAndColor = new Pair("A", (Integer) (-10044566));
                                break;
                            }
                            case MODIFIED: {
                                badgeAndColor = new Pair("M", (Integer) (-24576));
                                break;
                            }
                            case DELETED: {
                                badgeAndColor = new Pair("D", (Integer) (-1092784));
                                break;
                            }
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                    String badge = (String) badgeAndColor.getFirst();
                    int color = ((Number) badgeAndColor.getSecond()).intValue();
                    StatusRowBinding itemGitStatusBinding = itemViewHolder.source;
                    itemGitStatusBinding.firstText.setText(badge);

                    // Only the badge text gets the colour; the path text keeps its layout colour.
                    itemGitStatusBinding.firstText.setTextColor(color);

                    TextView textView = itemGitStatusBinding.secondText;
                    String path = entry.path;
                    textView.setText(path);
                } else if (row instanceof ConfigHolder) {
                    GitViewHolder gitViewHolder = (GitViewHolder) holder;
                    CommitInfo c = ((ConfigHolder) row).config;

                    Intrinsics.e("c", c);

                    StatusRowBinding itemGitCommitBinding = gitViewHolder.item;
                    TextView textView = itemGitCommitBinding.secondText;
                    // The first text is the value b3.j_2.S0 and a3.k_2.F0 take from the message,
                    // or an empty string when that is null.
                    String firstLine = (String) a3.k_2.F0(b3.j_2.S0(c.message));
                    String text = firstLine != null ? firstLine : "";
                    textView.setText(text);

                    // time is multiplied by 1000 because Date takes milliseconds; a time of
                    // 1,700,000,000 becomes 1,700,000,000,000 ms.
                    String date = GitActivity.dateFormat.format(new Date(c.time * 1000));
                    String shortHash = b3.j_2.o1(7, c.hash);
                    StringBuilder sb = new StringBuilder();
                    // The second text reads author, date and the value b3.j_2.o1 gives for 7 and
                    // the hash, separated by " · ".
                    A.d_2.y(sb, c.authorName, " \u00b7 ", date, " \u00b7 ");
                    String meta = sb.append(shortHash).toString();
                    itemGitCommitBinding.firstText.setText(meta);

                    // A new listener is set on each bind, replacing the one a recycled view
                    // carried for an earlier commit.
                    ActionClickListener listener = new ActionClickListener(gitViewHolder.activity, 12, c);
                    itemGitCommitBinding.getRoot().setOnClickListener(listener);
                    return;
                }
                return;
            }
            default: {
                SessionSnapshotHolder sessionSnapshotHolder = (SessionSnapshotHolder) holder;
                Playlist p = (Playlist) ((List<?>) this.items).get(position);
                PlaylistDrawer panel = (PlaylistDrawer) this.host;
                ListRowBinding itemPlaylistBinding = sessionSnapshotHolder.binding;

                String text;
                if (p != null) {

                    // Special is tested before favorite, so a playlist that is both shows the
                    // special icon.
                    int iconRes = p.isSpecial() ? R.drawable.logo_playlist_special_black_512px : p.isFavorite() ? R.drawable.logo_playlist_favorite_black_512px : R.drawable.logo_playlist_black_512px;
                    itemPlaylistBinding.icon.setImageResource(iconRes);

                    // When isFavorite is true, the localized favorites label replaces the
                    // stored name.
                    text = p.isFavorite() ? ((ThemeActivity) panel.context).getString(R.string.label_favorites) : p.name;
                    itemPlaylistBinding.titleText.setText(text);

                    // The count is the number of tracks in the playlist.
                    text = String.valueOf(p.tracks.size());
                    itemPlaylistBinding.countText.setText(text);

                    // Both branches set click and long-click listeners, so a recycled view never
                    // keeps the handlers of the other row kind.
                    ActionClickListener listener = new ActionClickListener(panel, 17, p);
                    itemPlaylistBinding.getRoot().setOnClickListener(listener);

                    ItemLongClickListener2 listener1 = new ItemLongClickListener2(panel, 9, p);
                    itemPlaylistBinding.getRoot().setOnLongClickListener(listener1);
                } else {
                    itemPlaylistBinding.icon.setImageResource(R.drawable.logo_add_track_to_playlist_black_512px);

                    text = ((ThemeActivity) panel.context).getString(R.string.label_create_playlist);
                    itemPlaylistBinding.titleText.setText(text);

                    // Cleared so a recycled row does not show an earlier playlist's count.
                    text = "";
                    itemPlaylistBinding.countText.setText(text);

                    // The create row passes the adapter itself with code 16, not a playlist.
                    ActionClickListener listener = new ActionClickListener(panel, 16, this);
                    itemPlaylistBinding.getRoot().setOnClickListener(listener);

                    LongClickListener listener1 = new LongClickListener(1);
                    itemPlaylistBinding.getRoot().setOnLongClickListener(listener1);
                }
                return;
            }
        }
    }

    /**
     * Rebuilds items from MediaStore and redraws the list; in mode 0 host is not a PlaylistDrawer,
     * so this is for mode 1 only.
     */
    public void reload() {
        MediaStore mediaStore = MediaStore.INSTANCE;
        PlaylistDrawer panel = (PlaylistDrawer) this.host;
        Playlist first = MediaStore.getBuiltin((ThemeActivity) panel.context, "temporary");
        ThemeActivity context = (ThemeActivity) panel.context;
        // The "temporary" playlist is preferred and "now" is the fallback. If both are null the
        // first slot stays null and is bound like the create row.
        if (first == null) {
            first = MediaStore.getBuiltin(context, "now");
        }
        Playlist favorites = mediaStore.getFavorites(context);
        Iterable iterable = MediaStore.loadPlaylists(context);
        ArrayList destination = new ArrayList<>();
        // Saved playlists with id "now" or "fav" are left out here. For saved now, fav, A, B the
        // items become first, favorites, A, B, null: five rows.
        for (Object p : iterable) {
            Playlist playlist = (Playlist) p;
            if (!Intrinsics.a(playlist.id, "now") && !Intrinsics.a(playlist.id, "fav")) {
                destination.add(p);
            }
        }
        // the two fixed lists first, then the others; the trailing null is the "create playlist" row
        this.items = F2.j_2.l1(F2.j_2.l1(F2.h_2.T(new Playlist[]{first, favorites}), destination), u.g_2.c0(null));
        // The whole list was replaced, so a full data-set change is signalled.
        notifyDataSetChanged();
    }

}
