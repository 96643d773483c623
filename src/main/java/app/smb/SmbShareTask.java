/*
 * A zero-argument task for share-level queries on a NativeSmbClient, chosen by the operation code.
 * Code 0 returns the negotiated dialect, and code 1 returns the raw native share listing. Any
 * other code calls ensureConnected and runs a code-1 task through request with
 * Session.LIST_SHARES, then parses each line into a HexConstants.
 */
package app.smb;

import app.actions.ListUtils;
import kotlin.jvm.functions.Function0;
import app.jvm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.text.NumberParser;
import app.text.StringUtils;

import com.dormeno.fs.smb.NativeSmbClient;

import java.util.ArrayList;
import java.util.List;

public final class SmbShareTask extends Lambda implements Function0 {

    public final int operation;

    public final NativeSmbClient client;

    public SmbShareTask(NativeSmbClient nativeSmbClient, int i) {
        super(0);
        this.operation = i;
        this.client = nativeSmbClient;
    }

    // 0: negotiated dialect, 1: native share listing, otherwise: parsed share listing
    @Override
    public final Object invoke() {
        int i = this.operation;
        NativeSmbClient nativeSmbClient = this.client;
        switch (i) {
            case 0:
                long j = nativeSmbClient.handle;
                // A zero handle returns 0 without calling native code.
                if (j == 0) {
                    return 0;
                }
                return Integer.valueOf(nativeSmbClient.nativeDialect(j));
            case 1:
                return nativeSmbClient.nativeListShares(nativeSmbClient.handle);
            default:
                nativeSmbClient.ensureConnected();
                Object objRequest = nativeSmbClient.request("SMB share enumeration", Session.LIST_SHARES, new SmbShareTask(nativeSmbClient, 1));
                // A null listing throws here instead of failing on the cast below.
                Intrinsics.checkNotNull(objRequest);
                ArrayList arrayList = new ArrayList();
                for (String str : (String[]) objRequest) {
                    List listSplit = StringUtils.split(str, new char[0], 6);
                    String str2 = (String) ListUtils.getOrNull(0, listSplit);
                    HexConstants hexConstants = null;
                    if (str2 != null) {
                        // A line whose first field is missing or empty is skipped.
                        if (str2.length() <= 0) {
                            str2 = null;
                        }
                        if (str2 != null) {
                            String str3 = (String) ListUtils.getOrNull(1, listSplit);
                            Long longOrNull = str3 == null ? null : NumberParser.parseLong(str3);
                            // The second field is parsed as a long, defaults to 0 when missing or
                            // unparseable, and is truncated to int. For example, "PUB" and "1"
                            // give HexConstants("PUB", 1).
                            hexConstants = new HexConstants(str2, (int) (longOrNull == null ? 0L : longOrNull.longValue()));
                        }
                    }
                    if (hexConstants != null) {
                        arrayList.add(hexConstants);
                    }
                }
                return arrayList;
        }
    }
}
