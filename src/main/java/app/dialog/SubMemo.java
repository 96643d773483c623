package app.dialog;

/* Remembered subtitle choice for one video: a [kind], an optional [track] and an optional file [suffix]. */
public final class SubMemo {

    public final int kind;
    public final TrackDescriptor track;
    public final String suffix;

    public SubMemo(int kind,TrackDescriptor track,String suffix){ this.kind=kind; this.track=track; this.suffix=suffix; }

    /* Leaves [track] null when bit 2 of [mask] is set and [suffix] null when bit 4 is set. */
    public SubMemo(int kind,TrackDescriptor track,String suffix,int mask){
        // Example: mask 6 clears both fields, mask 2 clears only track, and mask 0 keeps both;
        // kind is never affected.
        this(kind, (mask & 2) != 0 ? null : track, (mask & 4) != 0 ? null : suffix);
    }

    @Override public final boolean equals(Object o){
        if(this==o) return true;
        if(!(o instanceof SubMemo)) return false;
        SubMemo e=(SubMemo)o;
        if(this.kind!=e.kind) return false;
        if(T2.i.a(this.track, e.track)==false) return false;
        return T2.i.a(this.suffix, e.suffix);
    }
    @Override public final int hashCode(){
        int i = Integer.hashCode(this.kind);
        // A null track or suffix contributes 0, consistent with the field-by-field equals.
        i = (i*31) + ((this.track == null) ? 0 : this.track.hashCode());
        i = ((i*31) + ((this.suffix == null) ? 0 : this.suffix.hashCode()));
        return i;
    }
    @Override public final String toString(){
        StringBuilder sb = new StringBuilder("SubMemo(kind=");
        sb.append(this.kind).append(", track=").append(this.track).append(", suffix=");
        return S4.x_2.k(sb, this.suffix, ")");
    }
}
