/*
 * Validates the Edit Website dialog on a Save click, then either stores the entries as JSON
 * defaults in shared preferences or builds and saves a Website. All input views are captured at
 * construction and read only inside onClick. Checks run in a fixed order, and the first failure
 * marks its field and returns, leaving the dialog open. Only the defaults path calls onSaved; the
 * website path instead clears and refetches icons after a successful save.
 */
package app.ui
import com.dormeno.app.R

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import app.dialog.Orientation
import app.dialog.PermissionState
import app.dialog.Website
import androidx.appcompat.app.AlertDialog as Dialog2
import app.util.SiteSaveException
import app.util.SiteUtils
import app.util.HashUtils.textOf
import app.util.SiteUtils.isPrintableAscii
import app.util.SiteUtils.isValidCredentials
import app.util.SiteUtils.parseBlockedRequests
import app.util.SiteUtils.parseHeaders
import app.ui.SiteEditorDialog.showFieldError
import org.json.JSONObject

/**
 * Handles the Save button click for the Edit Website dialog.
 *
 * With [isDefault] the entered settings are stored as the defaults for websites,
 * otherwise the edited website is saved.
 */
class WebsiteSettingsSaveListener(
    private val originalSite: Website,
    private val initialSite: Website?,
    private val radioGroup: TwoColumnRadioGroup,
    private val onSaved: (() -> Unit)?,
    private val context: Context,
    private val fullscreenCheck: CheckBox,
    private val hideStatusBarCheck: CheckBox,
    private val hideNavCheck: CheckBox,
    private val openFullscreenCheck: CheckBox,
    private val pullToRefreshCheck: CheckBox,
    private val disableSelectionCheck: CheckBox,
    private val lockScrollCheck: CheckBox,
    private val blockScreenshotsCheck: CheckBox,
    private val doubleTapCheck: CheckBox,
    private val defaultCheck: CheckBox,
    private val askCheck: CheckBox,
    private val saveDefaultCheck: CheckBox,
    private val urlInput: EditText,
    private val passwordInput: EditText,
    private val confirmInput: EditText,
    private val titleInput: EditText,
    private val pathInput: EditText,
    private val styleInput: EditText,
    private val blockedElementsInput: EditText,
    private val hiddenElementsInput: EditText,
    private val blockedRequestsInput: EditText,
    private val labelInput: EditText,
    private val rootLayout: LinearLayout,
    private val orientationSpinner: Spinner,
    private val themeSpinner: Spinner,
    private val zoomSpinner: Spinner,
    private val errorView: TextView,
    private val dialog: Dialog2,
    private val isDefault: Boolean,
) : View.OnClickListener {
    /**
     * Every check reads view text at click time, and nothing is written before all checks pass.
     */
    override fun onClick(view: View) {
        val urlField = urlInput
        val isDefault =  isDefault
        // parseHttpUrl gives null for rejected text. Defaults carry no URL, so null is accepted
        // there, and only the website path stops on it.
        val trustedUrl =
            SiteUtils.parseHttpUrl(
                urlField.text.toString(),
            )
        if (!isDefault && trustedUrl == null) {
            urlField.error = context.getString(R.string.error_url_invalid)
            return
        }
        val password = passwordInput.text.toString()
        val confirmation = confirmInput.text.toString()
        // isValidCredentials checks the password against its confirmation. Focus moves to the
        // password field so the error is visible.
        if (!isValidCredentials(password, confirmation)) {
            passwordInput.error = context.getString(R.string.error_password_mismatch)
            passwordInput.requestFocus()
            return
        }
        // The title must pass isPrintableAscii after textOf, and both branches store it as
        // userAgent.
        val title = textOf(titleInput)
        if (!isPrintableAscii(title)) {
            showFieldError(context, rootLayout, errorView, titleInput, R.string.error_invalid_title)
            return
        }
        // Only parse success matters: the raw pathInput text, not the parsed form, is stored as
        // headers.
        if (parseHeaders(pathInput.text.toString()) == null) {
            showFieldError(context, rootLayout, errorView, pathInput, R.string.error_invalid_headers)
            return
        }
        // A null from parseBlockedRequests on styleInput blocks saving, and the raw styleInput
        // text is what is later stored as blockedRequests.
        if (parseBlockedRequests(styleInput.text.toString()) == null) {
            showFieldError(context, rootLayout, errorView, styleInput, R.string.error_invalid_custom_style)
            return
        }
        if (isDefault) {
            // Default website: only the 14 global settings are saved, no URL/credentials
            val doubleTapToolbar = fullscreenCheck.isChecked
            val blockScreenshots = hideStatusBarCheck.isChecked
            val openFullscreen = hideNavCheck.isChecked
            val fullscreen = openFullscreenCheck.isChecked
            val hideStatusBar = pullToRefreshCheck.isChecked
            val hideNavigationBar = disableSelectionCheck.isChecked

            // Copying originalSite keeps every unlisted field, but only the keys written below
            // reach storage.
            val baseline = originalSite.copy(
                fullscreen = fullscreen,
                pullToRefresh = lockScrollCheck.isChecked,
                doubleTapToolbar = doubleTapToolbar,
                hideStatusBar = hideStatusBar,
                hideNavigationBar = hideNavigationBar,
                disableTextSelection = blockScreenshotsCheck.isChecked,
                lockScrollAxis = doubleTapCheck.isChecked,
                openFullscreen = openFullscreen,
                script = blockedElementsInput.text.toString(),
                style = hiddenElementsInput.text.toString(),
                hiddenElements = blockedRequestsInput.text.toString(),
                blockedRequests = styleInput.text.toString(),
                userAgent = title,
                blockScreenshots = blockScreenshots,
            )

            // Key names mirror Website property names. putString replaces the whole previous
            // defaults JSON, so any key left out here disappears from the saved defaults.
            val json =
                JSONObject()
                    .put("userAgent", baseline.userAgent)
                    .put("script", baseline.script)
                    .put("style", baseline.style)
                    .put("hiddenElements", baseline.hiddenElements)
                    .put("blockedRequests", baseline.blockedRequests)
                    .put("openFullscreen", baseline.openFullscreen)
                    .put("fullscreen", baseline.fullscreen)
                    .put("hideStatusBar", baseline.hideStatusBar)
                    .put("hideNavigationBar", baseline.hideNavigationBar)
                    .put("pullToRefresh", baseline.pullToRefresh)
                    .put("disableTextSelection", baseline.disableTextSelection)
                    .put("lockScrollAxis", baseline.lockScrollAxis)
                    .put("blockScreenshots", baseline.blockScreenshots)
                    .put("doubleTapToolbar", baseline.doubleTapToolbar)
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so onSaved can already read the new defaults.
            context
                .getSharedPreferences("twig_websites", Context.MODE_PRIVATE)
                .edit()
                .putString("defaults", json.toString())
                .apply()

            onSaved?.invoke()
            // Dismissal follows onSaved, so the callback runs while the dialog is still showing.
            dialog.dismiss()
        } else {
            // This cannot throw, because the non-default path already returned when trustedUrl was
            // null.
            requireNotNull(trustedUrl)
            val label = textOf(labelInput)
            // An empty label falls back to the URL host, so a URL with host h is named h. A URL
            // without a host gets an empty name.
            val effectiveLabel = label.ifEmpty { Uri.parse(trustedUrl).host ?: "" }
            // Starting from initialSite keeps fields not set here, while a new site starts from
            // Website(name, url). A radio button must be checked with an Orientation tag, and each
            // spinner position must index PermissionState.entries, or the cast or the index
            // throws.
            val updated =
                (initialSite ?: Website(effectiveLabel, trustedUrl)).copy(
                    name = effectiveLabel,
                    url = trustedUrl,
                    fullscreen = openFullscreenCheck.isChecked,
                    pullToRefresh = lockScrollCheck.isChecked,
                    doubleTapToolbar = fullscreenCheck.isChecked,
                    allowBackgroundRunning = askCheck.isChecked,
                    hideStatusBar = pullToRefreshCheck.isChecked,
                    hideNavigationBar = disableSelectionCheck.isChecked,
                    disableTextSelection = blockScreenshotsCheck.isChecked,
                    lockScrollAxis = doubleTapCheck.isChecked,
                    desktopSite = saveDefaultCheck.isChecked,
                    openFullscreen = hideNavCheck.isChecked,
                    orientation =
                        radioGroup
                            .findViewById<RadioButton>(
                                radioGroup.checkedRadioButtonId,
                            ).tag as Orientation,
                    script = blockedElementsInput.text.toString(),
                    style = hiddenElementsInput.text.toString(),
                    hiddenElements = blockedRequestsInput.text.toString(),
                    blockedRequests = styleInput.text.toString(),
                    userAgent = title,
                    headers = pathInput.text.toString(),
                    basicAuthUsername = passwordInput.text.toString(),
                    basicAuthPassword = confirmInput.text.toString(),
                    blockScreenshots = hideStatusBarCheck.isChecked,
                    microphonePermission = PermissionState.entries[orientationSpinner.selectedItemPosition],
                    cameraPermission = PermissionState.entries[themeSpinner.selectedItemPosition],
                    locationPermission = PermissionState.entries[zoomSpinner.selectedItemPosition],
                    applyToDomain = defaultCheck.isChecked,
                )
            // A changed website address asks for the permissions again
            val toSave =
                if (initialSite != null && !initialSite.url.matchesPrefix(updated.url)) {
                    // This branch is taken only when the stored URL fails matchesPrefix against
                    // the new one. The spinner choices are then overridden with ASK for all three
                    // permissions.
                    updated.copy(
                        microphonePermission = PermissionState.ASK,
                        cameraPermission = PermissionState.ASK,
                        locationPermission = PermissionState.ASK,
                    )
                } else {
                    updated
                }
            try {
                // Only SiteSaveException is caught here. Any other exception propagates out of
                // onClick with the dialog still open.
                SiteUtils.saveSite(context, toSave)
            } catch (_: SiteSaveException) {
                // Where the error appears depends on the credentials. It goes on the confirmation
                // field when either basic auth value is non-empty, otherwise on pathInput through
                // showFieldError.
                if (updated.basicAuthUsername.isNotEmpty() || updated.basicAuthPassword.isNotEmpty()) {
                    confirmInput.error = context.getString(R.string.error_main_password_mismatch)
                    confirmInput.requestFocus()
                } else {
                    showFieldError(
                        context,
                        rootLayout,
                        errorView,
                        pathInput,
                        R.string.error_main_password_mismatch,
                    )
                }
                // Returning here skips the icon cleanup and fetch and leaves the dialog open.
                return
            }
            // If the website URL changed, clear the icons cached for the old one
            if (initialSite != null && initialSite.url != updated.url) {
                // This uses exact string inequality, not matchesPrefix, so the icon clearing and
                // the permission reset can disagree for the same edit.
                WebsiteIcons.clearCached(context, initialSite)
            }
            val applicationContext = context.applicationContext
            // The fetch gets the application context rather than the dialog's context. It receives
            // updated, whose permissions may differ from the saved toSave.
            WebsiteIcons.fetchInto(updated, IconUpdateAction(applicationContext, updated, 1), applicationContext)
            // The dialog is dismissed only after the save succeeded and the icon fetch was
            // started.
            dialog.dismiss()
        }
    }
}
