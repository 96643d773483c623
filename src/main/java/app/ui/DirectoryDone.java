/*
 * Event value pairing a directory key with a compare status. Equality needs an equal key and the
 * very same status instance, and hashCode mixes both fields so that equal objects hash alike.
 */
package app.ui;

public final class DirectoryDone implements CompareEvent {
    public final String dirKey;
    public final CompareStatus state;

    public DirectoryDone(String dirKey, CompareStatus state) {
        T2.i.e("dirKey", dirKey);
        T2.i.e("state", state);
        this.dirKey = dirKey;
        this.state = state;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DirectoryDone)) {
            return false;
        }
        DirectoryDone directoryDone = (DirectoryDone) obj;
        if (!T2.i.a(this.dirKey, directoryDone.dirKey)) {
            return false;
        }
        return this.state == directoryDone.state;
    }

    @Override
    public final int hashCode() {
        // The key's hash is multiplied by 31 and the state's hash is added to it. Int overflow
        // wraps silently, which hashing tolerates.
        return this.state.hashCode() + (this.dirKey.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "DirDone(dirKey=" + this.dirKey + ", state=" + this.state + ")";
    }
}
