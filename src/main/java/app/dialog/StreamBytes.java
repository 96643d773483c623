package app.dialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Reads a whole stream into a byte array, copying with a buffer of i bytes (moved out of FileIntents, which hands on to it). */
public final class StreamBytes {

    public static byte[] readBytes(InputStream inputStream, int i) {
        T2.i.e("input", inputStream);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        a.a_2.o(inputStream, byteArrayOutputStream, i);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        T2.i.d("toByteArray(...)", byteArray);
        return byteArray;
    }
}
