/*
 * Loads a text file for the viewer in a coroutine body. At most 1 MiB is read and decoded by
 * CharsetDetector, and a notice is added when the file was truncated. The text is optionally
 * tokenized and returned in a TextFileResult with a lowercase copy, the detected charset, the raw
 * bytes and whether the file can be edited. Any Throwable is rethrown unchanged through rethrow.
 */
package app.media;

import kotlin.Triple;
import app.dialog.CharsetDetector;
import app.dialogs.FormatUtils;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import com.dormeno.app.ui.TextViewerActivity;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

public final class TextFileLoadSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final XFile file;
    public final TextViewerActivity activity;
    public final ViewerOptions options;

    public TextFileLoadSuspend(XFile xFile, TextViewerActivity textViewerActivity, ViewerOptions viewerOptions, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.file = xFile;
        this.activity = textViewerActivity;
        this.options = viewerOptions;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((TextFileLoadSuspend) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TextFileLoadSuspend(this.file, this.activity, this.options, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            l3.d_2.q0(object);
            XFile file = this.file;
            l2.h_2.e("file", file);
            InputStream input = FileSourceFactory.fileSystemOf(file).openInputStream(file);
            boolean z;
            Charset charset;
            byte[] rawBytes;
            String str2;
            try {
                byte[] bArr = new byte[1048576];
                int i;
                int i2;
                // Reads repeatedly because one read may return fewer bytes than asked, and i ends
                // as the count read. A 300-byte file stops at i = 300 when the next read returns
                // -1; a 2 MiB file stops at i = 1048576.
                for (i = 0; i < 1048576; i += i2) {
                    i2 = input.read(bArr, i, 1048576 - i);
                    if (i2 < 0) {
                        break;
                    }
                }
                // one more byte after the 1 MiB limit means the text was cut off
                z = input.read() >= 0;
                Triple multiRoleHolderDetect = CharsetDetector.decodeBytes(bArr, i, 8);
                str2 = (String) multiRoleHolderDetect.getFirst();
                charset = (Charset) multiRoleHolderDetect.getSecond();
                // With no detected charset, truncated text falls back to UTF-8 while complete text
                // keeps null.
                if (charset == null) {
                    charset = z ? kotlin.text.Charsets.UTF_8 : null;
                }
                rawBytes = (byte[]) multiRoleHolderDetect.getThird();
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    g6.g_2.l(input, th);
                }
            }
            g6.g_2.l(input, null);
            String str;
            if (!z) {
                str = str2;
            } else {
                // The appended notice, after a blank line, is a string resource formatted with the
                // 1 MiB limit.
                str = str2 + "\n\n" + this.activity.getString(2131624867, new Object[]{FormatUtils.formatSize(1048576L)});
            }
            // Tokenizing is skipped, giving an empty list, when no options are given or the text
            // exceeds 524288 characters.
            List listTokenize = (this.options == null || str.length() > 524288) ? kotlin.collections.EmptyList.INSTANCE : Executor2.tokenize(str, this.options);
            // Locale.ROOT keeps the lowercase copy independent of the device language.
            String lowerCase2 = str.toLowerCase(Locale.ROOT);
            l2.h_2.d("toLowerCase(...)", lowerCase2);
            return new TextFileResult(str, lowerCase2, listTokenize, z, charset, rawBytes, AppFileUtils.canEdit(file));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is while the
        // compiler sees only an unchecked throw. The declared RuntimeException return is never
        // produced.
        throw (T) thrown;
    }
}
