/*
 * Kotlin suspend lambda that loads what a diff screen compares, using flags and helpers on its
 * DiffActivity. When the activity's compareBytes flag is set, it reads two files, one from lp and
 * ln and one from rp and rn, into a Pair of byte arrays. Otherwise it reads the entry named ln
 * from the file system for lp, but only when that file system is an ArchiveFile. invoke builds a
 * fresh copy through create and runs invokeSuspend at once. Anything thrown while loading ends in
 * a null result.
 */
package app.data;

import app.dialog.ArchiveFile;
import app.fs2.XFile;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import com.dormeno.app.ui.DiffActivity;

import java.util.Objects;

/** Loads the contents to compare: the bytes of both files, or the entry read from an archive file system. */
public final class DiffCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

	public Object scope;
	public final DiffActivity activity;
	public final String lp;
	public final String ln;
	public final String rp;
	public final String rn;

	public DiffCoroutine(DiffActivity activity, String lp, String ln, String rp, String rn, kotlin.coroutines.Continuation completion) {
		super(2, completion);
		this.activity = activity;
		this.lp = lp;
		this.ln = ln;
		this.rp = rp;
		this.rn = rn;
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
		return ((DiffCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
	}

	@Override
	public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
		// Each run gets its own instance carrying the same activity and four strings, with the
		// coroutine scope stored on it.
		DiffCoroutine diffCoroutine = new DiffCoroutine(this.activity, this.lp, this.ln, this.rp, this.rn, completion);
		diffCoroutine.scope = obj;
		return diffCoroutine;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		T3.d_2.V(obj);
		DiffActivity diffActivity = this.activity;
		try {
			if (diffActivity.compareBytes) {
				byte[] before = DiffActivity.readBytes(diffActivity, new XFile(this.lp, this.ln, false, 0L, 0L, false, false, null, false, null, null, 2040));
				// rp and rn are only required in byte-compare mode; a null here throws inside the
				// try and so gives a null result.
				Objects.requireNonNull(this.rp);
				Objects.requireNonNull(this.rn);
				obj = new kotlin.Pair(before, DiffActivity.readBytes(diffActivity, new XFile(this.rp, this.rn, false, 0L, 0L, false, false, null, false, null, null, 2040)));
			} else {
				FileSystem fileSystem = FileSourceFactory.forScheme(this.lp);
				// A file system that is not an archive yields null rather than an error.
				ArchiveFile archive = fileSystem instanceof ArchiveFile ? (ArchiveFile) fileSystem : null;
				obj = archive != null ? archive.read(this.ln) : null;
			}
		} catch (Throwable th) {
			obj = T3.d_2.t(th);
		}
		// A kotlin.Result.Failure maps to null, so the caller gets the Pair, the archive read
		// result, or null.
		return !(obj instanceof kotlin.Result.Failure) ? obj : null;
	}
}
