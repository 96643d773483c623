/*
 * Packs many small jobs into one single-argument function type. caseIndex picks the branch, and
 * captured carries the object that branch works on. One class can therefore serve as a duplicate
 * test, a copy function, a stream writer, a wake-lock switch or a UI callback. Each branch casts
 * value and captured to the types it expects, so a wrong pair for an index fails with
 * ClassCastException at the cast. Branches with no result return Unit, and an index without a
 * branch, such as 10 or 24, throws IllegalArgumentException.
 */
package app.action

import app.dialog.SavedConnection as ConnectionConfig
import app.dialogs.ConnectionItem
import app.dialogs.ConnectionRegistry
import app.dialogs.MediaMemo
import app.dialogs.SubMemo
import app.dialogs.TrackDescriptor
import app.ui.BrowserViewModel
import app.media.DeferredAction
import app.media.FileKey
import app.media.TreeLoadResult
import app.net.S3Client
import app.net.ShareEntry
import app.net.ShareWakeLock
import app.smb.SmbConfig
import app.smb.SmbSource
import app.ftp.FileTypes
import app.ftp.FtpFileDownloader
import app.util.NodeLabelFormatter
import errors.ErrorLogger
import app.tasks.ActivityHolder
import app.ui.binding.HttpRequest
import com.dormeno.app.ui.CodeEditText
import com.dormeno.app.ui.HexViewerActivity
import com.dormeno.app.ui.ImageViewerActivity
import com.dormeno.app.ui.LineNumberGutter
import com.dormeno.app.ui.MusicPlayerActivity
import com.dormeno.app.ui.TextViewerActivity
import com.dormeno.fs.smb.NativeSmbClient
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.PowerManager
import android.widget.Toast
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet
import androidx.appcompat.app.AppCompatActivity

/**
 * STAYS OUT (not built). The cases of DispatchLambda other than 10 and the last, moved here
 * unchanged: the other version's screens create them (the program's first-commit files create
 * only kind 10, ImageViewerActivity's page change; kind 17 stands with AppFileUtils.writeFile in
 * AppFileUtilsDetached).
 *
 * Single-argument function whose behaviour is selected by [caseIndex].
 */
