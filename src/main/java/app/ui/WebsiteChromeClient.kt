/*
 * Connects a WebView to the website screen. Console output goes to the activity's debugger log,
 * page progress drives a progress bar, favicons are saved and shown, full-screen video is placed
 * over the window, and file choosers open PickerActivity. Geolocation and media-capture requests
 * must first pass the same checks: nothing already pending, the host ready, and an https origin
 * with a non-empty host. A request that fails them is denied. A saved per-site setting can answer
 * at once, otherwise a dialog asks. The request in flight is kept on the prompt or manager object,
 * so hide and cancel callbacks can match it and clear it.
 */
package app.ui

import app.ui.DialogCancelListener as PromptDismissListener
import app.ui.WebPermissionHandler as SitePermissionManager
import app.ui.WebsiteIcons as SiteIcons
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Toast
import app.dialog.ConfirmClickListener
import app.dialog.PermissionState
import app.dialog.TaskRunnable2
import com.dormeno.app.ui.PickerActivity
import com.dormeno.app.ui.WebsiteActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
class WebsiteChromeClient(val activity: WebsiteActivity) : WebChromeClient() {

    override fun onConsoleMessage(message: ConsoleMessage): Boolean {
        activity.debugger.appendLog(
            "${message.messageLevel()} ${message.sourceId()}:${message.lineNumber()}\n${message.message()}"
        )
        // Returning true marks the message as handled by this client.
        return true
    }

    override fun onGeolocationPermissionsHidePrompt() {
        // WebView has withdrawn the prompt, so the pending request and flags are cleared and any
        // open dialog is dismissed.
        val prompt = activity.geolocationPrompt
        prompt.pendingRequest = null
        prompt.prompting = false
        (prompt.dialog as AlertDialog?)?.dismiss()
        prompt.dialog = null
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        val websiteActivity = activity
        val prompt = websiteActivity.geolocationPrompt

        val originUri = Uri.parse(origin)
        // Any failed check falls through to the final invoke, which denies the request without
        // retaining the decision.
        if (prompt.pendingRequest == null && !prompt.active && prompt.isActivityReady() && originUri.scheme == "https") {
            val originHost = originUri.host
            if (!originHost.isNullOrEmpty()) {
                val pending = GeolocationRequest(origin, callback)
                // The request is recorded before the saved setting is looked up. A second prompt
                // arriving meanwhile fails the pendingRequest check and is denied.
                prompt.pendingRequest = pending
                val saved = prompt.findConnection(origin)
                // A missing saved connection counts as ASK.
                when (saved?.locationPermission ?: PermissionState.ASK) {
                    PermissionState.ALLOW -> {
                        // A saved ALLOW grants access only if the app already holds the Android
                        // location permission. Otherwise active is set, both coarse and fine
                        // location are requested, and pendingRequest stays set.
                        if (prompt.hasLocationPermission()) {
                            prompt.pendingRequest = null
                            prompt.prompting = false
                            (prompt.dialog as AlertDialog?)?.dismiss()
                            prompt.dialog = null
                            callback.invoke(origin, true, false)
                        } else {
                            prompt.active = true
                            (prompt.permissionLauncher as ActivityResultLauncher<Array<String>>).launch(
                                arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                            )
                        }
                    }
                    PermissionState.DENY -> {
                        prompt.pendingRequest = null
                        prompt.prompting = false
                        (prompt.dialog as AlertDialog?)?.dismiss()
                        prompt.dialog = null
                        callback.invoke(origin, false, false)
                    }
                    else -> {
                        val host = prompt.host as WebsiteActivity
                        // The remember box is offered only when a saved connection exists. Without
                        // one, container stays null and setView receives null.
                        val rememberCheckBox = if (saved != null) {
                            CheckBox(host).apply {
                                tag = 2131625279
                                setText(2131625279)
                            }
                        } else {
                            null
                        }
                        val builder = MaterialAlertDialogBuilder(host)
                        builder.setTitle(host.getString(2131625262, origin))
                        builder.setMessage(2131625260)
                        var container: LinearLayout? = null
                        if (rememberCheckBox != null) {
                            container = LinearLayout(host)
                            // 24 scaled by the display density, so at density 2.0 this is 48
                            // pixels.
                            val padding = (24 * host.resources.displayMetrics.density).toInt()
                            container.setPadding(padding, 0, padding, 0)
                            container.addView(rememberCheckBox)
                        }
                        builder.setView(container)
                        // Both buttons get the same pending request, box, origin and saved entry.
                        // They are told apart by 0 for the positive button and 1 for the negative
                        // button.
                        builder.setPositiveButton(2131625276, GeoPromptClickListener(prompt, pending, rememberCheckBox, origin, saved, 0))
                        builder.setNegativeButton(2131625278, GeoPromptClickListener(prompt, pending, rememberCheckBox, origin, saved, 1))
                        builder.setOnCancelListener(PromptDismissListener(prompt, 1, pending))
                        // Kept on the prompt so that onGeolocationPermissionsHidePrompt can
                        // dismiss it.
                        prompt.dialog = builder.show()
                    }
                }
                return
            }
        }
        callback.invoke(origin, false, false)
    }

