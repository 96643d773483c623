package app.localfs

import app.fs2.XFile
import kotlin.jvm.internal.Lambda

/**
 * Hands each entry that a shell walk of LocalFileSystem finds to the walk's visitor, together with
 * its parent directory (the same as CallbackLambda's default branch, which LocalFileSystem built
 * through CallbackLambda(onResolved, fileSystem)).
 */
class WalkEntryEmitter(
    val capture: Any?,
    val extra: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    constructor(onResolved: Function2<*, *, *>, fileSystem: LocalFileSystem) : this(onResolved as Any?, fileSystem as Any?)

    override fun invoke(arg: Any?): Any? {
                val t = arg as XFile
                val fs = extra as LocalFileSystem
                val scheme = fs.scheme
                // The parent is built with this file system's scheme and marked as a directory,
                // then passed with the child to the captured callback.
                val parent = XFile(scheme, t.getParentPath(), true)
                (capture as Function2<Any?, Any?, *>).invoke(parent, t)
                return Unit
    }
}
