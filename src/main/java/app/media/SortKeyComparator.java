package app.media;

import java.util.Comparator;
import java.util.Locale;

import app.dialogs.PlaylistTrack;
import kotlin.collections.IndexedValue;
import compare.Comparisons;
import lang.Intrinsics;
import org.bouncycastle.jcajce.provider.asymmetric.a_2;

public final class SortKeyComparator implements Comparator {
    public final int mode;

    public SortKeyComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        String name;
        PlaylistTrack track = (PlaylistTrack) ((IndexedValue) first).getValue();
        PlaylistTrack otherTrack = (PlaylistTrack) ((IndexedValue) second).getValue();
        String otherAlbum = "\uffff";
        switch (this.mode) {
            case 0:
                name = track.title;
                if (name.length() == 0) {
                    name = track.resolveDisplayName();
                }
                String titleKey = name.toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", titleKey);
                String otherTitle = otherTrack.title;
                if (otherTitle.length() == 0) {
                    otherTitle = otherTrack.resolveDisplayName();
                }
                String otherTitleKey = otherTitle.toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", otherTitleKey);
                return Comparisons.compareNullable(titleKey, otherTitleKey);
            case 1:
                // tracks without an album sort last
                String album = track.album;
                if (album.length() == 0) {
                    album = "\uffff";
                }
                String albumKey = album.toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", albumKey);
                String otherAlbumValue = otherTrack.album;
                if (otherAlbumValue.length() != 0) {
                    otherAlbum = otherAlbumValue;
                }
                String otherAlbumKey = otherAlbum.toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", otherAlbumKey);
                return Comparisons.compareNullable(albumKey, otherAlbumKey);
            case 2:
                name = track.artist;
                String artistKey = name.toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", artistKey);
                String otherArtistKey = otherTrack.artist.toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", otherArtistKey);
                return Comparisons.compareNullable(artistKey, otherArtistKey);
            case 3:
                String artist = track.artist;
                String artistPrefix = artist.toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", artistPrefix);
                String dedupKey = MediaNames.buildDedupKey(track);
                String combinedKey = a_2.b(artistPrefix, "\u0000", dedupKey);
                String otherArtist = otherTrack.artist;
                String otherArtistPrefix = otherArtist.toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", otherArtistPrefix);
                String otherDedupKey = MediaNames.buildDedupKey(otherTrack);
                return Comparisons.compareNullable(combinedKey, a_2.b(otherArtistPrefix, "\u0000", otherDedupKey));
            case 4:
                String path = track.path;
                String pathKey = path.toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", pathKey);
                String otherPath = otherTrack.path;
                String otherPathKey = otherPath.toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", otherPathKey);
                return Comparisons.compareNullable(pathKey, otherPathKey);
            case 5:
                name = track.resolveDisplayName();
                String displayKey = name.toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", displayKey);
                String otherDisplayKey = otherTrack.resolveDisplayName().toLowerCase(Locale.ROOT);
                Intrinsics.d("toLowerCase(...)", otherDisplayKey);
                return Comparisons.compareNullable(displayKey, otherDisplayKey);
            case 6:
            default:
                return Comparisons.compareNullable("", "");
            case 7:
                String firstDedupKey = MediaNames.buildDedupKey(track);
                String secondDedupKey = MediaNames.buildDedupKey(otherTrack);
                return Comparisons.compareNullable(firstDedupKey, secondDedupKey);
        }
    }
}
