package app.dialog;

/* Intro/outro skip pair. [headMs] is measured from the start of the file and [tailMs] from its end,
 * both in milliseconds. headMs==0 means "no intro skip"; tailMs==0 means "no outro skip (play to end)". */
public final class EpisodeSkip {

    public final long headMs;
    public final long tailMs;

    public EpisodeSkip(long headMs,long tailMs){ this.headMs=headMs; this.tailMs=tailMs; }
    public EpisodeSkip(){ this(0L,0L); }

    /* Copy of [skip]; bit 1 of [mask] keeps its headMs, bit 2 keeps its tailMs. */
    public static EpisodeSkip copy(EpisodeSkip skip,long headMs,long tailMs,int mask){
        // Example: mask 1 keeps skip.headMs and takes the given tailMs; mask 3 returns the same
        // values as [skip].
        long head = (mask & 1) != 0 ? skip.headMs : headMs;
        long tail = (mask & 2) != 0 ? skip.tailMs : tailMs;
        return new EpisodeSkip(head, tail);
    }

    /* The offset the player seeks to for an episode of [durationMs] total. Returns 0 (no skip)
       when the duration is unknown, when there's no head, when the head is at or past the end,
       or when head and tail together would leave nothing to play. */
    public final long headOffset(long durationMs){
        // Example: head 90000 and tail 60000 give 90000 for a 1200000 ms episode; for 120000 ms,
        // 90000 >= 120000 - 60000, so the result is 0.
        long h = this.headMs;
        if(durationMs<=0L) h=0L;  // duration unknown
        else if(h<=0L)     h=0L;
        else if(h>=durationMs) h=0L;
        else if(h>=durationMs-this.tailMs) h=0L; // intro+outro would empty the episode
        return h;
    }

    /* The position playback stops at for an episode of [durationMs] total, or null when there's
       no tail skip or the stop point would not lie after the head. */
    public final Long tailOffset(long durationMs){
        long t = this.tailMs;
        if(durationMs<=0L || t<=0L) return null;
        // Example: 1200000 ms with a tail of 60000 stops at 1140000, returned only when that lies
        // after headMs.
        long end = durationMs - t;
        if(end<=this.headMs || end<=0L) return null;
        return end;
    }

    @Override public final boolean equals(Object o){
        if(this==o) return true;
        if(!(o instanceof EpisodeSkip)) return false;
        EpisodeSkip e=(EpisodeSkip)o;
        return this.headMs==e.headMs && this.tailMs==e.tailMs;
    }
    /**
     * Uses the same two fields as equals, so equal skips hash alike.
     */
    @Override public final int hashCode(){ return Long.hashCode(this.headMs)*31 + Long.hashCode(this.tailMs); }
    @Override public final String toString(){ return "EpisodeSkip(headMs="+this.headMs+", tailMs="+this.tailMs+")"; }
}
