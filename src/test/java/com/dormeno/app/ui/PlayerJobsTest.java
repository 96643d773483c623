/*
 * Robolectric tests for the media screens: the video player with its subtitles and its .m2ts
 * input, the music player, playlists (open, save from the queue, create, import, reorder, export)
 * and the music notification's like action. The main looper runs in PAUSED mode, so each wait
 * passes TICK to move the clock while it polls, and the players' timers and posted results can
 * arrive. Input files are written under the app's files dir by file(). Results are read back
 * through PlaylistStore, QueueManager, the shadows and the cache dir.
 */
package com.dormeno.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.Playlist;
import app.dialog.PlaylistStore;
import app.dialog.PlaylistTrack;
import app.ui.PlaylistDragCallback;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayerJobsTest {

    /**
     * Runs before every test, so that each one starts from FreshProcess's reset state.
     */
    @Before
    public void setUp() throws Exception {
        // Import writes through the view model's Application: it must be this test's one.
        com.dormeno.app.FreshProcess.reset();
    }

    /** The players run on timers: each wait round moves the main looper's clock on by this many ms. */
    private static final long TICK = 25;

    /**
     * Creates dir under the app's files dir if needed, and writes text as UTF-8, replacing any
     * earlier file of that name.
     */
    private static File file(String dir, String name, String text) throws Exception {
        File d = new File(RuntimeEnvironment.getApplication().getFilesDir(), dir);
        d.mkdirs();
        File f = new File(d, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Depth-first search of the view tree: returns the first EditText found, or null when there is
     * none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** Job 47: a video opens in the player with its file as media item, a .srt beside it shows, and the subtitle list switches to the other one. */
    @Test
    public void playerOpensVideoAndShowsExternalSubtitle() throws Exception {
        File video = file("media", "movie.mp4", "not really a video");
        // Both subtitle files sit beside the video, and each shows one line for the first ten
        // minutes.
        file("media", "movie.srt", "1\n00:00:00,000 --> 00:10:00,000\nHello subtitle\n");
        file("media", "movie.en.srt", "1\n00:00:00,000 --> 00:10:00,000\nSecond subtitle\n");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class)
                .putExtra("scheme", "file").putExtra("path", video.getAbsolutePath())
                .putExtra("name", video.getName()).putExtra("size", video.length());
        MediaPlayerActivity a = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        assertEquals("movie.mp4", a.binding.toolbar.getTitle().toString());
        // The SurfaceHolder callback is called directly with the binding's holder, as a device
        // would once the surface exists.
        a.surfaceCreated(a.binding.surface.getHolder());
        waitUntil("the media item", TICK, () -> a.getPlayer() != null && a.getPlayer().getCurrentMediaItem() != null);
        assertEquals(Uri.fromFile(video), a.getPlayer().getCurrentMediaItem().localConfiguration.uri);
        waitUntil("a subtitle", TICK, () -> a.binding.subtitleText.getText().length() > 0);
        // The test does not fix which subtitle shows first; whichever it is, the file to switch to
        // is the other one.
        String other = a.binding.subtitleText.getText().toString().equals("Hello subtitle") ? "movie.en.srt" : "movie.srt";
        // btn_audio opens the subtitle list (MediaPlayerClickListener 1): off, then the files by name.
        a.binding.btnAudio.performClick();
        android.widget.ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // Every row whose text equals the other file's name is clicked through the ListView
            // shadow.
            if (other.equals(choices.getAdapter().getItem(i).toString())) shadowOf(choices).performItemClick(i);
        }
        String expected = other.equals("movie.srt") ? "Hello subtitle" : "Second subtitle";
        waitUntil("the other subtitle", TICK, () -> expected.equals(a.binding.subtitleText.getText().toString()));
    }

    /** Opens the player on a .m2ts file of the given bytes and waits until it lists the stream's tracks or fails. */
    private static MediaPlayerActivity playM2ts(byte[] data) throws Exception {
        // The file is created empty and then overwritten with the raw bytes, which file() cannot
        // write as text.
        File clip = file("media", "clip.m2ts", "");
        Files.write(clip.toPath(), data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class)
                .putExtra("scheme", "file").putExtra("path", clip.getAbsolutePath())
                .putExtra("name", clip.getName()).putExtra("size", clip.length());
        MediaPlayerActivity a = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        a.surfaceCreated(a.binding.surface.getHolder());
        // The wait ends on an error as well, so a failed stream shows up as the assertion below
        // and not as a timeout.
        waitUntil("the stream's track", TICK, () -> a.getPlayer() != null && (a.getPlayer().getPlayerError() != null || !a.getPlayer().getCurrentTracks().getGroups().isEmpty()));
        assertEquals(null, a.getPlayer().getPlayerError());
        return a;
    }

    /** Job 47: a Blu-ray .m2ts (192-byte packets) opens through the player's TS extractor, which finds its PMT's stream. */
    @Test
    public void playerReadsM2tsStream() throws Exception {
        byte[] pat = {0x00, (byte) 0xB0, 13, 0x00, 0x01, (byte) 0xC1, 0, 0, 0x00, 0x01, (byte) 0xE0, 0x20};
        byte[] pmt = {0x02, (byte) 0xB0, 18, 0x00, 0x01, (byte) 0xC1, 0, 0, (byte) 0xE1, 0x00, (byte) 0xF0, 0, 0x15, (byte) 0xE1, 0x01, (byte) 0xF0, 0};
        // Ten 192-byte packets, all bytes 0xFF to start with.
        byte[] data = new byte[192 * 10];
        java.util.Arrays.fill(data, (byte) 0xFF);
        for (int i = 0; i < 10; i++) {
            // at is where the 188-byte packet begins, after the packet's 4-byte prefix: packet 1
            // gives 192 + 4 = 196.
            int at = i * 192 + 4;
            byte[] section = i == 0 ? pat : i == 1 ? pmt : null;
            // The 4-byte prefix before each packet is zeroed.
            data[at - 4] = data[at - 3] = data[at - 2] = data[at - 1] = 0;
            data[at] = 0x47;
            // Packets 0 and 1 get the header values for the pat and pmt sections; the other eight
            // get the filler values and keep their 0xFF payload.
            data[at + 1] = (byte) (section == null ? 0x1F : 0x40);
            data[at + 2] = (byte) (section == null ? 0xFF : i == 0 ? 0x00 : 0x20);
            data[at + 3] = 0x10;
            if (section == null) continue;
            // The byte before each section is set to 0, and the section is copied right after it.
            data[at + 4] = 0;
            System.arraycopy(section, 0, data, at + 5, section.length);
            // CRC-32 over the section, started from 0xFFFFFFFF, and written big-endian after it:
            // for b = 0 the shift is 24, giving the top byte.
            int crc = androidx.media3.common.util.Util.crc32(section, 0, section.length, 0xFFFFFFFF);
            for (int b = 0; b < 4; b++) data[at + 5 + section.length + b] = (byte) (crc >>> (24 - 8 * b));
        }
        // The first listed track's sample MIME type must be the one the PMT's stream maps to.
        assertEquals("application/id3", playM2ts(data).getPlayer().getCurrentTracks().getGroups().get(0).getMediaTrackGroup().getFormat(0).sampleMimeType);
    }

    /** Job 47: a .m2ts without 192-byte packets goes to the extractor registry, whose AVI extractor reads through the tracking output: its MP3 stream is listed. */
    @Test
    public void playerReadsAviInM2tsThroughRegistry() throws Exception {
        // RIFF sizes are little-endian, hence the byte order. The 256-byte buffer is larger than
        // the 202 bytes written.
        java.nio.ByteBuffer avi = java.nio.ByteBuffer.allocate(256).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The hdrl list size 4 + 64 + 12 + 64 + 26 = 170 counts "hdrl", the 64-byte avih chunk,
        // the strl list's 12-byte head, and its 64-byte strh and 26-byte strf chunks.
        avi.put("RIFF".getBytes()).putInt(0).put("AVI LIST".getBytes()).putInt(4 + 64 + 12 + 64 + 26).put("hdrlavih".getBytes()).putInt(56)
                .putInt(40000).putInt(0).putInt(0).putInt(0).putInt(1).putInt(0).putInt(1).putInt(0).putInt(16).putInt(16).put(new byte[16]);
        // The strl list size 4 + 64 + 26 = 94 counts "strl" and its two chunks.
        avi.put("LIST".getBytes()).putInt(4 + 64 + 26).put("strlstrh".getBytes()).putInt(56).put("auds".getBytes()).putInt(0).putInt(0).putInt(0).putInt(0)
                .putInt(1152).putInt(44100).putInt(0).putInt(1).putInt(0).putInt(0).putInt(0).put(new byte[8]);
        avi.put("strf".getBytes()).putInt(18).putShort((short) 0x55).putShort((short) 2).putInt(44100).putInt(16000).putShort((short) 1).putShort((short) 0).putShort((short) 0);
        avi.put("LIST".getBytes()).putInt(4).put("movi".getBytes());
        // The RIFF size at offset 4 is patched last: everything after the first 8 bytes, 202 - 8 =
        // 194.
        avi.putInt(4, avi.position() - 8);
        // Only the bytes written, up to position, are handed to the player.
        assertEquals("audio/mpeg", playM2ts(java.util.Arrays.copyOf(avi.array(), avi.position())).getPlayer().getCurrentTracks().getGroups().get(0).getMediaTrackGroup().getFormat(0).sampleMimeType);
    }

    /** Job 50: while a track of the playlist plays (its cover, without artwork, cached), the playlist opens again; job 70: the player reveals the track. */
    @Test
    public void playlistOpensWhileItsMusicPlays() throws Exception {
        // As on a device, a file that is no picture decodes to nothing: the track has no cover.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The .mp3 holds text, so no cover can be decoded from it.
        File song = file("music", "song.mp3", "not really audio");
        PlaylistTrack track = new PlaylistTrack("local", song.getPath(), "", song.length(), song.lastModified(),
                null, null, null, 0, 0, 0L, 0, 0, "song.mp3", null, 24544);
        // The playlist is stored directly, with id "road" and title "Road", before any screen
        // opens.
        PlaylistStore.save(RuntimeEnvironment.getApplication(), new Playlist("road", "Road", java.util.List.of(track), 0, 0L));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class).putExtra("playlist_id", "road");
        // visible() attaches the activity's window, so that the RecyclerView lays out rows that
        // can be found by position.
        PlaylistActivity first = Robolectric.buildActivity(PlaylistActivity.class, start).setup().visible().get();
        RecyclerView list = first.binding.trackList;
        waitUntil("the track row", TICK, () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Taken from the shadow without being run; it is built further down as the music player.
        Intent player = shadowOf(first).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The track row's tap must have made "road" the queue, with a current entry.
        waitUntil("the playlist queued", TICK, () -> "road".equals(app.ui.QueueManager.queueId) && app.ui.QueueManager.currentEntry() != null);
        // Job 48: the track's waveform is read from the disk cache, under the MD5 of name:size:lastModified.
        app.fs2.XFile item = app.ui.QueueManager.currentMediaItem();
        byte[] wave = new byte[240];
        java.util.Arrays.fill(wave, (byte) 7);
        File waves = new File(RuntimeEnvironment.getApplication().getCacheDir(), "waves2");
        waves.mkdirs();
        // The cache file name is the MD5 of "name:size:lastModified" as 32 hex digits; %032x keeps
        // the leading zeros the BigInteger drops.
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest((item.getName() + ":" + item.size + ":" + item.lastModified).getBytes(StandardCharsets.UTF_8));
        Files.write(new File(waves, String.format("%032x", new java.math.BigInteger(1, digest))).toPath(), wave);
        MusicPlayerActivity music = Robolectric.buildActivity(MusicPlayerActivity.class, player).setup().get();
        // The player must show exactly the 240 bytes written to the cache, which proves it read
        // the cache and not the file.
        waitUntil("the cached waveform", TICK, () -> java.util.Arrays.equals(wave, music.binding.waveformView.waveform));
        // Job 70: the player's "show in folder" opens the browser at the track's folder, pointing at the track.
        music.binding.optionsButton.performClick();
        android.widget.ListView actions = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the options entry whose label is that string resource, comparing its text with
        // each row.
        for (int i = 0; i < actions.getCount(); i++) if (music.getString(2131624624).contentEquals((CharSequence) actions.getItemAtPosition(i))) actions.performItemClick(null, i, i);
        Intent reveal = shadowOf(music).getNextStartedActivity();
        assertEquals(song.getParent(), reveal.getStringExtra("reveal_path"));
        assertEquals(song.getPath(), reveal.getStringExtra("reveal_file"));
        // The player caches the track's (empty) cover under the day theme's key, which the playlist reads.
        waitUntil("the cover cached", TICK, () -> app.ui.ArtworkLoader.instance.getCached(track.buildKey(), false) != null);
        // Opening the playlist again while the cover is cached must show its title.
        PlaylistActivity again = Robolectric.buildActivity(PlaylistActivity.class, start).setup().visible().get();
        assertEquals("Road", again.binding.titleText.getText().toString());
    }

    /** Job 50: the play queue's "Save as playlist" stores the queue's tracks as a playlist under the typed name. */
    @Test
    public void queueSavedAsPlaylist() throws Exception {
        File song = file("music", "queued.mp3", "q");
        PlaylistTrack track = new PlaylistTrack("local", song.getPath(), "", song.length(), song.lastModified(),
                null, null, null, 0, 0, 0L, 0, 0, "queued.mp3", null, 24544);
        // The one track is given to MediaStore.createNamedPlaylist under the name "Queue" before
        // the "now" playlist screen opens.
        app.dialog.MediaStore.INSTANCE.createNamedPlaylist(RuntimeEnvironment.getApplication(), "Queue", java.util.List.of(track));
        PlaylistActivity a = Robolectric.buildActivity(PlaylistActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class)
                .putExtra("playlist_id", "now")).setup().visible().get();
        android.view.Menu menu = a.binding.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Menu items are found by title and run through MenuBuilder, as a tap on them would.
            if ("Save as playlist".contentEquals(menu.getItem(i).getTitle())) ((androidx.appcompat.view.menu.MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The name dialog's first EditText gets "Keepers" before the positive button is tapped.
        editText(dialog.getWindow().getDecorView()).setText("Keepers");
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("Keepers saved", TICK, () -> PlaylistStore.load(a).stream().anyMatch(p -> "Keepers".equals(((Playlist) p).name)));
        Playlist kept = null;
        // When more than one playlist is called Keepers, the last one loaded is checked.
        for (Object p : PlaylistStore.load(a)) if ("Keepers".equals(((Playlist) p).name)) kept = (Playlist) p;
        assertEquals("queued.mp3", ((PlaylistTrack) kept.tracks.get(0)).getDisplayName());
    }

    /** Job 50: a playlist is created in the drawer, fills from a picked folder, is reordered and exported as M3U8. */
    @Test
    public void playlistCreateImportReorderExport() throws Exception {
        File music = file("music", "a.mp3", "a");
        file("music", "b.mp3", "b");
        // export is a sibling of the music folder, both under the app's files dir.
        File out = new File(music.getParentFile().getParentFile(), "export");
        out.mkdirs();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class).putExtra("playlist_id", "fav");
        PlaylistActivity fav = Robolectric.buildActivity(PlaylistActivity.class, start).setup().visible().get();
        fav.binding.drawer.openDrawer(android.view.Gravity.START);
        RecyclerView drawerList = fav.binding.drawerList;
        // The create row is the drawer list's last row.
        int createRow = drawerList.getAdapter().getItemCount() - 1;
        waitUntil("the create row", TICK, () -> drawerList.findViewHolderForAdapterPosition(createRow) != null);
        drawerList.findViewHolderForAdapterPosition(createRow).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("Road trip");
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("Road trip saved", TICK, () -> PlaylistStore.load(fav).stream().anyMatch(p -> "Road trip".equals(((Playlist) p).name)));
        String id = null;
        // The new playlist's id is looked up by its name, since the dialog set only the name.
        for (Object p : PlaylistStore.load(fav)) if ("Road trip".equals(((Playlist) p).name)) id = ((Playlist) p).id;
        assertNotNull(id);

        // Cancel in the import's progress dialog stops the import and closes the dialog.
        PlaylistActivity cancelled = Robolectric.buildActivity(PlaylistActivity.class, new Intent(fav, PlaylistActivity.class)
                .putExtra("playlist_id", id).putExtra("playlist_import_directory", true)).setup().visible().get();
        androidx.appcompat.app.AlertDialog progress;
        // The import's walk starts by reading the saved connections (getSharedPreferences, which locks ContextImpl.class): held
        // here, the walk of two files is still running when the tap is posted, as a long import is (a busy machine could end it first).
        synchronized (Class.forName("android.app.ContextImpl")) {
            // The picker's result starts the import, and Cancel is tapped while the lock still
            // holds the walk back.
            shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putExtra("picked_scheme", "file").putExtra("picked_path", music.getParent()));
            progress = cancelled.getDialog();
            progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // The import's settings must report completion before its result is checked.
        waitUntil("the import ended", TICK, () -> cancelled.getViewModel().settings.isCompleted());
        assertTrue(PlaylistStore.load(cancelled, id).tracks.isEmpty());
        // The progress dialog is closed and the screen keeps no dialog.
        assertTrue(!progress.isShowing() && cancelled.getDialog() == null);

        // A second import without the lock runs to its end, adding both files.
        PlaylistActivity a = Robolectric.buildActivity(PlaylistActivity.class, new Intent(fav, PlaylistActivity.class)
                .putExtra("playlist_id", id).putExtra("playlist_import_directory", true)).setup().visible().get();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("picked_scheme", "file").putExtra("picked_path", music.getParent()));
        waitUntil("the imported tracks", TICK, () -> a.adapter.items.size() == 2);

        ((androidx.appcompat.view.menu.MenuBuilder) a.binding.toolbar.getMenu()).performItemAction(a.getFilterItem(), 0);
        RecyclerView list = a.binding.trackList;
        waitUntil("the second track row", TICK, () -> list.findViewHolderForAdapterPosition(1) != null);
        // Moving row 0 onto row 1 and ending the drag puts b.mp3 first; the saved playlist is then
        // read back from PlaylistStore.
        PlaylistDragCallback drag = new PlaylistDragCallback(a);
        drag.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        drag.clearView(list, list.findViewHolderForAdapterPosition(0));
        Playlist saved = PlaylistStore.load(a, id);
        assertEquals("b.mp3", ((PlaylistTrack) saved.tracks.get(0)).getDisplayName());

        // Export asks for a folder through a started picker, whose result is given here as the
        // export folder.
        a.plDrawer.exportPlaylist(saved);
        Intent exportPicker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(exportPicker, Activity.RESULT_OK, new Intent()
                .putExtra("picked_scheme", "file").putExtra("picked_path", out.getPath()));
        // The file is named after the playlist, "Road trip.m3u8".
        File m3u8 = new File(out, "Road trip.m3u8");
        waitUntil("the exported playlist", TICK, m3u8::exists);
        String text = new String(Files.readAllBytes(m3u8.toPath()), StandardCharsets.UTF_8);
        // b.mp3 must appear, and come before a.mp3, in the order left by the drag.
        assertTrue(text, text.indexOf("b.mp3") >= 0 && text.indexOf("b.mp3") < text.indexOf("a.mp3"));
    }

    /** Job 50: a playlist's row menu "Export as M3U8" opens the picker for a folder; its Select writes the playlist there, paths relative to it. */
    @Test
    public void playlistExportPicksFolder() throws Exception {
        File storage = com.dormeno.app.FreshProcess.sdcard();
        File tunes = new File(storage, "Tunes");
        File target = new File(storage, "Export8");
        tunes.mkdirs();
        target.mkdirs();
        java.util.List<PlaylistTrack> tracks = new java.util.ArrayList<>();
        for (String name : new String[]{"a side.mp3", "b side.mp3", "c side.mp3"}) {
            File song = new File(tunes, name);
            Files.write(song.toPath(), name.getBytes(StandardCharsets.UTF_8));
            tracks.add(new PlaylistTrack("local", song.getPath(), "", song.length(), song.lastModified(),
                    null, null, null, 0, 0, 0L, 0, 0, name, null, 24544));
        }
        // Three tracks in Tunes are stored as playlist "bar", shown as Bar Mix in the drawer.
        PlaylistStore.save(RuntimeEnvironment.getApplication(), new Playlist("bar", "Bar Mix", tracks, 0, 0L));
        PlaylistActivity a = Robolectric.buildActivity(PlaylistActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class)
                .putExtra("playlist_id", "fav")).setup().visible().get();
        a.binding.drawer.openDrawer(android.view.Gravity.START);
        RecyclerView drawerList = a.binding.drawerList;
        // Polls the drawer's laid-out rows for one with the text "Bar Mix", and returns the row
        // itself.
        View row = com.dormeno.app.FreshProcess.waitFor("the Bar Mix row", TICK, () -> {
            for (int i = 0; i < drawerList.getChildCount(); i++) {
                java.util.ArrayList<View> found = new java.util.ArrayList<>();
                drawerList.getChildAt(i).findViewsWithText(found, "Bar Mix", View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) return drawerList.getChildAt(i);
            }
            return null;
        }, java.util.Objects::nonNull);
        // A long press on the row opens its action list.
        row.performLongClick();
        android.widget.ListView actions = ((androidx.appcompat.app.AlertDialog) com.dormeno.app.FreshProcess.shownDialog()).getListView();
        for (int i = 0; i < actions.getCount(); i++) if ("Export as M3U8".contentEquals((CharSequence) actions.getItemAtPosition(i))) actions.performItemClick(null, i, i);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker intent the screen started is built here as a real PickerActivity, since the
        // shadow only records it.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick).setup().get();
        app.ui.BrowserFragment pane = picker.getBrowserFragment();
        com.dormeno.app.FreshProcess.waitForRoots(pane);
        // Tapping storage and then Export8 leaves the picker inside the target folder.
        for (File dir : new File[]{storage, target}) {
            app.ui.TreeItem item = com.dormeno.app.FreshProcess.waitFor("row " + dir, () -> {
                for (Object node : pane.adapter.getCurrentList()) {
                    if (node instanceof app.ui.FileNode && ((app.ui.FileNode) node).file.path.equals(dir.getPath())) return (app.ui.TreeItem) node;
                }
                return null;
            }, java.util.Objects::nonNull);
            com.dormeno.app.FreshProcess.tapRow(pane, item.getKey());
            com.dormeno.app.FreshProcess.waitForFolder(pane, dir);
        }
        assertTrue("select shown", picker.getBinding().selectButton.getVisibility() == View.VISIBLE);
        picker.getBinding().selectButton.performClick();
        assertTrue("picker finished", picker.isFinishing());
        // The picker's result code and intent are handed back to the playlist screen, as the
        // finished picker would.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        File m3u8 = new File(target, "Bar Mix.m3u8");
        waitUntil("Bar Mix.m3u8 written", TICK, m3u8::exists);
        String text = new String(Files.readAllBytes(m3u8.toPath()), StandardCharsets.UTF_8);
        // Export8 and Tunes are siblings under storage, so each track path takes one ".." step and
        // keeps its spaces.
        assertTrue(text, text.startsWith("#EXTM3U") && text.contains("../Tunes/a side.mp3") && text.contains("../Tunes/c side.mp3"));
    }

    /** Job 48: the music notification's like button shows whether the playing track is a favourite, and follows the button's toggle. */
    @Test
    public void musicNotificationLikeShowsFavourite() throws Exception {
        File song = file("music", "liked.mp3", "not really audio");
        PlaylistTrack track = new PlaylistTrack("local", song.getPath(), "", song.length(), song.lastModified(),
                null, null, null, 0, 0, 0L, 0, 0, "liked.mp3", null, 24544);
        PlaylistStore.save(RuntimeEnvironment.getApplication(), new Playlist("likes", "Likes", java.util.List.of(track), 0, 0L));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class).putExtra("playlist_id", "likes");
        PlaylistActivity list = Robolectric.buildActivity(PlaylistActivity.class, start).setup().visible().get();
        waitUntil("the track row", TICK, () -> list.binding.trackList.findViewHolderForAdapterPosition(0) != null);
        list.binding.trackList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The wait also requires QueueManager's player, which the notification reads.
        waitUntil("the playlist queued", TICK, () -> "likes".equals(app.ui.QueueManager.queueId) && app.ui.QueueManager.currentEntry() != null && app.ui.QueueManager.player != null);
        // Robolectric does not run started services, so MusicService is built and started here.
        MusicService service = Robolectric.buildService(MusicService.class).create().startCommand(0, 1).get();
        // The like button is the fourth action: previous, play/pause, next, like, exit.
        assertEquals("like icon of a track that is no favourite", com.dormeno.app.R.drawable.ic_music_note,
                shadowOf(service).getLastForegroundNotification().actions[3].getIcon().getResId());
        // ACTION_FAV is sent as a second start command, with start id 2.
        service.onStartCommand(new Intent(service, MusicService.class).setAction(MusicService.ACTION_FAV), 0, 2);
        android.app.NotificationManager notifications = service.getSystemService(android.app.NotificationManager.class);
        // The notification is read again until its fourth action shows ic_fav, once the toggle has
        // been applied.
        waitUntil("the like shown", TICK, () -> shadowOf(notifications).getNotification(MusicService.NOTIFICATION_ID) != null
                && shadowOf(notifications).getNotification(MusicService.NOTIFICATION_ID).actions[3].getIcon().getResId() == com.dormeno.app.R.drawable.ic_fav);
    }
}
