/*
 * Wires LocalFs's static hooks to native helpers and fills the shared registry with one instance
 * per file system, each stored under the scheme that instance reports. The local hooks are set
 * first. The storage router is then created and published through FsRouter.instance before LocalFs
 * gets its delegate resolver, which points at that same router's fileSystemFor. Each call builds
 * new instances and writes them into the registry again.
 */
package com.dormeno.app

import android.content.Context
import com.dormeno.fs.zstd.NativeZstd
import app.archive.ZipFileSystem
import app.archive.ArchiveFileSystem3 as ArchiveVariantFs
import app.archive.ArchiveFileSystem4 as CompressedFs
import app.archive.Compression
import app.dialog.CommandDefaults
import app.dialog.PathInspector as NativeFs
import app.dialog.RootFileSystem
import app.dialog.StorageRegistry as FsRouter
import app.dialog.SafFileSystem2 as StorageFs
import app.dialog.ShareFileSystem as DocumentsFs
import app.fs2.FileSourceFactory
import app.localfs.LocalFileSystem as LocalFs
import fs.AppsProvider

/**
 * Start-up of the file layer: installs the native hooks of the local file system and registers
 * every built-in file system in FileSourceFactory.registry. The application and each entry
 * activity call it before any path is resolved. Besides local, archives, SAF and "share" it
 * registers the installed apps ("apps") and the trash ("trash", RootFileSystem).
 */
object FileSystemSetup {

        @JvmStatic
        fun registerFileHandlers(context: Context) {
            // Every file system built below receives this application context, not the caller's
            // context.
            val applicationContext = context.applicationContext
            // These are static hooks on LocalFs, set before any LocalFs is created in this method.
            LocalFs.pathWatcher = CommandDefaults.readLinkTarget
            LocalFs.symlinkResolver = NativeFs::getFileStat
            LocalFs.fileStatProvider = NativeFs.INSTANCE::apply
            LocalFs.fileInfoProvider = NativeFs.INSTANCE::symlink
            LocalFs.pathMapper = NativeFs::getSecurityContext
            val filesystems = FileSourceFactory.registry
            val local = LocalFs()
            filesystems[local.scheme] = local
            val archive = ZipFileSystem()
            filesystems[archive.scheme] = archive
            // Two instances of the same archive class that differ only in the constructor
            // argument; each is registered under the scheme it reports.
            val variant = ArchiveVariantFs(0)
            filesystems[variant.scheme] = variant
            val variant1 = ArchiveVariantFs(1)
            filesystems[variant1.scheme] = variant1
            // The single-stream compressed formats share one class. Only zstd is given a native
            // codec object; the others pass null.
            val gzip = CompressedFs("gz", "Gzip", Compression.GZIP, null)
            filesystems[gzip.scheme] = gzip
            val xz = CompressedFs("xz", "XZ", Compression.XZ, null)
            filesystems[xz.scheme] = xz
            val bzip2 = CompressedFs("bz2", "Bzip2", Compression.BZIP2, null)
            filesystems[bzip2.scheme] = bzip2
            val zstd = CompressedFs("zst", "Zstd", Compression.ZSTD, NativeZstd())
            filesystems[zstd.scheme] = zstd
            val storage = StorageFs(applicationContext)
            filesystems[storage.scheme] = storage
            val router = FsRouter(applicationContext.applicationContext)
            // Published before delegateResolver is set, so FsRouter.instance and the resolver
            // refer to the same router.
            FsRouter.instance = router
            LocalFs.delegateResolver = router::fileSystemFor
            val documents = DocumentsFs(applicationContext)
            filesystems[documents.scheme] = documents
            val apps = AppsProvider(applicationContext)
            filesystems[apps.scheme] = apps
            val trash = RootFileSystem(applicationContext)
            filesystems[trash.scheme] = trash
        }

}
