/*
 * A one-argument Kotlin function whose work is chosen by kind, with first and second as its
 * captured operands. Kinds 1 and 4 take a byte offset and request the object from that offset to
 * its end with an HTTP Range header. Every other kind removes the Runnable in second from the
 * HandlerContext's handler and returns Unit. The casts must match kind, or invoke throws
 * ClassCastException.
 */
package app.shell;

import net.schmizz.sshj.sftp.FileMode;
import app.fs2.TransferAttributes;
import app.fs2.XFile;
import app.pinning.Backend;
import app.pinning.ObjectStore;
import app.pinning.SigningClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import net.schmizz.sshj.xfer.FilePermission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Kinds 1 and 4 of ShellLambda (ranged reads through the other version's S3 clients, which no class
 * creates) and its default kind (kotlinx.coroutines' HandlerContext cancel, the library's own),
 * moved here unchanged.
 */
public final class ShellLambdaDetached extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ShellLambdaDetached(Object first, int kind, Object second) {
        super(1);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        int index = 0;
        switch (this.kind) {
            case 1: {
                // Any Number is accepted as the offset; 100 yields the open-ended header value
                // "bytes=100-".
                long offset = ((Number) argument).longValue();
                Backend backend = (Backend) this.second;
                // The Backend's endpoint and path go to signedRequest as a GET, with the Range
                // pair passed through F2.A_2.s0; its result is returned as it comes.
                return ((SigningClient) this.first).signedRequest("GET", backend.endpoint, backend.path, kotlin.collections.EmptyList.INSTANCE, null, "e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", F2.A_2.s0(new kotlin.Pair("Range", "bytes=" + offset + "-")));
            }
            case 4: {
                long offset = ((Number) argument).longValue();
                ObjectStore objectStore = (ObjectStore) this.first;
                OkHttpClient httpClient = objectStore.httpClient;
                Request.Builder requestBuilder = objectStore.newRequest(objectStore.objectUrl(((XFile) this.second).path, false));
                requestBuilder.header("Range", "bytes=" + offset + "-");
                requestBuilder.get();
                Request request = requestBuilder.build();
                // execute() blocks until the response arrives and hands the open Response to the
                // caller, who must close it.
                return httpClient.newCall(request).execute();
            }
            default:
                ((kotlinx.coroutines.android.HandlerContext) this.first).handler.removeCallbacks((Runnable) this.second);
                return kotlin.Unit.INSTANCE;
        }
    }
}
