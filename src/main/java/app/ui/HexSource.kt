package app.ui

import app.fs2.XFile

/**
 * The CachedFileReader the hex viewer reads from, built by StreamLoadCoroutine (which has no
 * suspension point). A sizeLimit of zero or less means the size is looked up first. Runs blocking
 * IO: call it off the main thread.
 */
internal fun openHexSource(file: XFile, sizeLimit: Long): CachedFileReader =
    StreamLoadCoroutine(file, sizeLimit, null).invokeSuspend(Unit) as CachedFileReader