    override fun onHideCustomView() {
        activity.hideCustomView(true)
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        val websiteActivity = activity
        val manager = websiteActivity.permissionManager

        if (manager.listeners == null && !manager.paused && manager.isHostReady() && request.origin.scheme == "https") {
            val originHost = request.origin.host
            if (!originHost.isNullOrEmpty()) {
                // Duplicates are dropped first, then any resource that toAndroidPermission maps to
                // null. If nothing remains, the request is denied without being stored.
                val requestedPermissions = request.resources.distinct().filter { resource ->
                    SitePermissionManager.toAndroidPermission(resource) != null
                }
                if (requestedPermissions.isEmpty()) {
                    request.deny()
                    return
                }

                // Stored before any answer is given, so onPermissionRequestCanceled can match it
                // by identity and later requests fail the listeners check.
                manager.listeners = request
                val saved = manager.findMatchingSetting(request)
                // One ASK among the requested resources is enough to show the dialog. Otherwise
                // the saved settings decide alone, and handleRequest gets only the ALLOW entries.
                // For example, a saved ALLOW for one resource and DENY for another passes a
                // one-item list.
                val needsAsk = requestedPermissions.any {
                    SitePermissionManager.getPermissionSetting(saved, it) == PermissionState.ASK
                }

                if (!needsAsk) {
                    val allowedPermissions = ArrayList<String>()
                    requestedPermissions.forEach { permission ->
                        if (SitePermissionManager.getPermissionSetting(saved, permission) == PermissionState.ALLOW) {
                            allowedPermissions.add(permission)
                        }
                    }
                    manager.handleRequest(request, allowedPermissions)
                    return
                }

                val host = manager.owner as WebsiteActivity
                val container = LinearLayout(host).apply {
                    orientation = LinearLayout.VERTICAL
                    val padding = (24 * host.resources.displayMetrics.density).toInt()
                    setPadding(padding, 0, padding, 0)
                }
                // One box is created per resource, tagged with the resource string. A saved DENY
                // starts unchecked and anything else starts checked. Only ASK entries can be
                // changed, so saved choices are shown but stay locked.
                val checkBoxes = requestedPermissions.associateWith { permission ->
                    CheckBox(host).apply {
                        tag = permission
                        setText(if (permission == "android.webkit.resource.AUDIO_CAPTURE") 2131625263 else 2131625206)
                        isChecked = SitePermissionManager.getPermissionSetting(saved, permission) != PermissionState.DENY
                        isEnabled = SitePermissionManager.getPermissionSetting(saved, permission) == PermissionState.ASK
                    }.also { container.addView(it) }
                }
                val rememberCheckBox = if (saved != null) {
                    CheckBox(host).apply {
                        tag = 2131625279
                        setText(2131625279)
                    }.also { container.addView(it) }
                } else {
                    null
                }
                val builder = MaterialAlertDialogBuilder(host)
                builder.setTitle(host.getString(2131625262, request.origin.toString()))
                // The column of boxes is wrapped in a ScrollView, so a long list can still be
                // scrolled within the dialog.
                builder.setView(ScrollView(host).apply { addView(container) })
                builder.setNegativeButton(2131625278, ConfirmClickListener(manager, request, rememberCheckBox, saved, requestedPermissions, 3))
                // The positive listener receives copies of the resource list and of the box map.
                builder.setPositiveButton(2131625276, ConfirmClickListener2(ArrayList(requestedPermissions), LinkedHashMap(checkBoxes), manager, request, rememberCheckBox, saved))
                builder.setOnCancelListener(PromptDismissListener(manager, 2, request))
                manager.taskQueue = builder.show()
                return
            }
        }
        request.deny()
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest) {
        val manager = activity.permissionManager
        // The manager is reset only when the canceled request is the one it currently holds. Any
        // other request is ignored.
        if (manager.listeners === request) {
            manager.reset()
        }
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        (activity.b.progressBar as ProgressBar).run {
            progress = newProgress
            // The bar stays visible while progress is below 100 and is hidden at 100.
            visibility = if (newProgress < 100) View.VISIBLE else View.GONE
        }
    }

