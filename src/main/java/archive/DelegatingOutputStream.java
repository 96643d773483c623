/*
 * Adapts several byte sinks to one OutputStream, choosing by the kind given at construction: 0
 * writes to the current output stream of a SevenZOutputFile held in a DialogBinding's value, 1 to
 * a RandomAccessFile, 2 to an Executor2, 3 updates a Signature, 4 a SHA1Digest, and any other
 * value an HMac. The target is cast on every write, so a target of the wrong type fails only at
 * the first write, with ClassCastException. Neither flush nor close is overridden, so the sink is
 * never flushed or closed through this stream.
 */
package archive;

import app.tasks.DialogBinding;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.Signature;
import java.security.SignatureException;
import l2.Intrinsics;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.macs.HMac;

public final class DelegatingOutputStream extends OutputStream {
    /**
     * The one-argument constructor leaves this null, so it has to be assigned before the first
     * write.
     */
    public Object target;
    public final int kind;

    public DelegatingOutputStream(int i) {
        this.kind = i;
    }

    /**
     * The kind must match the runtime type of the target, since every write casts according to the
     * kind alone.
     */
    public DelegatingOutputStream(int i, Object target) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void write(int i) throws IOException {
        switch (this.kind) {
            case 0:
                ((SevenZOutputFile) ((DialogBinding) this.target).value).getCurrentOutputStream().write(i);
                return;
            case 1:
                ((RandomAccessFile) this.target).write(i);
                return;
            case 2:
                ((Executor2) this.target).writeByte(i);
                return;
            case 3:
                try {
                    ((Signature) this.target).update((byte) i);
                    return;
                } catch (SignatureException e2) {
                    String message = e2.getMessage();
                    throw new IOException(message, e2);
                }
            case 4:
                ((SHA1Digest) this.target).update((byte) i);
                return;
            default:
                ((HMac) this.target).update((byte) i);
                return;
        }
    }

    @Override
    public void write(byte[] bArr) throws IOException {
        switch (this.kind) {
            // Only the Signature kind takes the whole array in one call; the others use
            // OutputStream's default, which hands the array to the three-argument write.
            case 3:
                try {
                    ((Signature) this.target).update(bArr);
                    return;
                } catch (SignatureException e2) {
                    String message = e2.getMessage();
                    throw new IOException(message, e2);
                }
            default:
                super.write(bArr);
                return;
        }
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        switch (this.kind) {
            case 0:
                Intrinsics.e("b", bArr);
                SevenZOutputFile sink = (SevenZOutputFile) ((DialogBinding) this.target).value;
                // Empty writes never reach the 7z entry stream.
                if (i2 > 0) sink.getCurrentOutputStream().write(bArr, i, i2);
                return;
            case 1:
                Intrinsics.e("b", bArr);
                ((RandomAccessFile) this.target).write(bArr, i, i2);
                return;
            case 2:
                Intrinsics.e("b", bArr);
                ((Executor2) this.target).writeBytes(bArr, i, i2);
                return;
            case 3:
                try {
                    ((Signature) this.target).update(bArr, i, i2);
                    return;
                } catch (SignatureException e2) {
                    String message = e2.getMessage();
                    throw new IOException(message, e2);
                }
            case 4:
                ((SHA1Digest) this.target).update(bArr, i, i2);
                return;
            default:
                ((HMac) this.target).update(bArr, i, i2);
                return;
        }
    }
}
