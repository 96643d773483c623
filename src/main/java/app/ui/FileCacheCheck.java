package app.ui;

import app.fs2.XFile;

/**
 * This coroutine body answers whether the repository finds something to fetch for the file under
 * its cache key.
 */
public final class FileCacheCheck extends K2.i implements S2.p_2 {
    public final BrowserViewModel repository;
    public final XFile file;

    public FileCacheCheck(BrowserViewModel repository, XFile file, I2.d_2 completion) {
        super(2, completion);
        this.repository = repository;
        this.file = file;
    }

    @Override
    public final Object h(Object value, Object continuation) {
        c3.u_2 scope = (c3.u_2)value;
        return ((FileCacheCheck)this.i(((I2.d_2)continuation), scope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 completion, Object value) {
        return new FileCacheCheck(this.repository, this.file, completion);
    }

    @Override
    public final Object m(Object result) {
        J2.a_2 suspended = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(result);
        XFile file = this.file;
        T2.i.e("file", file);
        // For example, scheme "smb" with path "/a/b" gives the key "f:smb:/a/b".
        String cacheKey = "f:" + file.scheme + ":" + file.path;
        return this.repository.findFileToFetch(file, cacheKey) != null;
    }
}