    override fun onReceivedIcon(view: WebView, icon: Bitmap) {
        val websiteActivity = activity
        val site = websiteActivity.site
        // The icon is saved on the SiteIcons executor with the application context. This happens
        // only when matchesSite accepts the page url for the site and the icon is not recycled.
        if (SiteIcons.matchesSite(site, view.url) && !icon.isRecycled) {
            val appContext = websiteActivity.applicationContext
            SiteIcons.executor.execute(TaskRunnable2(appContext, site, icon, 21))
        }
        val shouldUpdate = SiteIcons.matchesSite(websiteActivity.site, view.url)
        if (shouldUpdate && !icon.isRecycled) {
            var bitmap: Bitmap = icon
            // Shrinks the longest side to at most 256 while keeping the aspect ratio, and never
            // enlarges. For example, 512x300 gives ratio 0.5 and 256x150. 64x64 stays as it is.
            // 1000x2 gives 256x1, because each side is floored at 1.
            val ratio = minOf(1.0f, 256.0f / maxOf(icon.width, icon.height))
            if (ratio != 1.0f) {
                val width = maxOf(1, (icon.width * ratio).toInt())
                val height = maxOf(1, (icon.height * ratio).toInt())
                val scaledBitmap = Bitmap.createScaledBitmap(icon, width, height, true)
                bitmap = scaledBitmap
            }
            websiteActivity.favicon = bitmap
            websiteActivity.updateFavicon()
        }
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        val websiteActivity = activity
        // A second custom view, or a view already attached to a parent, is refused at once through
        // onCustomViewHidden. addView rejects a view that already has a parent.
        if (websiteActivity.customView != null || view.parent != null) {
            callback.onCustomViewHidden()
            return
        }

        // A black frame that keeps the screen on fills the window. Its insets listener consumes
        // all insets, so the video is not padded by the system bars.
        val customVideoFrame = FrameLayout(websiteActivity).apply {
            setBackgroundColor(Color.BLACK)
            keepScreenOn = true
            addView(view, FrameLayout.LayoutParams(-1, -1))
        }
        websiteActivity.customView = customVideoFrame
        websiteActivity.customViewCallback = callback
        ViewCompat.setOnApplyWindowInsetsListener(customVideoFrame) { _, _ -> WindowInsetsCompat.CONSUMED }
        (websiteActivity.window.decorView as ViewGroup).addView(customVideoFrame, ViewGroup.LayoutParams(-1, -1))
        websiteActivity.b.contentView.visibility = View.GONE
        val window = websiteActivity.window
        val controller = WindowInsetsControllerCompat(window, websiteActivity.window.decorView)
        controller.hide(8)
        websiteActivity.updateSystemBars()
        ViewCompat.requestApplyInsets(customVideoFrame)
        view.requestFocus()
    }

    override fun onShowFileChooser(
        webView: WebView,
        callback: ValueCallback<Array<Uri>>,
        params: FileChooserParams,
    ): Boolean {
        val websiteActivity = activity
        // An earlier callback that is still pending is answered with null first, so WebView is not
        // left waiting on it.
        websiteActivity.fileCallback?.onReceiveValue(null)
        websiteActivity.fileCallback = callback
        try {
            // The platform's chooser intent is redirected to PickerActivity. Multiple selection is
            // allowed when params.mode is 1, the open-multiple mode.
            websiteActivity.fileChooser.launch(
                params.createIntent().apply {
                    setClass(websiteActivity, PickerActivity::class.java)
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, params.mode == 1)
                },
            )
        } catch (activityNotFound: ActivityNotFoundException) {
            // If no activity can handle the intent, the callback is answered with null and
            // dropped, and a toast is shown.
            websiteActivity.fileCallback?.onReceiveValue(null)
            websiteActivity.fileCallback = null
            Toast.makeText(websiteActivity, 2131625266, Toast.LENGTH_SHORT).show()
        }
        // Returning true tells WebView that the callback will be answered.
        return true
    }
}
