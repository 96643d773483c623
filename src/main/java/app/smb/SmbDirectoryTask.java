/*
 * A zero-argument task that runs one directory operation for a path on a NativeSmbClient, chosen
 * by the operation code. Codes 0, 2 and 3 call native methods directly with the client's handle.
 * Code 1 and the default code first call ensureConnected. They then pass client.request a label, a
 * Session value and a new task of code 0 or 3, so the native call runs inside request. Code 1 also
 * turns each returned line into an IndexEntry.
 */
package app.smb;

import app.actions.ListUtils;
import kotlin.jvm.functions.Function0;
import app.jvm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.util.HashUtils;
import app.text.NumberParser;
import app.text.StringUtils;

import com.dormeno.fs.smb.NativeSmbClient;

import java.util.ArrayList;
import java.util.List;

public final class SmbDirectoryTask extends Lambda implements Function0 {

    public final int operation;

    public final String path;

    public final NativeSmbClient client;

    /**
     * Arguments come in the order client, path, operation code.
     */
    public SmbDirectoryTask(NativeSmbClient nativeSmbClient, String str, int i) {
        super(0);
        this.operation = i;
        this.client = nativeSmbClient;
        this.path = str;
    }

    // 0: native listing, 1: parsed listing, 2: mkdir, 3: native open, otherwise: open through a checked request
    @Override
    public final Object invoke() {
        long longValue;
        long longValue2;
        int i = this.operation;
        String str = this.path;
        NativeSmbClient nativeSmbClient = this.client;
        switch (i) {
            case 0:
                return nativeSmbClient.nativeListDirectory(nativeSmbClient.handle, str);
            case 1:
                nativeSmbClient.ensureConnected();
                // The nested code-0 task does the native listing; request receives it together
                // with a label built from the path and Session.LIST_DIRECTORY.
                Object objRequest = nativeSmbClient.request(HashUtils.append(new StringBuilder(""), str, ")"), Session.LIST_DIRECTORY, new SmbDirectoryTask(nativeSmbClient, str, 0));
                // A null result from request throws here instead of failing on the cast below.
                Intrinsics.checkNotNull(objRequest);
                String[] strArr = (String[]) objRequest;
                ArrayList arrayList = new ArrayList(strArr.length);
                for (String str2 : strArr) {
                    // Field 0 is read with get, so it must be present. Fields 1 to 3 are optional.
                    List listSplit = StringUtils.split(str2, new char[0], 6);
                    String str3 = (String) listSplit.get(0);
                    // The entry's flag is true only when the second field is exactly "1".
                    boolean zAreEqual = Intrinsics.areEqual(ListUtils.getOrNull(1, listSplit), "1");
                    String str4 = (String) ListUtils.getOrNull(2, listSplit);
                    if (str4 == null) {
                        longValue = 0;
                    } else {
                        Long lParseLong = NumberParser.parseLong(str4);
                        // A missing or unparseable field becomes 0. For example, the fields
                        // "a.txt", "0", "120" and "x" give IndexEntry("a.txt", false, 120, 0).
                        longValue = lParseLong == null ? 0L : lParseLong.longValue();
                    }
                    String str5 = (String) ListUtils.getOrNull(3, listSplit);
                    if (str5 == null) {
                        longValue2 = 0;
                    } else {
                        Long lParseLong2 = NumberParser.parseLong(str5);
                        longValue2 = lParseLong2 == null ? 0L : lParseLong2.longValue();
                    }
                    arrayList.add(new IndexEntry(str3, zAreEqual, longValue, longValue2));
                }
                return arrayList;
            case 2:
                return Boolean.valueOf(nativeSmbClient.nativeMkdir(nativeSmbClient.handle, str));
            case 3:
                return Long.valueOf(nativeSmbClient.nativeOpenFile(nativeSmbClient.handle, str));
            default:
                nativeSmbClient.ensureConnected();
                // Opening for read goes through request with Session.OPEN_READ and a code-3 task.
                // The result is returned as a Long and is not null-checked.
                return (Long) nativeSmbClient.request(HashUtils.append(new StringBuilder(""), str, ")"), Session.OPEN_READ, new SmbDirectoryTask(nativeSmbClient, str, 3));
        }
    }
}
