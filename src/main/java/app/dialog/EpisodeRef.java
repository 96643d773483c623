package app.dialog;

/* Extracted identity of an episode. [prefix] is the normalized series portion used as the
 * grouping key; [season] is null when the name carries no season marker; [episode] is the
 * episode number read from the name. */
public final class EpisodeRef {

    public final String prefix;
    public final Integer season;
    public final int episode;

    public EpisodeRef(String prefix, Integer season, int episode){
        this.prefix = prefix;
        this.season = season;
        this.episode = episode;
    }

    @Override public final boolean equals(Object o){
        if(this==o) return true;
        if(!(o instanceof EpisodeRef)) return false;
        EpisodeRef e=(EpisodeRef)o;
        // The episode number is part of equality, so two episodes of the same series stay
        // distinct.
        return T2.i.a(this.prefix, e.prefix)
                && T2.i.a(this.season, e.season)
                && this.episode==e.episode;
    }
    @Override public final int hashCode(){
        // A null prefix throws here; a null season hashes as 0.
        int r = this.prefix.hashCode();
        r = 31*r + (this.season==null ? 0 : this.season.hashCode());
        r = 31*r + Integer.hashCode(this.episode);
        return r;
    }
    @Override public final String toString(){
        StringBuilder sb = new StringBuilder("EpisodeRef(prefix=");
        sb.append(this.prefix).append(", season=").append(this.season);
        sb.append(", episode=").append(this.episode).append(")");
        return sb.toString();
    }
}
