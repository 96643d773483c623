/*
 * Shows one stored playlist as a reorderable, searchable track list inside a drawer layout, under
 * a header whose cover image sets the screen's colours. onCreate reads the playlist id, builds the
 * binding, menu and adapter, and then calls loadPlaylist, which fills the header and list and asks
 * updateCurrentTrack for a cover. Background work runs on a single-thread executor and in
 * coroutines, and hands results back through updateCover, applyTrackList and the coverCache.
 * onResume reloads the playlist when the stored copy has changed and joins the player queue's
 * listeners; onPause leaves them. The private helpers below give the activity's own names to the
 * queue, colour, store and view-model members, and define the import and file-load coroutines.
 */
package com.dormeno.app.ui

import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBindings
import com.dormeno.app.R
import app.ui.ArtworkLoader
import app.ui.PlaylistThumbTask as CoverLoadTask
import app.ui.PlaylistChangeHandler as DrawerCallback
import app.ui.PlaylistSetupJob
import app.ui.MenuItemClickHandler as FilterToggleListener
import app.ui.PlaybackReset as FinishRegistry
import app.ui.LoadState as ImportState
import app.ui.PlaylistEventHandler as ImportStateHandler
import kotlinx.coroutines.CoroutineScope
import app.ui.ActionListClickListener as ItemActionClickListener
import app.ui.QueueManager
import app.ui.PlaylistAction
import app.ui.PlaylistInsetsListener as PlaylistCallback
import app.ui.PlaylistMenuListener as PlaylistMenuAction
import app.ui.ActionDispatcher as PlaylistPlaybackListener
import app.ui.ViewerViewModel as PlaylistViewModel
import app.ui.PlaylistScrollRunnable as ScrollToPosition
import app.ui.ActivityTextWatcher as SearchWatcher
import app.ui.SortKeyComparator as ThenComparator
import app.ui.PlaylistAdapter as TrackAdapter
import app.ui.PlaylistTrackUpdater as TrackListTask
import app.ui.PlaylistItemAction as TrackMenuAction
import app.ui.RecordComparator as TrackSortComparator
import app.ui.PlaylistDragCallback as TrackTouchCallback
import app.dialog.NamedThreadFactory as BackgroundThreadFactory
import app.dialog.ThemeActivity
import app.dialog.ConnectionRegistry
import app.dialog.Playlist
import app.dialog.PlaylistStore
import app.dialog.PlaylistTrack as Track
import databinding.ActivityPlaylistBinding
import app.ui.PlaylistDrawer
import app.fs2.XFile as FileEntry
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.view.OnApplyWindowInsetsListener

/**
 * onCreate may call finish() before playlistId is assigned, so any member that can run after such
 * an early finish has to check ::playlistId.isInitialized, as onSaveInstanceState does.
 */
class PlaylistActivity : ThemeActivity() {
    companion object {
        // Read by NamedThreadFactory case 15 so this class is initialised before the "twig-pl" thread starts.
        @JvmField
        var INITIAL_STATE = 0
    }

    lateinit var binding: ActivityPlaylistBinding

    /**
     * Three ids change behaviour: "fav" loads the favourites instead of a stored playlist,
     * "temporary" drops the file, directory, backup and delete entries, and "now" labels the
     * delete entry as clear.
     */
    lateinit var playlistId: String
    /**
     * The last copy read from the store. onResume compares it with a fresh read to decide whether
     * to reload, and applyTrackList replaces it after saving a new order.
     */
    var playlist: Playlist? = null

    lateinit var adapter: TrackAdapter
    lateinit var plDrawer: PlaylistDrawer

