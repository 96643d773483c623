/*
 * Holds one string plus an int kind tag and puts that string to several uses, chosen by the
 * constructor used and the interface called. It can be the name of a registered JCA provider for
 * factory lookups, a codec string parsed from bytes, or a Basic authorization value built from a
 * user and password. It can also be the text compared against a matched span, or the program
 * started by spawn. Every value is fixed at construction, so an instance carries no changing
 * state.
 */
package app.net;

import android.text.TextUtils;
import android.util.Base64;

import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

import app.shim.ProviderAccess;
import app.tasks.DialogHelper;
import app.text.span.CryptoFactory;
import app.text.span.MatchState;
import crypto.CryptoServicePurpose;
import crypto.CryptoServiceProvider;
import crypto.ServiceParams;
import lang.Intrinsics;
import media.ByteReader;
import root.shell.ProcessSpawner;
import root.shell.ShellProcess;
import kotlin.text.Charsets;

public final class JcaProvider implements CryptoFactory, ProcessSpawner, ProviderAccess, CryptoServiceProvider {
    /**
     * Tag fixed by the constructor; toString is the only method here whose output changes with it
     * (at value 7), since getProviderName returns provider for every value.
     */
    public final int kind;
    /**
     * The single string every role works on: JCA provider name, codec string, header value, text
     * to match or program to run.
     */
    public final String provider;

