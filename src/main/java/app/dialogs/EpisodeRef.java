/*
 * Holds an episode number with a prefix and a nullable season, with value equality over all three
 * fields.
 */
package app.dialogs;

import app.tasks.DialogHelper;

public final class EpisodeRef {
    public final int episode;
    public final String prefix;
    public final Integer season;

    public EpisodeRef(String prefix, Integer num, int i) {
        l2.h_2.e("prefix", prefix);
        this.prefix = prefix;
        this.season = num;
        this.episode = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpisodeRef)) {
            return false;
        }
        EpisodeRef episodeRef = (EpisodeRef) obj;
        // Prefix and season are compared first, and a null season equals only another null season.
        if (!l2.h_2.a(this.prefix, episodeRef.prefix) || !l2.h_2.a(this.season, episodeRef.season)) {
            return false;
        }
        return this.episode == episodeRef.episode;
    }

    @Override
    public final int hashCode() {
        int iHashCode = this.prefix.hashCode() * 31;
        Integer num = this.season;
        // Computes ((prefix hash * 31) + season hash) * 31 + episode, where a null season counts
        // as 0, so equal refs always hash alike.
        return Integer.hashCode(this.episode) + ((iHashCode + (num == null ? 0 : num.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EpisodeRef(prefix=");
        sb.append(this.prefix);
        sb.append(", season=");
        sb.append(this.season);
        sb.append(", episode=");
        return DialogHelper.finishWithInt(sb, this.episode, ")");
    }
}