    /**
     * Holds the key of the track whose cover was last requested, despite its name. updateCover
     * ignores any result carrying another key, so a late cover for an earlier track is dropped.
     */
    var coverPlaylistId: String? = null
    @JvmField var coverColor = 0
    /**
     * A value of 0 means there is no cover bitmap, and applyColors then falls back to
     * defaultBackgroundColor.
     */
    @JvmField var dominantColor = 0
    var itemTouchHelper: ItemTouchHelper? = null
    lateinit var searchItem: MenuItem
    var filterItem: MenuItem? = null
    var queueItem: MenuItem? = null
    var dialog: AlertDialog? = null
    /**
     * Keyed by track key. It is read and written only inside synchronized(coverCache) blocks, here
     * and in FileEntryLoadTask.
     */
    @JvmField val coverCache = HashMap<String, FileEntry>()
    /**
     * With one thread, cover loads and track-list tasks run one at a time in the order they were
     * submitted. onDestroy shuts the executor down, so later execute calls are rejected.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor(BackgroundThreadFactory(15))

    /**
     * The same instance is added in onCreate and removed in onDestroy, so the removal matches the
     * registration.
     */
    val finishListener = PlaylistAction(this, 0)
    @JvmField var colorScheme = ColorUtils.schemeFor(Color.parseColor("#1A1A1A"))

