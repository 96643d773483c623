/*
 * Streams written bytes to one S3 object through an 8 MiB buffer shared by the write methods,
 * uploadPart and close. Nothing is sent until the buffer is full and more data arrives. Then
 * uploadPart starts a multipart upload on first use, sends the buffer as the next part and records
 * its ETag. close sends the whole buffer with one PUT when no upload was started; otherwise it
 * sends any remainder as a last part and completes the upload from the recorded ETags.
 */
package app.ftp;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import app.xfile.TransferException;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * S3 upload behind an {@link OutputStream}. Data is buffered in parts of 8 MiB; what fits in one
 * part is sent with a single PUT, anything larger as a multipart upload, which is aborted when
 * closing fails.
 */
public final class MultipartUploadStream extends OutputStream {
	/**
	 * Holds the pending part; its 8388608 bytes (8 × 1024 × 1024) are both the part size and the
	 * largest object sent with a single PUT.
	 */
	public final byte[] buffer;
	/**
	 * Count of valid bytes at the start of buffer, from 0 to 8388608; reset to 0 only after a part
	 * has been accepted.
	 */
	public int bufferedCount;
	public final HttpDispatcher client;
	/**
	 * ETags in part order: index i holds the ETag of part i + 1, which completeUpload relies on
	 * when it numbers the parts.
	 */
	public final ArrayList etags;
	public boolean closed;
	public final String bucket;
	public final String key;
	/**
	 * Null until uploadPart creates the multipart upload; close uses it to choose between a single
	 * PUT and completion, and to abort.
	 */
	public String uploadId;

    public MultipartUploadStream(HttpDispatcher client, String bucket, String key) {
        super();
        this.client = client;
        this.bucket = bucket;
        this.key = key;
        this.buffer = new byte[8388608];
        this.etags = new ArrayList();
    }

    /**
     * Part numbers are rebuilt from list order starting at 1, so three ETags become parts 1, 2 and
     * 3, matching what uploadPart sent.
     */
    public final void completeUpload(final String uploadId) throws java.io.IOException {
        StringBuilder builder = new StringBuilder("<CompleteMultipartUpload>");
        int partNumber = 0;
        for (final Object etag : this.etags) {
            partNumber++;
            builder.append("<Part><PartNumber>");
            builder.append(partNumber);
            builder.append("</PartNumber><ETag>");
            builder.append((String) etag);
            builder.append("</ETag></Part>");
        }
        String xml = builder.append("</CompleteMultipartUpload>").toString();
        byte[] bytes = xml.getBytes(kotlin.text.Charsets.UTF_8);
        List query = a.a_2.h0(new kotlin.Pair("uploadId", uploadId));
        int length = bytes.length;
        e3.b_2.c(bytes.length, 0, length);
        RequestBody body = RequestBody.create(bytes, HttpDispatcher.XML_TYPE, 0, length);
        String payloadHash = SigV4Util.payloadHash(bytes);
        Response response = HttpDispatcher.request$default(this.client, "POST", this.bucket, this.key, query, body, payloadHash, null, 64);
        try {
            ResponseBody responseBody = response.body();
            String text;
            if (responseBody != null) {
                text = responseBody.string();
            } else {
                text = null;
            }
            if (text == null) {
                text = "";
            }
            // the request can succeed at HTTP level and still report an error in its body
            if (t2.j_2.F0(text, "<Error", false)) {
                throw new TransferException("CompleteMultipartUpload failed: " + HttpDispatcher.describeError(text), null);
            }
        } catch (final Throwable e) {
            try {
                throw e;
            } finally {
                g6.g_2.l(response, e);
            }
        }
        g6.g_2.l(response, null);
    }

	@Override
	public final void close() throws java.io.IOException {
		if (this.closed) {
			return;
		}
		// Set before any request, so a second close returns at once even when the first one threw.
		this.closed = true;
		try {
			final String id = this.uploadId;
			if (id == null) {
				int count = this.bufferedCount;
				e3.b_2.c(this.buffer.length, 0, count);
				// Zero buffered bytes still produce a PUT, so closing a stream that was never
				// written stores an empty object.
				HttpDispatcher.request$default(this.client, "PUT", this.bucket, this.key, null, RequestBody.create(this.buffer, null, 0, count), null, null, 104).close();
			} else {
				// Only a non-empty remainder becomes a part; writing exactly 16 MiB leaves 8 MiB
				// here, which is sent as part 2.
				if (this.bufferedCount > 0) {
					this.uploadPart();
				}
				this.completeUpload(id);
			}
			return;
		} catch (final Throwable t) {
			// An abort is only possible once an upload exists; its own failure is not thrown, so
			// the caller sees the original error.
			final String uploadId = this.uploadId;
			if (uploadId != null) {
				try {
					HttpDispatcher.request$default(this.client, "DELETE", this.bucket, this.key, a.a_2.h0(new kotlin.Pair("uploadId", uploadId)), null, null, null, 112).close();
				} catch (final Throwable e) {
					l3.d_2.E(e);
				}
			}
			throw t;
		}
	}

	public final void uploadPart() {
		String id = this.uploadId;
		if (id == null) {
			List query = a.a_2.h0(new kotlin.Pair("uploads", ""));
			Element root = HttpDispatcher.parseResponse(HttpDispatcher.request$default(this.client, "POST", this.bucket, this.key, query, HttpDispatcher.EMPTY_BODY, null, null, 96), "CreateMultipartUpload");
			Node first = (Element) X1.i.a1(HttpDispatcher.childElements(root, "UploadId"));
			String textContent;
			if (first == null || (textContent = first.getTextContent()) == null
					|| (id = t2.j_2.o1(textContent).toString()) == null) {
				throw new TransferException("CreateMultipartUpload returned no UploadId", null);
			}
			this.uploadId = id;
		}
		kotlin.Pair[] params = new kotlin.Pair[2];
		final int partNumber = this.etags.size() + 1;
		params[0] = new kotlin.Pair("partNumber", String.valueOf(partNumber));
		params[1] = new kotlin.Pair("uploadId", id);
		List query = X1.j_2.L0(params);
		final int partSize = this.bufferedCount;
		e3.b_2.c(this.buffer.length, 0, partSize);
		RequestBody body = RequestBody.create(this.buffer, null, 0, partSize);
		Response response = HttpDispatcher.request$default(this.client, "PUT", this.bucket, this.key, query, body, "UNSIGNED-PAYLOAD", null, 64);
		String eTag;
		try {
			eTag = response.header("ETag");
		} catch (final Throwable e) {
			try {
				throw e;
			} finally {
				g6.g_2.l(response, e);
			}
		}
		g6.g_2.l(response, null);
		// A missing ETag throws before bufferedCount is reset, so the buffered data and etags stay
		// as they were.
		if (eTag == null) {
			throw new TransferException("Upload part " + partNumber + ": server returned no ETag", null);
		}
		this.etags.add(eTag);
		this.bufferedCount = 0;
	}

	@Override
	public final void write(int i) { if (bufferedCount == 8388608) { uploadPart(); } buffer[bufferedCount++] = (byte) i; }

	@Override
	public final void write(byte[] b, int off, int len) { int chunk; for (; len > 0; len -= chunk) { if (bufferedCount == 8388608) { uploadPart(); } chunk = Math.min(len, 8388608 - bufferedCount); System.arraycopy(b, off, buffer, bufferedCount, chunk); bufferedCount += chunk; off += chunk; } }
}
