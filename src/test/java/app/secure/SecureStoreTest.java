package app.secure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app lock's master password (job 64): the DEK wrapped under a password, and the lock it sets. */
@RunWith(RobolectricTestRunner.class)
public class SecureStoreTest {

    @After
    public void forgetDek() {
        SecureStore.clearCachedDek();
    }

    @Test
    public void passwordWrappedDekOpensOnlyWithItsPassword() {
        byte[] dek = new byte[32];
        SecureStore.random.nextBytes(dek);
        byte[] salt = new byte[16];
        SecureStore.random.nextBytes(salt);
        String blob = SecureStore.encryptWithPassword(dek, "correct horse".toCharArray(), salt);

        assertArrayEquals(dek, SecureStore.decryptWithPassword(blob, "correct horse".toCharArray()));
        assertNull(SecureStore.decryptWithPassword(blob, "wrong".toCharArray()));
        assertNull(SecureStore.decryptWithPassword("c2hvcnQ=", "correct horse".toCharArray()));
    }

    @Test
    public void passwordModeLocksUntilTheDekIsUnlocked() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("plain", SecureStore.INSTANCE.encrypt(ctx, "plain"));

        ctx.getSharedPreferences("twig_secure", Context.MODE_PRIVATE).edit().putString("dek_pw", "x").commit();
        assertTrue(SecureStore.isLocked(ctx));
        assertThrows(KeyUnavailableException.class, () -> SecureStore.INSTANCE.encrypt(ctx, "secret"));
        assertEquals("enc1:abc", SecureStore.INSTANCE.decrypt(ctx, "enc1:abc"));

        byte[] dek = new byte[32];
        SecureStore.random.nextBytes(dek);
        SecureStore.cachedDek = dek;
        assertFalse(SecureStore.isLocked(ctx));
        String stored = SecureStore.INSTANCE.encrypt(ctx, "secret");
        assertTrue(stored.startsWith("enc1:"));
        assertEquals("secret", SecureStore.INSTANCE.decrypt(ctx, stored));
    }
}
