package app.data;

import app.dialog.ArchiveFile;
import app.files.FileItem;
import app.files.FileSystem;
import app.files.FileSystems;
import com.dormeno.app.ui.DiffActivity;

import java.util.Objects;

/** Loads the contents to compare: the bytes of both files, or the entry read from an archive file system. */
public final class DiffCoroutine extends K2.i implements S2.p_2 {

	public Object scope;
	public final DiffActivity activity;
	public final String lp;
	public final String ln;
	public final String rp;
	public final String rn;

	public DiffCoroutine(DiffActivity activity, String lp, String ln, String rp, String rn, I2.d_2 completion) {
		super(2, completion);
		this.activity = activity;
		this.lp = lp;
		this.ln = ln;
		this.rp = rp;
		this.rn = rn;
	}

	@Override
	public final Object h(Object scope, Object completion) {
		c3.u_2 coroutineScope = (c3.u_2) scope;
		// Each run uses a fresh copy that carries the same paths and names.
		return ((DiffCoroutine) i((I2.d_2) completion, coroutineScope)).l(E2.k_2.a);
	}

	@Override
	public final I2.d_2 i(I2.d_2 completion, Object obj) {
		DiffCoroutine diffCoroutine = new DiffCoroutine(this.activity, this.lp, this.ln, this.rp, this.rn, completion);
		diffCoroutine.scope = obj;
		return diffCoroutine;
	}

	@Override
	public final Object l(Object obj) {
		T3.d_2.V(obj);
		DiffActivity diffActivity = this.activity;
		try {
			if (diffActivity.compareBytes) {
				byte[] before = DiffActivity.readBytes(diffActivity, new FileItem(this.lp, this.ln, false, 0L, 0L, false, false, null, false, null, null, 2040));
				// The right-hand path and name are required only when comparing bytes.
				Objects.requireNonNull(this.rp);
				Objects.requireNonNull(this.rn);
				obj = new E2.e(before, DiffActivity.readBytes(diffActivity, new FileItem(this.rp, this.rn, false, 0L, 0L, false, false, null, false, null, null, 2040)));
			} else {
				// Here lp names an archive and ln the entry to read; the result is null if lp
				// doesn't resolve to an ArchiveFile.
				FileSystem fileSystem = FileSystems.forPath(this.lp);
				ArchiveFile archive = fileSystem instanceof ArchiveFile ? (ArchiveFile) fileSystem : null;
				obj = archive != null ? archive.read(this.ln) : null;
			}
		} catch (Throwable th) {
			// Errors don't propagate out of the coroutine; they are kept in obj and handled by the
			// return below.
			obj = T3.d_2.t(th);
		}
		return !(obj instanceof E2.f_2) ? obj : null;
	}
}