    public JcaProvider(String provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    // Reads two bit fields after a two byte header and formats them as a dotted codec string.
    public static JcaProvider parseCodecString(ByteReader reader) {
        // The two header bytes are skipped unread; the next byte holds the 7-bit profile in its
        // upper bits and the top bit of the 6-bit level in its lowest bit.
        reader.skipBytes(2);
        int first = reader.readUnsignedByte();
        int profile = first >> 1;
        // For bytes 0x10 and 0x40: profile is 16 >> 1 = 8, and level is (64 >> 3 & 31) | (0 << 5)
        // = 8, so level ranges 0 to 63.
        int level = reader.readUnsignedByte() >> 3 & 0x1f | (first & 1) << 5;
        String prefix;
        // Profiles 4, 5, 7, 8, 9 and 10 are accepted, only 9 gets the dvav prefix, and any other
        // profile yields null.
        if (profile != 4 && profile != 5 && profile != 7 && profile != 8) {
            if (profile == 9) {
                prefix = "dvav";
            } else {
                if (profile != 10) {
                    return null;
                }
                prefix = "";
            }
        } else {
            prefix = "";
        }
        // Values under 10 are zero padded to two digits, so profile 8 with level 8 gives the
        // prefix followed by .08.08, while level 12 gives .12.
        String codecs = new StringBuilder().append(prefix).append(profile < 10 ? ".0" : ".").append(profile)
                .append(level < 10 ? ".0" : ".").append(level).toString();
        // The result carries kind 4, which toString and getProviderName treat like any default
        // kind.
        return new JcaProvider(codecs, 4);
    }

    public JcaProvider(String user, String password) {
        this.kind = 0;
        Intrinsics.checkParameter("password", password);
        // The string from b, called with user, ':' and password, is encoded as UTF-8 and then
        // Base64 with flag 2, Android's NO_WRAP, so the value has no line breaks.
        byte[] bytes = org.bouncycastle.jcajce.provider.asymmetric.a_2.b(user, ":", password).getBytes(Charsets.UTF_8);
        Intrinsics.checkExpression("getBytes(...)", bytes);
        this.provider = DialogHelper.concat("Basic ", Base64.encodeToString(bytes, 2));
    }

    public JcaProvider(String provider, ServiceParams params) {
        this.kind = 5;
        this.provider = provider;
        // The upcast to Object lets the instanceof compile; params is only checked, never stored.
        if ((Object) params instanceof CryptoServicePurpose) {
            throw new IllegalArgumentException("params should not be CryptoServicePurpose");
        }
    }

    public JcaProvider() {
        this.kind = 2;
        this.provider = "";
    }

    @Override // app.text.span.CryptoFactory
    public final Object getResult() {
        return this;
    }

    @Override // app.text.span.CryptoFactory
    public boolean handleMatch(CharSequence sequence, int start, int end, MatchState state) {
        // TextUtils.equals compares characters, so the span must equal provider exactly; on a
        // match the flags lose all bits above bit 2 (11 becomes 7) and false is returned,
        // otherwise the state is left alone and true is returned.
        if (TextUtils.equals(sequence.subSequence(start, end), this.provider)) {
            // keep the two low bits and set the third
            state.flags = state.flags & 3 | 4;
            return false;
        }
        return true;
    }

    @Override // app.shim.ProviderAccess
    public final CertificateFactory getCertificateFactory(String type)
            throws NoSuchProviderException, CertificateException {
        // Each lookup asks JCA for the algorithm from the provider registered under this name; if
        // none is registered, getInstance throws NoSuchProviderException.
        return CertificateFactory.getInstance(type, this.provider);
    }

    @Override // app.shim.ProviderAccess
    public final SecretKeyFactory getSecretKeyFactory(String algorithm)
            throws NoSuchAlgorithmException, NoSuchProviderException {
        return SecretKeyFactory.getInstance(algorithm, this.provider);
    }

    @Override // app.shim.ProviderAccess
    public final KeyFactory getKeyFactory(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException {
        return KeyFactory.getInstance(algorithm, this.provider);
    }

    @Override // crypto.CryptoServiceProvider
    public final String getProviderName() {
        // Case 5 and default share one branch, so every kind returns provider.
        switch (this.kind) {
            case 5:
            default:
                return this.provider;
        }
    }

    @Override // app.shim.ProviderAccess
    public final Signature getSignature(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException {
        return Signature.getInstance(algorithm, this.provider);
    }

    @Override // app.shim.ProviderAccess
    public Mac getMac(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException {
        return Mac.getInstance(algorithm, this.provider);
    }

    @Override // app.shim.ProviderAccess
    public MessageDigest getMessageDigest(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException {
        return MessageDigest.getInstance(algorithm, this.provider);
    }

    @Override // app.shim.ProviderAccess
    public Cipher getCipher(String transformation)
            throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        return Cipher.getInstance(transformation, this.provider);
    }

    @Override // app.shim.ProviderAccess
    public SecureRandom getSecureRandom() throws NoSuchAlgorithmException, NoSuchProviderException {
        // The algorithm name is fixed to DEFAULT, so the named provider must offer a SecureRandom
        // under that name or NoSuchAlgorithmException is thrown.
        return SecureRandom.getInstance("DEFAULT", this.provider);
    }

    @Override // app.shim.ProviderAccess
    public AlgorithmParameters getAlgorithmParameters(String algorithm)
            throws NoSuchAlgorithmException, NoSuchProviderException {
        return AlgorithmParameters.getInstance(algorithm, this.provider);
    }

    @Override
    public String toString() {
        // Kind 7 can only come from the (provider, kind) constructor; it prints the string in
        // angle brackets, while every other kind falls back to Object's identity form.
        switch (this.kind) {
            case 7:
                return "<" + this.provider + ">";
            default:
                return super.toString();
        }
    }

    @Override // root.shell.ProcessSpawner
    public final ShellProcess spawn(String argument) {
        try {
            // With an argument the command has three elements: provider, an empty string and the
            // argument; with null only provider is run.
            String[] command = {this.provider, "", argument};
            if (argument == null) {
                command = new String[]{this.provider};
            }
            ProcessBuilder processBuilder = new ProcessBuilder((String[]) Arrays.copyOf(command, command.length));
            Process process = processBuilder.start();
            Intrinsics.checkExpression("start(...)", process);
            return new ShellProcess(process);
        } catch (Throwable error) {
            // Any failure, such as the IOException from start when the program can't be run,
            // escapes unchanged; the throw keyword only satisfies the compiler, since rethrow
            // never returns.
            throw rethrow(error);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is thrown, and callers infer
        // an unchecked T and need no throws clause.
        throw (T) thrown;
    }
}