    @JvmField var searchActive = false
    @JvmField var searchQuery = ""
    @JvmField var scrollPosition = -1
    val selectedKeys = HashSet<String>()
    /**
     * The view model is created lazily. In onCreate it is first touched by the observe call after
     * loadPlaylist, and later by handlePickedFile.
     */
    val viewModel: PlaylistViewModel by lazy { PlaylistAction(this, 1).invoke() as PlaylistViewModel }
    /**
     * The launchers are registered as property initialisers, that is during construction and
     * before the activity is started, which registerForActivityResult requires.
     */
    val pickFileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PlaylistCallback(this, 1)::onActivityResult)
    val pickDirLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PlaylistCallback(this, 2)::onActivityResult)
    /**
     * The listener is added in onResume and removed in onPause, so it only hears queue events
     * while the screen is in front.
     */
    val playbackListener = PlaylistPlaybackListener(this, 2)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout without a parent. The cast below requires its root to be a
        // DrawerLayout.
        val view = layoutInflater.inflate(2131427369, null, false)
        // Fails at once with the missing resource's name if the layout lacks any view the binding
        // needs, instead of failing later on a null view.
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val root = view as DrawerLayout
        // The root view fills two of the binding's slots, the first and the fourth.
        binding = ActivityPlaylistBinding(
            root,
            requireView(2131230856),
            requireView(2131230937),
            root,
            requireView(2131230986),
            requireView(2131230987),
            requireView(2131230988),
            requireView(2131230997),
            requireView(2131231083),
            requireView(2131231146),
            requireView(2131231147),
            requireView(2131231194),
            requireView(2131231199),
            requireView(2131231308),
        )
        setContentView(binding.root)
        // On recreation the saved id comes first and the intent is the fallback; a fresh start
        // reads only the intent.
        val playlistId =
            if (savedInstanceState == null) intent.getStringExtra("playlist_id")
            else savedInstanceState.getString("playlist_id")
                ?: intent.getStringExtra("playlist_id")
        // Without an id the activity finishes and returns here, leaving playlistId, adapter and
        // plDrawer uninitialised.
        if (playlistId == null) {
            finish()
            return
        }
        this.playlistId = playlistId

        // The window draws behind transparent system bars. The listeners set just below supply the
        // padding for the root and the header.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, PlaylistCallback(this, 0))
        ViewCompat.setOnApplyWindowInsetsListener(binding.header, HeaderInsetsListener(15))
        // This colour shows until a cover bitmap arrives through updateCover.
        binding.coverImage.setBackgroundColor(defaultBackgroundColor())
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        plDrawer = PlaylistDrawer(
            this,
            binding.drawer,
            binding.drawerList,
            binding.drawerPanel,
            DrawerCallback(this, 0),
            DrawerCallback(this, 1),
        )

        FinishRegistry.listeners.add(finishListener)

        adapter = TrackAdapter(this)
        binding.trackList.layoutManager = LinearLayoutManager(this)
        binding.trackList.adapter = adapter

        val callback = TrackTouchCallback(this)
        itemTouchHelper = ItemTouchHelper(callback).also {
            it.attachToRecyclerView(binding.trackList)
        }

        // The search item is kept in searchItem so that applyColors can tint its icon. applyColors
        // therefore has to run after this point.
        binding.toolbar.menu
            .add(R.string.action_search)
            .setIcon(R.drawable.ic_search)
            .apply { setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
            .setOnMenuItemClickListener(PlaylistMenuAction(this, 5))
            .also { searchItem = it }

        binding.toolbar.menu
            .add(R.string.playing_track)
            .setOnMenuItemClickListener(PlaylistMenuAction(this, 6))

        // A temporary session gets no import, backup or delete entries. Favourites also lack the
        // delete entry, and "now" shows it as clear.
        if (playlistId != "temporary") {
            binding.toolbar.menu
                .add(R.string.action_file_picker)
                .setOnMenuItemClickListener(PlaylistMenuAction(this, 0))
            binding.toolbar.menu
                .add(R.string.action_directory_picker)
                .setOnMenuItemClickListener(PlaylistMenuAction(this, 1))

            binding.toolbar.menu
                .add(R.string.action_backup_tracks)
                .setOnMenuItemClickListener(PlaylistMenuAction(this, 2))

            if (playlistId != "fav") {
                queueItem = binding.toolbar.menu
                    .add(if (playlistId == "now") R.string.clear_playlist else R.string.delete_playlist)
                    .setOnMenuItemClickListener(PlaylistMenuAction(this, 3))
            }
        }
        binding.toolbar.menu
            .add(R.string.add_selected)
            .setOnMenuItemClickListener(PlaylistMenuAction(this, 4))

        // The checkable filter item passes itself to its listener. toggleSearch and
        // updateSelection uncheck it.
        filterItem = binding.toolbar.menu
            .add(R.string.action_only_existing)
            .apply {
                isCheckable = true
                setOnMenuItemClickListener(FilterToggleListener(this@PlaylistActivity, this))
            }

        binding.searchInput.addTextChangedListener(SearchWatcher(this, 2))

        // Without an item animator, list changes are applied without animation.
        binding.trackList.itemAnimator = null

        // Runs before loadPlaylist while dominantColor is still 0, so the first colours come from
        // defaultBackgroundColor.
        applyColors()

        // loadPlaylist may call finish() when the store has no such playlist. The observer below
        // is registered either way.
        loadPlaylist()
        viewModel.state.observe(this, Observer<Any?> { ImportStateHandler(this, 1).invoke(it) })


        // The import extra is honoured only on a fresh start and is removed after use, so the
        // picker opens once for the intent. Its boolean value chooses the directory picker over
        // the file picker.
        if (savedInstanceState == null) {
            if (intent.hasExtra("playlist_import_directory") && playlistId != "temporary") {
                val pickDir = intent.getBooleanExtra("playlist_import_directory", false)

                intent.removeExtra("playlist_import_directory")
                launchPicker(pickDir)
            }
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity.
        dialog?.dismiss()
        dialog = null

        super.onDestroy()
        FinishRegistry.listeners.remove(finishListener)
        // shutdown() still runs tasks already queued but accepts no new ones.
        executor.shutdown()
    }

    override fun onPause() {
        super.onPause()
        PlayerQueue.listeners.remove(playbackListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The check covers the case where onCreate finished before an id was set.
        if (::playlistId.isInitialized) outState.putString("playlist_id", playlistId)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()

        // The fresh read is compared with the held copy using !=. If a stored playlist has
        // vanished, null differs from the held copy, so loadPlaylist runs and finishes the
        // activity.
        val pl = if (playlistId == "fav") PlaylistStore.favorites(this)
        else PlaylistStore.load(this, playlistId)
        if (pl != playlist) loadPlaylist()
        // The adapter and the drawer are refreshed on every resume, whether or not the playlist
        // was reloaded.
        adapter.notifyDataSetChanged()
        adapter.refresh()
        plDrawer.refresh()

        // The scroll is posted so it runs after the list has laid out its rows.
        val pos = findNowPlayingIndex()
        if (pos != null) {
            binding.trackList.post(ScrollToPosition(pos, 1, this))
        }

        PlayerQueue.listeners.add(playbackListener)
    }

    /**
     * Favourites always load. Any other id that the store does not know finishes the activity and
     * returns before any view is touched.
     */
    fun loadPlaylist() {
        val pl = if (playlistId == "fav") {
            PlaylistStore.favorites(this)
        } else {
            PlaylistStore.load(this, playlistId) ?: run {
                finish()
                return
            }
        }
        playlist = pl
        binding.titleText.text = pl.name
        binding.countText.text = getString(R.string.playlist_track_count_fmt, pl.tracks.size)
        adapter.setTracks(pl.tracks)

        updateEmptyView()
        // The track list is handed to a background task, and updateCurrentTrack then queues a
        // cover load behind it on the same executor.
        executor.execute(TrackListTask(pl.tracks, this, 1))

        updateCurrentTrack()
    }

    /**
     * If the queue already plays this playlist and the tapped track's key is at queue index 3, the
     * player seeks to index 3 at 0 ms and plays. Otherwise, including when position is out of
     * range and key is null, the queue restarts from position. Either way the player screen opens
     * single-top.
     */
    fun playFromPosition(position: Int) {
        val pl = playlist ?: return
        val key = pl.tracks.getOrNull(position)?.key
        if (pl.id != PlayerQueue.playlistId || key == null) {
            PlayerQueue.play(this, pl, position)
        } else {
            val index = PlayerQueue.tracks.indexOfFirst { it.key == key }
            val controller = PlayerQueue.controller
            if (index >= 0 && controller != null) {
                controller.seekTo(index, 0, false)
                controller.setPlayWhenReady(true)
                // The music service is started only on the seek path. On the other paths the
                // queue's play call does the starting.
                ServiceLauncher.start(applicationContext)
            } else {
                PlayerQueue.play(this, pl, position)
            }
        }
        startActivity(Intent(this, MusicPlayerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    fun updateCurrentTrack() {
        // Counts as running only when the queue holds this playlist and is not empty. Otherwise
        // the cover comes from the playlist's first track.
        val running = PlayerQueue.playlistId == playlistId && PlayerQueue.tracks.isNotEmpty()
        val track = if (running) PlayerQueue.currentTrack() else playlist?.tracks?.firstOrNull()
        // Returns early when there is no track, or when that track's cover has already been
        // requested. Repeated calls for the same track therefore queue no new loads.
        if (track == null || coverPlaylistId == track.key) return
        coverPlaylistId = track.key
        val isNight =
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // When the queue is running, a cached cover for the current night mode is shown at once,
        // and a load in mode 0 is still queued. Otherwise only a load in mode 1 is queued.
        if (running) {
            CoverCache.get(track.key, isNight)?.let {
                updateCover(track.key, it.bitmap, it.color)
            }
            executor.execute(CoverLoadTask(this, track, isNight, 0))
        } else {
            executor.execute(CoverLoadTask(this, track, isNight, 1))
        }
    }

    fun updateCover(plId: String?, bitmap: Bitmap?, color: Int) {
        // Drops results for a track other than the one last requested, and any result arriving
        // while the activity is finishing.
        if (coverPlaylistId != plId || isFinishing) return

        coverColor = color
        if (bitmap != null) {
            binding.coverImage.setImageBitmap(bitmap)
            // The overlay is fully transparent, so the scrim stays hidden.
            binding.coverScrim.visibility = if (Color.alpha(0) > 0) View.VISIBLE else View.GONE

            // Each channel mixes the bitmap's dominant colour with the channels of the overlay
            // colour 0, using the overlay's alpha divided by 255 as the fraction.
            val dominant = ColorUtils.dominantColor(bitmap)
            val alpha = Color.alpha(0) / 255f
            val r = ColorUtils.blend(alpha, Color.red(dominant), Color.red(0))
            val g = ColorUtils.blend(alpha, Color.green(dominant), Color.green(0))
            val b = ColorUtils.blend(alpha, Color.blue(dominant), Color.blue(0))
            dominantColor = Color.rgb(r, g, b)
        } else {
            // With no bitmap, applyColors falls back to the default background colour.
            dominantColor = 0
        }

        applyColors()
    }

    fun applyColors() {
        // Every tint below comes from this scheme, built from the cover colour or, when that is 0,
        // from the night or day default.
        colorScheme = ColorUtils.schemeFor(dominantColor.takeIf { it != 0 } ?: defaultBackgroundColor())

        binding.titleText.setTextColor(colorScheme.primary)
        binding.countText.setTextColor(colorScheme.secondary)
        binding.emptyText.setTextColor(colorScheme.secondary)
        // mutate() gives the icon its own state, so the tint does not spread to other users of the
        // same drawable.
        binding.toolbar.navigationIcon = binding.toolbar.navigationIcon?.mutate().also {
            it?.setTint(colorScheme.secondary)
        }
        searchItem.icon = searchItem.icon?.mutate()?.also {
            it.setTint(colorScheme.primary)
        }
        // The overflow icon is reloaded from its resource on each call and then tinted.
        binding.toolbar.overflowIcon =
            AppCompatResources.getDrawable(this, R.drawable.action_overflow)?.mutate()?.also {
                it.setTint(colorScheme.primary)
            }

        // Despite its name, the value is true when the background colour is light. The bars then
        // get light appearance, meaning dark icons.
        val dark = ColorUtils.isLight(dominantColor.takeIf { it != 0 } ?: defaultBackgroundColor())
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = dark
            isAppearanceLightNavigationBars = dark
        }

        // The "colors" payload lets the adapter rebind only the colours of each row. Nothing is
        // notified when the list is empty.
        if (adapter.items.size > 0) {
            adapter.notifyItemRangeChanged(0, adapter.items.size, "colors")
        }
    }

    fun defaultBackgroundColor(): Int {
        // 0xFF1A1A1A is used in night mode and 0xFF37474F otherwise.
        return if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES
        ) 0xFF1A1A1A.toInt() else 0xFF37474F.toInt()
    }

    fun handlePickedFile(result: Intent?, isDirectory: Boolean) {
        // A result without scheme or path extras is ignored. The name extra is optional.
        if (result == null) return
        val scheme = result.getStringExtra("picked_scheme") ?: return
        val path = result.getStringExtra("picked_path") ?: return
        val tag = result.getStringExtra("picked_name")
        val vm = viewModel
        val entry = FileEntry(scheme, path, isDirectory, 0L, 0L, true, true, tag)
        // Starts an import only when none is running.
        val job = vm.importJob
        // A pick made while an earlier import is still active is dropped without notice.
        if (job == null || !job.isActive) {
            val application = vm.getApplication<Application>()
            vm.state.value = ImportState(0, null, null, null, 28)
            // The job runs in viewModelScope and is stored on the view model, where the next pick
            // checks it.
            vm.importJob = vm.viewModelScope.launch(
                block = ImportTask(vm, application, playlistId, isDirectory, entry, null)
            )
        }
    }

    fun launchPicker(directory: Boolean) {
        // The directory picker asks for a directory and does not require it to be writable. The
        // file picker sends only the title and the return-path flag.
        if (directory) pickDirLauncher.launch(
            Intent(this, PickerActivity::class.java)
                .putExtra("title", getString(R.string.action_directory_picker))
                .putExtra("return_path", true)
                .putExtra("pick_dir", true)
                .putExtra("require_writable_dir", false)
        ) else pickFileLauncher.launch(
            Intent(this, PickerActivity::class.java)
                .putExtra("title", getString(R.string.action_file_picker))
                .putExtra("return_path", true)
        )
    }

    fun toggleSearch() {
        // The call flips visibility. Showing the field clears the search and filter flags and
        // raises the keyboard; hiding it empties the text and lowers the keyboard.
        val show = !binding.searchInput.isVisible
        binding.searchInput.isVisible = show
        if (show) {
            searchActive = false
            filterItem?.isChecked = false
            binding.searchInput.requestFocus()
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT)
        } else {
            binding.searchInput.text.clear()
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
        }
        // In both cases the adapter is reset from the full playlist.
        adapter.setTracks(playlist?.tracks ?: emptyList<Track>())
    }

    fun applyTrackList(tracks: List<Track>) {
        val pl = playlist ?: return
        // If the key order is unchanged, the list is only re-set and nothing is saved.
        if (tracks.map { it.key } == pl.tracks.map { it.key }) {
            adapter.setTracks(pl.tracks)
            return
        }

        val db = PlaylistStore.INSTANCE
        // The merge starts from the stored playlist, or from the held copy if the store has none.
        val base = PlaylistStore.load(this, playlistId) ?: pl
        val currentTracks = base.tracks.associateBy { it.key }

        // Example: stored [A,B,C] and an incoming order [C,A,B] save [C,A,B] built from the stored
        // track objects. A key the store lacks keeps the incoming track, and for duplicate keys
        // the last stored track wins.
        val updatedTracks = tracks.map {
            currentTracks[it.key] ?: it
        }

        val updatedPlaylist = base.copy(tracks = updatedTracks)
        db.save(this, updatedPlaylist)
        playlist = updatedPlaylist
        // The new order is also pushed into the player queue, so playback follows it.
        PlayerQueue.update(updatedPlaylist)
        adapter.setTracks(updatedPlaylist.tracks)
    }

    fun updateEmptyView() {
        binding.emptyText.isVisible = adapter.items.size == 0
    }

    fun updateSelection(
        pl: Playlist,
        tag: Int,
    ) {
        val tracks = pl.tracks
        // Three ThenComparator layers wrap TrackSortComparator, each with the same tag and levels
        // 0, 1 and 2.
        val comparator = ThenComparator(
            ThenComparator(ThenComparator(TrackSortComparator(tag), tag, 0), tag, 1),
            tag,
            2,
        )
        // Ties are broken by original index. For example, tracks at indices 2 and 5 that compare
        // equal keep 2 before 5.
        val updatedTracks = tracks.withIndex()
            .sortedWith(IndexedComparator(8, comparator))
            .map { it.value }

        searchActive = false
        filterItem?.isChecked = false

        // The sorted order is saved through applyTrackList unless its keys match the current
        // order.
        applyTrackList(updatedTracks)
    }

    fun findNowPlayingIndex(): Int? {
        if (PlayerQueue.playlistId == playlistId && PlayerQueue.tracks.isNotEmpty()) {
            val key = PlayerQueue.currentTrack()?.key
            if (key != null) {
                // The index is looked up in the adapter's shown items, not in the playlist, so it
                // stays null when filtering hides the playing track.
                val i = adapter.items.indexOfFirst { (it as Track).key == key }
                return if (i >= 0) i else null
            }
        }
        return null
    }

    fun loadCoverFor(track: Track, callback: (FileEntry) -> Unit) {
        // A cache hit calls callback synchronously on the caller's thread.
        synchronized(coverCache) { coverCache[track.key] }?.let {
            callback.invoke(it)
            return
        }
        // A miss launches in lifecycleScope, so the load is cancelled with the activity. The
        // callback may never run if the track has no file.
        lifecycleScope.launch(block = FileEntryLoadTask(callback, this@PlaylistActivity, track, null))
    }

    fun showTrackMenu(track: Track) {
        // Labels and actions are kept in one list, so the index of the clicked label selects the
        // matching action in ItemActionClickListener.
        val items = ArrayList<Pair<String, TrackMenuAction>>().apply {
            add(Pair(
                getString(R.string.properties),
                TrackMenuAction(this@PlaylistActivity, track, 0)))
            add(Pair(
                getString(R.string.action_to_queue),
                TrackMenuAction(this@PlaylistActivity, track, 1)))
            // Remote tracks get no playlist entry and, further down, no like entry.
            if (!track.isRemote) add(Pair(
                getString(R.string.action_playlist),
                TrackMenuAction(this@PlaylistActivity, track, 2)))
            add(Pair(
                getString(R.string.action_share),
                TrackMenuAction(this@PlaylistActivity, track, 3)))
            // Local tracks always get an external link. Connection tracks get one only when their
            // saved connection is found and is not a media server; other types never do.
            val hasExternalLink = when (track.type) {
                "local" -> true
                "conn" -> Connections.find(this@PlaylistActivity, track.connectionId)
                    ?.let { !it.isOffline } ?: false
                else -> false
            }
            if (hasExternalLink) add(Pair(
                getString(R.string.action_external_link),
                TrackMenuAction(this@PlaylistActivity, track, 4)))
            val likeOptionString =
                PlaylistStore.isFavorite(this@PlaylistActivity, track.key)
                    .let { isLiked ->
                        if (isLiked) R.string.action_unlike_track
                        else R.string.action_like_track
                    }.let(
                        ::getString)
            if (!track.isRemote) add(Pair(
                likeOptionString,
                TrackMenuAction(this@PlaylistActivity, track, 5)))
            add(Pair(
                getString(R.string.action_remove),
                TrackMenuAction(this@PlaylistActivity, track, 6)))
        }
        AlertDialog.Builder(this).run {
            setItems(
                items.map { it.first }.toTypedArray(),
                ItemActionClickListener(2, items),
            )
            show()
        }
    }
}

// The activity's names for the program's queue (app.ui.QueueManager): each member hands on to it.
private object PlayerQueue {
    /**
     * Each member reads QueueManager again on every access.
     */
    val listeners get() = QueueManager.listeners
    val playlistId: String get() = QueueManager.queueId
    @Suppress("UNCHECKED_CAST")
    val tracks: List<Track> get() = (QueueManager.entries as? List<Track>) ?: emptyList()
    /**
     * A new wrapper is created on each access, and the value is null when no player exists.
     */
    val controller: PlayerControl? get() = QueueManager.player?.let { PlayerControl(it) }

    fun play(context: android.content.Context, playlist: Playlist, position: Int) =
        QueueManager.playPlaylist(context, playlist, position, 0)

    fun currentTrack(): Track? = QueueManager.currentEntry()

    fun update(playlist: Playlist) = QueueManager.updateQueue(playlist)
}

/** The queue's player as the activity drives it: a seek within the queue, then play. */
private class PlayerControl(val player: androidx.media3.exoplayer.ExoPlayer) {
    /**
     * The reset flag is ignored. The call seeks to the queue item at index, at positionMs.
     */
    fun seekTo(index: Int, positionMs: Long, @Suppress("UNUSED_PARAMETER") reset: Boolean) = player.seekTo(index, positionMs)
    fun setPlayWhenReady(play: Boolean) { player.playWhenReady = play }
}

// The activity's names for the color helpers of app.ui.AppHelpers.
private object ColorUtils {
    fun schemeFor(color: Int): app.ui.Palette = app.ui.AppHelpers.buildAccentPalette(color)
    fun dominantColor(bitmap: Bitmap): Int = app.ui.ArtworkLoader.dominantColor(bitmap)
    fun blend(fraction: Float, from: Int, to: Int): Int = app.ui.AppHelpers.blend(fraction, from, to)
    fun isLight(color: Int): Boolean = app.ui.AppHelpers.isLightColor(color)
}

// Starts the music service after a seek within the running queue.
private object ServiceLauncher {
    fun start(context: android.content.Context) = app.ui.UiHelpers.startMusicService(context)
}

// A track's identity and source, under the activity's names for PlaylistTrack's members.
private val Track.key: String get() = buildKey()
private val Track.type: String get() = kind
private val Track.connectionId: String? get() = connLabel
/** Tracks of a temporary session (a remote share) get no playlist or like entries. */
private val Track.isRemote: Boolean get() = isTemporary

/** Playlist.copy with only the tracks replaced. */
private fun Playlist.copy(tracks: List<Track>): Playlist = Playlist(id, name, tracks, lastIndex, lastPosMs)

/**
 * The adapter receives tracks through filterItems, not as a plain replacement.
 */
private fun TrackAdapter.setTracks(tracks: List<Track>) = filterItems(tracks)
private fun TrackAdapter.refresh() = refreshSelection()

private fun PlaylistStore.save(context: android.content.Context, playlist: Playlist) = PlaylistStore.save(context, playlist)

/** The import state the screen observes and the running import job, under the activity's names. */
@Suppress("UNCHECKED_CAST")
private val PlaylistViewModel.state: androidx.lifecycle.MutableLiveData<Any?>
    get() = uiState as androidx.lifecycle.MutableLiveData<Any?>
/**
 * handlePickedFile reads this to decide whether an import is still active.
 */
private var PlaylistViewModel.importJob: kotlinx.coroutines.Job?
    get() = settings
    set(value) { settings = value }

/** The themed cover ArtworkLoader caches per track key and night mode. */
private object CoverCache {
    /**
     * Returns null when nothing is cached for that key and night mode.
     */
    fun get(key: String, isNight: Boolean): app.ui.ThemeSnapshot? = ArtworkLoader.instance.getCached(key, isNight)
}

// The cover bitmap and colour the screen shows (as CallbackLambda case 17 hands them to updateCover).
private val app.ui.ThemeSnapshot.bitmap: Bitmap? get() = blur
private val app.ui.ThemeSnapshot.color: Int get() = accent

// A media server (jellyfin/emby) connection has no file location to open, so its tracks get no
// external link (as MusicPlayerLongClickListener reveals only non-media-server files).
private val app.dialog.SavedConnection.isOffline: Boolean get() = isMediaServer()

/** A connection track's saved connection, found by the label the track carries. */
private object Connections {
    // A null label gives null without any lookup.
    fun find(context: android.content.Context, label: String?): app.dialog.SavedConnection? =
        label?.let { ConnectionRegistry.findSaved(context, it) }
}

/**
 * Builds the track's media file off the main thread (PlaylistSetupJob), caches it in coverCache and
 * hands it to [callback]; a track without a file calls nothing.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
private fun FileEntryLoadTask(
    callback: (FileEntry) -> Unit,
    activity: PlaylistActivity,
    track: Track,
    continuation: Any?,
): suspend CoroutineScope.() -> Unit = {
    val file = withContext(
        kotlinx.coroutines.Dispatchers.IO,
        PlaylistSetupJob(activity, track, null) as suspend CoroutineScope.() -> FileEntry?,
    )
    if (file != null) {
        // The file is cached before the callback runs, so later loadCoverFor calls for this key
        // answer without launching a coroutine.
        synchronized(activity.coverCache) { activity.coverCache[track.key] = file }
        callback.invoke(file)
    }
}

/**
 * Imports a picked file or directory into the playlist: a directory is walked for media files, a
 * file is read as a playlist (listMediaEntries), and the tracks found are appended to the stored
 * playlist. The state then carries the number added, or the error; a cancelled import ends quietly.
 */
@Suppress("UNUSED_PARAMETER")
private fun ImportTask(
    vm: PlaylistViewModel,
    application: Application,
    playlistId: String,
    isDirectory: Boolean,
    entry: FileEntry,
    continuation: Any?,
): suspend CoroutineScope.() -> Unit = {
    val result = try {
        // Only the listing runs on the view model's IO dispatcher. The store write and the state
        // update run on the coroutine's own dispatcher.
        val tracks = withContext(vm.ioDispatcher) {
            app.ui.listMediaEntries(this, application, entry, vm, isDirectory)
        }
        PlaylistStore.INSTANCE.addTracks(application, playlistId, tracks)
        // On success the count appears twice, once as the first field and once as the third, with
        // flag value 1.
        ImportState(tracks.size, entry.path, tracks.size, null, 1)
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Cancellation is rethrown, so a cancelled import leaves the state untouched.
        throw e
    } catch (e: Exception) {
        // On failure the message is used, or toString() when there is none, and the flag value is
        // 1 or 8, that is 9.
        ImportState(0, entry.path, null, e.message ?: e.toString(), 1 or 8)
    }
    vm.state.value = result
}

/** Orders indexed tracks by [comparator]; equal tracks keep their original order (by index). */
private class IndexedComparator(
    @Suppress("unused") val kind: Int,
    val comparator: Comparator<Any?>,
) : Comparator<IndexedValue<Track>> {
    override fun compare(a: IndexedValue<Track>, b: IndexedValue<Track>): Int {
        val c = comparator.compare(a, b)
        // A non-zero result from the wrapped comparator decides the order. Only ties fall back to
        // the index, which makes the sort stable.
        return if (c != 0) c else a.index.compareTo(b.index)
    }
}

/** Pads the header below the status bar; the insets pass on unchanged. */
private class HeaderInsetsListener(@Suppress("unused") val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
        // Only the top padding is replaced, by the status bar's height. The insets are returned
        // unchanged so views further down still receive them.
        val top = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.statusBars()).top
        v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
        return insets
    }
}
