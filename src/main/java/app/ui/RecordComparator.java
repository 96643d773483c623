/*
 * Orders IndexedValue entries holding a PlaylistTrack by a key that mode selects, comparing the
 * keys through HashUtils.compareStrings. Keys are lowercased with Locale.ROOT so the order does
 * not depend on the device locale. The index inside each IndexedValue is never read.
 */
package app.ui;

import java.util.Comparator;
import java.util.Locale;

import kotlin.collections.IndexedValue;
import app.util.HashUtils;
import app.dialog.PlaylistTrack;
import app.text.StringUtils;

public final class RecordComparator implements Comparator {
    /**
     * Selects the key: 0 title, 1 album, 2 artist, 3 artist then sortKey, 4 path, 5 display name,
     * 7 sortKey alone; 6 and any other value fall to the default branch.
     */
    public final int mode;

    public RecordComparator(int i) {
        this.mode = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        PlaylistTrack playlistTrack = (PlaylistTrack) ((IndexedValue) obj).getValue();
        PlaylistTrack playlistTrack2 = (PlaylistTrack) ((IndexedValue) obj2).getValue();
        switch (this.mode) {
            case 0:
                // An empty title falls back to getDisplayName, so untitled tracks are placed among
                // titled ones by their display name.
                String lowerCase = (playlistTrack.title.length() == 0 ? playlistTrack.getDisplayName() : playlistTrack.title).toLowerCase(Locale.ROOT);
                String lowerCase2 = (playlistTrack2.title.length() == 0 ? playlistTrack2.getDisplayName() : playlistTrack2.title).toLowerCase(Locale.ROOT);
                return HashUtils.compareStrings(lowerCase, lowerCase2);
            case 1:
                // Entries without an album sort after all others
                String lowerCase3 = (playlistTrack.album.length() == 0 ? "\uffff" : playlistTrack.album).toLowerCase(Locale.ROOT);
                String lowerCase4 = (playlistTrack2.album.length() == 0 ? "\uffff" : playlistTrack2.album).toLowerCase(Locale.ROOT);
                return HashUtils.compareStrings(lowerCase3, lowerCase4);
            case 2:
                String lowerCase5 = playlistTrack.artist.toLowerCase(Locale.ROOT);
                String lowerCase6 = playlistTrack2.artist.toLowerCase(Locale.ROOT);
                return HashUtils.compareStrings(lowerCase5, lowerCase6);
            case 3:
                String lowerCase7 = playlistTrack.artist.toLowerCase(Locale.ROOT);
                // Joining with a NUL puts the artist ahead of sortKey in a single string, so
                // tracks group by artist and are ordered by sortKey within an artist.
                String join = HashUtils.concat(lowerCase7, "\0", MediaGroupingKt.sortKey(playlistTrack));
                String lowerCase8 = playlistTrack2.artist.toLowerCase(Locale.ROOT);
                return HashUtils.compareStrings(join, HashUtils.concat(lowerCase8, "\0", MediaGroupingKt.sortKey(playlistTrack2)));
            case 4:
                String lowerCase9 = playlistTrack.path.toLowerCase(Locale.ROOT);
                String lowerCase10 = playlistTrack2.path.toLowerCase(Locale.ROOT);
                return HashUtils.compareStrings(lowerCase9, lowerCase10);
            case 5:
                String lowerCase11 = playlistTrack.getDisplayName().toLowerCase(Locale.ROOT);
                String lowerCase12 = playlistTrack2.getDisplayName().toLowerCase(Locale.ROOT);
                return HashUtils.compareStrings(lowerCase11, lowerCase12);
            case 7:
                // sortKey values are compared as returned, without lowercasing.
                return HashUtils.compareStrings(MediaGroupingKt.sortKey(playlistTrack), MediaGroupingKt.sortKey(playlistTrack2));
            default:
                // Unknown modes compare two identical empty strings, so every pair gets the same
                // result.
                return HashUtils.compareStrings("", "");
        }
    }
}