class DispatchLambdaDetached(
  val caseIndex: Int,
  val captured: Any?
) : (Any?) -> Any? {

  /**
   * The when is an expression, so the last expression of each branch is the function's result.
   */
  override fun invoke(value: Any?): Any? = when (caseIndex) {
    0 -> {
      (captured as SortSelectionHandler).reset()
      Unit
    }

    // True only for a different instance whose key equals captured's key. A scan over a list can
    // therefore find another entry that clashes with captured without counting captured itself.
    1 -> {
      val rhs = value as ConnectionConfig
      val other = captured as ConnectionConfig
      rhs !== other && rhs.key() == other.key()
    }

    // Returns rhs.copy with audio replaced by captured, which may be null. Cases 3 and 4 do the
    // same for scale and sub.
    2 -> {
      val rhs = value as MediaMemo
      val memo = captured as TrackDescriptor?
      rhs.copy(audio = memo)
    }

    3 -> {
      val memo = value as MediaMemo
      val scale = captured as Int?
      memo.copy(scale = scale)
    }

    4 -> {
      val rhs = value as MediaMemo
      val memo = captured as SubMemo?
      rhs.copy(sub = memo)
    }

    5 -> {
      val resultView = value as OutputStream
      val request = captured as HttpRequest
      val inputStream = request.stream as InputStream
      // Copies the stream to the output in 64 KiB chunks until end of input.
      val bytes = ByteArray(65536)
      while (true) {
        val read = inputStream.read(bytes)
        // read returns -1 at end of input. A zero-byte read writes nothing and the loop tries
        // again.
        if (read < 0) break
        resultView.write(bytes, 0, read)
      }
      Unit
    }

    // true takes the shared wake lock if none is held, and false releases it through
    // ShareWakeLock.release.
    6 -> {
      val isSharing = value as Boolean
      if (isSharing) {
        val appContext = captured as Context
        // Locking on ShareWakeLock keeps two calls at once from both seeing no lock and each
        // creating one.
        synchronized(ShareWakeLock) {
          val current = ShareWakeLock.wakeLock
          // A lock whose timeout has passed is no longer held, so a new one replaces it.
          if (current == null || !current.isHeld) {
            try {
              val powerManager = appContext.getSystemService("power") as PowerManager
              val lock = powerManager.newWakeLock(1, "twig:share-io")
              // Without reference counting, one release frees the lock however many acquires came
              // before.
              lock.setReferenceCounted(false)
              // Held for at most ten minutes.
              lock.acquire(600000L)
              ShareWakeLock.wakeLock = lock
            } catch (e: Throwable) {
              ErrorLogger.log(e)
            }
          }
        }
      } else {
        ShareWakeLock.release()
      }
      Unit
    }

    7 -> {
      val entry = value as S3Client
      val client = captured as ShareEntry
      val key = entry.key
      // Wraps the formatted key in slashes: if format returns photos, the path is /photos/.
      val path = "/" + NodeLabelFormatter.format(key) + "/"
      ShareEntry.create(client, path, entry.displayName, true, -1L, 0L, false)
    }

    8 -> {
      val slabIndex = captured as DeferredAction
      slabIndex.invoke()
      Unit
    }

    9 -> {
      val row = value as Int
      val frozenSession = captured as HexViewerActivity
      val session = frozenSession.pane
      // formatRow may return null, and then nothing is copied and no toast is shown.
      val bytes = session.formatRow(row)
      if (bytes != null) {
        val clipboard = frozenSession.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("hex", bytes))
        val text = frozenSession.getString(2131624352)
        Toast.makeText(frozenSession as Context, text, Toast.LENGTH_SHORT).show()
      }
      Unit
    }

    11 -> {
      val value = value as Long?
      val captured = captured as MusicPlayerActivity
      // position is stored even when it is null, but only a non-null value updates the time label.
      captured.position = value
      if (value != null) {
        captured.b.timeText.setText(MusicPlayerActivity.formatTime(captured, value))
      }
      Unit
    }

    // The predicate is true when the key is not yet in the set. Case 13 runs the same test against
    // the result's keys, and case 16 the reverse, true when the key is present.
    12 -> {
      val key = value as String
      val set = captured as LinkedHashSet<String>
      key !in set
    }

    13 -> {
      val entry = value as String
      val result = captured as TreeLoadResult
      val map = result.keys
      entry !in map
    }

    14 -> {
      val deviceKey = value as String
      val vm = captured as BrowserViewModel
      // The result is null when devicesByKey has no entry for the key.
      vm.devicesByKey[deviceKey]?.key()
    }

    15 -> {
      val configKey = value as ConnectionItem
      val holder = captured as ActivityHolder
      val activity = holder.host as AppCompatActivity
      ConnectionRegistry.findConnectionByLabel(activity, configKey.connLabel)
    }

    16 -> {
      val offset = (value as FileKey).key
      val set = captured as HashSet<String>
      offset in set
    }

    17 -> {
      val resultView = value as OutputStream
      val resultBytes = captured as ByteArray
      resultView.write(resultBytes)
      Unit
    }

    18 -> {
      val scale = value as Float
      val captured = captured as TextViewerActivity
      // The current size times the gesture factor is clamped to 8..40. Size 20 with scale 1.5
      // gives 30, while size 30 with scale 2 gives 60, which is clamped to 40.
      val scaled = scale * captured.textSize
      val clamped = scaled.coerceIn(8f, 40f)
      // The stored size is updated first, so the next gesture scales from the clamped value. The
      // gutter is then relaid and redrawn to match the editor.
      captured.textSize = clamped
      (captured.b.editor as CodeEditText).setTextSize(2, clamped)
      (captured.b.gutter as LineNumberGutter).requestLayout()
      (captured.b.gutter as LineNumberGutter).invalidate()
      Unit
    }

    19 -> {
      val entry = value as org.apache.commons.net.ftp.FTPFile
      val normalized = entry.name
      val name = (captured as FileTypes).normalize(normalized)
      // Pairs the FTP entry with its name as normalized by captured.
      Pair(entry, name)
    }

    20 -> {
      val rangeStart = (value as Long)
      val frozenForBroadcast = captured as FtpFileDownloader
      // Returns captured's stream opened from the given start value.
      frozenForBroadcast.openStream(rangeStart)
    }

    21 -> {
      val share = value as String
      val source = captured as SmbSource
      // Builds a new client for the source's config with only the share replaced, and connects it
      // before returning it. An exception from connect reaches the caller.
      val config = SmbConfig.withShare(source.config, share)
      NativeSmbClient().also { it.connect(config) }
    }

    22 -> {
      // An element that is the collection itself prints as (this Collection), which keeps toString
      // of a collection that contains itself from recursing. A null element prints as null.
      if (value === captured) "(this Collection)" else value.toString()
    }

    23 -> {
      val token = value as String
      (captured as ArrayList<String>).add(token)
      Unit
    }

    else -> throw IllegalArgumentException("Unknown caseIndex: $caseIndex")
  }
}
