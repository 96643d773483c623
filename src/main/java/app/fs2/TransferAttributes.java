package app.fs2;

/**
 * Attributes carried along with a transferred file.
 */
public final class TransferAttributes {

    /* Unix mode bitmask. */
    public final Integer mode;
    public final Long uid;
    public final Long gid;
    public final Long modified;
    /* Ownership domain of the source; compared with the target's in adaptTo(). */
    public final String ownershipDomain;

    public TransferAttributes(Integer mode, Long uid, Long gid, Long modified, String ownershipDomain) {
        this.mode = mode; this.uid = uid; this.gid = gid; this.modified = modified; this.ownershipDomain = ownershipDomain;
    }

    /* Keeps uid/gid only if the target reports the same ownership domain; otherwise
     * drops uid, gid and the ownership domain, keeping mode and modified. */
    public TransferAttributes adaptTo(FileSystem target) {
        String domain = ownershipDomain;
        // With no source domain, uid and gid are always dropped.
        if (domain != null) {
            // A target that is not a MetadataProvider has no domain, so it never matches and
            // ownership is dropped.
            MetadataProvider provider = target instanceof MetadataProvider ? (MetadataProvider) target : null;
            if (domain.equals(provider != null ? provider.getOwnershipDomain() : null)) return this;
        }
        // 9 sets bits 1 and 8: modified is kept, while bits 2, 4 and 16 are clear, so uid, gid and
        // ownershipDomain become null.
        return copy$default(this, 9);
    }

    /* Mode is always kept; the other fields are kept where their bit is set, else null. */
    public static TransferAttributes copy$default(TransferAttributes attrs, int changed) {
        // Bit 1 is never read, since mode is copied regardless. For example, changed = 24 keeps
        // modified and ownershipDomain and clears uid and gid.
        return new TransferAttributes(attrs.mode, (changed & 2) != 0 ? attrs.uid : null, (changed & 4) != 0 ? attrs.gid : null, (changed & 8) != 0 ? attrs.modified : null, (changed & 16) != 0 ? attrs.ownershipDomain : null);
    }

    @Override
    public String toString() {
        return "TransferAttributes(mode=" + mode + ", uid=" + uid + ", gid=" + gid + ", modified=" + modified + ", ownershipDomain=" + ownershipDomain + ")";
    }

    @Override
    public int hashCode() {
        int result = mode == null ? 0 : mode.hashCode();
        result = result * 31 + (uid == null ? 0 : uid.hashCode());
        result = result * 31 + (gid == null ? 0 : gid.hashCode());
        result = result * 31 + (modified == null ? 0 : modified.hashCode());
        result = result * 31 + (ownershipDomain == null ? 0 : ownershipDomain.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TransferAttributes)) return false;
        return T2.i.a(mode, ((TransferAttributes) other).mode) && T2.i.a(uid, ((TransferAttributes) other).uid) && T2.i.a(gid, ((TransferAttributes) other).gid) && T2.i.a(modified, ((TransferAttributes) other).modified) && T2.i.a(ownershipDomain, ((TransferAttributes) other).ownershipDomain);
    }
}
