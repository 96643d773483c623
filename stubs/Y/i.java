// Adapter: Y.i is a shrunk class into which R8 merged static helpers of the Kotlin stdlib
// (kotlin.jdk7.AutoCloseableKt, kotlin.io.ByteStreamsKt, kotlin.enums.EnumEntriesKt) and of AndroidX core
// (ContextCompat); each member hands on to the real one. K(String, Object, boolean) (a Bouncy Castle
// helper) and the field a_3 (media3's AudioManager holder) are not here.
package Y;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.core.content.ContextCompat;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jdk7.AutoCloseableKt;

public final class i {
    private i() {
    }

    /** ContextCompat.checkSelfPermission(context, permission). */
    public static int i(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** EnumEntriesKt.enumEntries(entries). */
    public static <E extends Enum<E>> EnumEntries<E> z(E[] entries) {
        return EnumEntriesKt.enumEntries(entries);
    }

    /** ContextCompat.registerReceiver(context, receiver, filter, RECEIVER_NOT_EXPORTED). */
    public static Intent k0(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
