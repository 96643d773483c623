/*
 * Delivers finished transfers while the screen is resumed, on and unlocked, and otherwise shows
 * progress or removes itself. The transfer-finished broadcast receiver is registered only between
 * onStart and onStop, and onResume clears pickerHandled before calling showPickerIfReady. That
 * method drains finished work from TransferQueue, returns the files to a PickerActivity host or
 * shows them, then opens a progress dialog for pending work or detaches the fragment once nothing
 * is queued.
 */
package app.ui

import android.app.KeyguardManager
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.os.PowerManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import compat.NotificationChannels
import app.dialog.TransferResults
import app.secure.SecureStore
import com.dormeno.app.R
import com.dormeno.app.ui.PickerActivity

class TransferFragment : Fragment() {
  var pendingDialog: ProgressHandle? = null
  var inBackground: Boolean = false
  // Set once a finished transfer has been handed over; cleared in onResume.
  var pickerHandled = false

  val transferReceiver = TransferReceiver(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Restores inBackground from the saved bundle; a missing bundle or key yields false, and while
    // true no progress dialog is opened.
    inBackground = savedInstanceState?.getBoolean(BACKGRND) == true
  }

  override fun onPause() {
    pendingDialog?.dismiss()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    pickerHandled = false
    showPickerIfReady()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putBoolean(BACKGRND, inBackground)
  }

  override fun onStart() {
    super.onStart()
    NotificationChannels.registerReceiver(
      requireContext(), transferReceiver, IntentFilter("com.dormeno.app.TRANSFER_FINISHED"))
  }

  override fun onStop() {
    requireContext().unregisterReceiver(transferReceiver)
    super.onStop()
  }

  fun showPickerIfReady() {
    val activity = activity ?: return
    // After one handover nothing more happens until onResume clears the flag.
    if (pickerHandled || !isResumed || activity.isFinishing) {
      return
    }
    if (SecureStore.isLocked(activity)) return

    val system = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
    if (!system.isInteractive) return
    val lock = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    if (lock.isKeyguardLocked) return

    val picker = activity as? PickerActivity
    val zone = picker

    // Finished work is taken one item at a time; the loop ends after the first successful
    // handover, so at most one result is delivered per call.
    var w = TransferQueue.takeWork(zone)
    while (w != null) {
      pendingDialog?.dismiss()
      val task = w.state
      try {
        try {
          if (w.isSucceeded && task != null) {
            // Set before delivery, so even a throwing handover ends the loop.
            pickerHandled = true
            if (zone != null) {
              (activity as PickerActivity).returnSelection(task.files)
            } else {
              TransferResults.show(activity, task.files)
            }
          }
        } catch (ex: Exception) {
          Toast.makeText(activity, getString(R.string.hcFail, ex.message ?: ""), Toast.LENGTH_LONG).show()
        }
      } finally {
        // Each taken item's state is released and cleared whatever the outcome.
        task?.release()
        w.state = null
      }
      w = if (!pickerHandled) TransferQueue.takeWork(zone) else null
    }

    // Shows a dialog for a running transfer, or removes this fragment when nothing is queued.
    var nextJob = TransferQueue.pendingWork
    if (nextJob != null && !inBackground && pendingDialog == null && TransferQueue.progressTracker == null) {
      pendingDialog = ProgressHandle(
        activity,
        layoutInflater,
        nextJob,
        ConditionLambda(this, 0),
        { activity.finish() },
        ConditionLambda(this, 1),
        { t: TransferTask -> synchronized(TransferQueue) { TransferQueue.runningWork = t }; showPickerIfReady() },
      )
    } else if (nextJob == null) {
      // Queue and pending work are read together under the TransferQueue lock before removal.
      val empty = synchronized(TransferQueue) { TransferQueue.queue.isEmpty() && TransferQueue.pendingWork == null }
      if (empty) {
        parentFragmentManager.beginTransaction().remove(this).commit()
      }
    }
  }

  companion object {
    private const val BACKGRND = "background"
  }
}
