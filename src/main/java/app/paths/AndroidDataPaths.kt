package app.paths

import app.fs2.XFile
import app.util3.FileUtils

/** True when this file is the `Android/data` folder itself on an external-storage volume. */
fun XFile.isAndroidDataPath(): Boolean = FileUtils.isAndroidDataPath(this)
