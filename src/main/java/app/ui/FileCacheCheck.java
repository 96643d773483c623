/*
 * Checks, in a coroutine body, whether the repository has a file to fetch for one XFile. invoke
 * passes its scope to create, which builds a new instance holding the same repository and file,
 * and then runs invokeSuspend on that instance. invokeSuspend builds a cache key from the file and
 * returns, as a Boolean, whether findFileToFetch gave a non-null result.
 */
package app.ui;

import app.fs2.XFile;

public final class FileCacheCheck extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BrowserViewModel repository;
    public final XFile file;

    public FileCacheCheck(BrowserViewModel repository, XFile file, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.file = file;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope)value;
        return ((FileCacheCheck)this.create(scope, ((kotlin.coroutines.Continuation)continuation))).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new FileCacheCheck(this.repository, this.file, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(result);
        XFile file = this.file;
        T2.i.e("file", file);
        // The key is the prefix "f:", then the scheme, a colon and the path; scheme "smb" with
        // path "/a/b.txt" gives "f:smb:/a/b.txt".
        String cacheKey = "f:" + file.scheme + ":" + file.path;
        return this.repository.findFileToFetch(file, cacheKey) != null;
    }
}
