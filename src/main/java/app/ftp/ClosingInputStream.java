package app.ftp;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import okhttp3.Response;

/**
 * An {@link InputStream} over a response body that also closes the response when it is closed.
 * Kinds 0 and 1 ignore a failure of the body stream's close; the other kinds let it propagate
 * after the response has been closed.
 */
public final class ClosingInputStream extends FilterInputStream {
	public final int kind;
	public final Response owner;

	public ClosingInputStream(Response owner, InputStream delegate, int kind) {
		super(delegate);
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void close() throws IOException {
		// Case order is irrelevant here: default handles every kind except 0, 1 and 2, and behaves
		// exactly like kind 2.
		switch (kind) {
			case 0: {
				try {
					super.close();
				} catch (final Throwable e) {
					l3.d_2.E(e);
				}
				// The response is closed even when the body's close failed, because that failure
				// is only logged.
				owner.close();
			}
			break;
			default: {
				Response owner = this.owner;
				try {
					super.close();
				} finally {
					// The finally block closes the response before the body's close failure
					// propagates.
					owner.close();
				}
			}
			break;
			case 1: {
				try {
					super.close();
				} catch (final Throwable e) {
					l3.d_2.E(e);
				}
				owner.close();
			}
			break;
			case 2: {
				Response owner = this.owner;
				try {
					super.close();
				} finally {
					owner.close();
				}
			}
		}
	}
}
