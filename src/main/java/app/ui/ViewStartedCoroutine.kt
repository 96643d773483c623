package app.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

private suspend fun LifecycleOwner.viewStartedCoroutine(
  model: BrowserViewModel, targetView: View, recipient: (Any?) -> Unit
) = repeatOnLifecycle(Lifecycle.State.STARTED) {
  model.viewAttachCoroutine(targetView, recipient)
}
