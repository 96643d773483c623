package com.dormeno.fs.zstd;

import com.github.luben.zstd.Zstd;
import com.github.luben.zstd.ZstdInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** Zstandard decompression for repository blobs, through the zstd-jni library. */
public final class NativeZstd
{
  /**
   * Decompresses one zstd frame. rawSize is the uncompressed length when the caller knows it;
   * a negative value means unknown, and the frame is then read as a stream.
   */
  public byte[] decompress(byte[] data, int rawSize)
  {
    if (rawSize >= 0)
      return Zstd.decompress(data, rawSize);
    try (InputStream in = new ZstdInputStream(new ByteArrayInputStream(data)))
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
      in.transferTo(out);
      return out.toByteArray();
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }
}
