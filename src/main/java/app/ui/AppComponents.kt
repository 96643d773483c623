/*
 * Builds the component card of an installed package as six groups in fixed order: signatures,
 * activities, shortcuts, services, receivers and providers. Each group is a list of SettingsEntry
 * values with a title, detail rows, an optional launch action, a subtitle and an enabled flag.
 * collectComponents drives the work, and the helpers supply short names, labels, enabled states
 * and whether shortcut intents can be launched. The show flag switches between querying the
 * package manager for live settings, launch checks and runtime shortcuts, and relying only on the
 * values in PackageInfo with no actions. Shortcuts come first from each activity's
 * android.app.shortcuts XML, then from ShortcutManager or LauncherApps, keyed by id.
 */
package app.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ComponentInfo
import android.content.pm.LauncherApps
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.pm.Signature
import android.content.res.XmlResourceParser
import android.os.Build
import android.os.Process
import app.dialog.Formatter
import app.dialog.Destination
import app.dialog.ActivityRef
import app.dialog.HostedApp
import app.dialog.IntentList
import app.dialog.Group
import app.dialog.GroupKind
import app.dialog.SettingsEntry
import java.io.ByteArrayInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale
import org.bouncycastle.asn1.ASN1String
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.BCStyle
import org.xmlpull.v1.XmlPullParserException

/**
 * The app info card of the "apps" root: an installed package's signatures, activities,
 * launcher shortcuts, services, receivers and providers as groups of entries, with the enabled
 * state and launch action of each.
 */
object AppComponents {

        // SettingsEntry is a Java class whose constructor takes a defaults mask; this keeps the named
        // arguments of the calls below.
        private fun SettingsEntry(
            title: String,
            rows: List<Any?> = emptyList(),
            action: Destination? = null,
            subtitle: String? = null,
            enabled: Boolean = true,
            exported: Boolean = false
        ): SettingsEntry = SettingsEntry(title, rows, action, subtitle, enabled, exported, 0)

        /**
         * Returns the six groups. A certificate that fails to parse only loses its detail rows. A
         * shortcut XML that fails, or a failing shortcut query, only shrinks the shortcut group
         * and sets its note.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun collectComponents(
            context: Context,
            pack: PackageInfo,
            show: Boolean
        ): List<Group> {
            val pm = context.packageManager
            // Without show, every component gets the package's ApplicationInfo, so later calls
            // that read a component's applicationInfo see the package's.
            if (!show) {
                val components: List<ComponentInfo> =
                    (pack.activities ?: emptyArray<ActivityInfo>()).asList() +
                        (pack.services ?: emptyArray<ServiceInfo>()).asList() +
                        (pack.receivers ?: emptyArray<ActivityInfo>()).asList() +
                        (pack.providers ?: emptyArray<ProviderInfo>()).asList()
                for (component in components) {
                    component.applicationInfo = pack.applicationInfo
                }
            }

            val activityEntries = (pack.activities ?: emptyArray<ActivityInfo>())
                .sortedBy { it.name }
                .map { activity ->
                    val isEnabled = isComponentEnabled(pack, context, show, activity)
                    // An activity gets a launch action only with show, and only when it is enabled
                    // and exported. It must also either need no permission or be guarded by a
                    // permission this app holds.
                    val launchable = show && isEnabled && activity.exported &&
                        (activity.permission.isNullOrEmpty() ||
                            pm.checkPermission(activity.permission, context.packageName) == PackageManager.PERMISSION_GRANTED)
                    val compName = getShortComponentName(pack, activity)
                    val action = if (launchable) ActivityRef(pack.packageName, activity.name) else null
                    // Launchable activities keep any non-empty label. Others keep only a label of
                    // their own that differs from the class name and the short name.
                    val subtitle = if (launchable) {
                        loadComponentLabel(pm, pack, activity, true)
                    } else {
                        getLocalizedLabelOrNull(pm, pack, activity)
                    }
                    SettingsEntry(
                        title = compName,
                        rows = emptyList(),
                        action = action,
                        subtitle = subtitle,
                        enabled = isEnabled
                    )
                }
                .sortedBy { it.action == null }

            val serviceEntries = (pack.services ?: emptyArray<ServiceInfo>())
                .sortedBy { it.name }
                .map { service ->
                    SettingsEntry(
                        title = getShortComponentName(pack, service),
                        rows = emptyList(),
                        subtitle = getLocalizedLabelOrNull(pm, pack, service),
                        enabled = isComponentEnabled(pack, context, show, service),
                        exported = service.exported
                    )
                }

            val receiverEntries = (pack.receivers ?: emptyArray<ActivityInfo>())
                .sortedBy { it.name }
                .map { receiver ->
                    SettingsEntry(
                        title = getShortComponentName(pack, receiver),
                        rows = emptyList(),
                        subtitle = getLocalizedLabelOrNull(pm, pack, receiver),
                        enabled = isComponentEnabled(pack, context, show, receiver),
                        exported = receiver.exported
                    )
                }

            val providerEntries = (pack.providers ?: emptyArray<ProviderInfo>())
                .sortedBy { it.name }
                .map { provider ->
                    val rows = ArrayList<Pair<String, String>>()
                    addInfoRow(rows, context, 2131624436, provider.authority)
                    // Equal read and write permissions give one row, and when both are null that
                    // row is skipped by addInfoRow. Different permissions give two rows.
                    if (provider.readPermission == provider.writePermission) {
                        addInfoRow(rows, context, 2131624442, provider.readPermission)
                    } else {
                        addInfoRow(rows, context, 2131624444, provider.readPermission)
                        addInfoRow(rows, context, 2131624457, provider.writePermission)
                    }
                    SettingsEntry(
                        title = getShortComponentName(pack, provider),
                        rows = rows,
                        subtitle = getLocalizedLabelOrNull(pm, pack, provider),
                        enabled = isComponentEnabled(pack, context, show, provider),
                        exported = provider.exported
                    )
                }

            // From API 28, signingInfo gives all current signers when there are several, else the
            // certificate history including past signers. A null array falls back to the legacy
            // signatures, and a null there to an empty array.
            val signers: Array<Signature> = (if (Build.VERSION.SDK_INT >= 28) {
                val signingInfo = pack.signingInfo
                if (signingInfo != null) {
                    (if (signingInfo.hasMultipleSigners()) {
                        signingInfo.apkContentsSigners
                    } else {
                        signingInfo.signingCertificateHistory
                    }) ?: pack.signatures
                } else {
                    pack.signatures
                }
            } else {
                pack.signatures
            }) ?: emptyArray()

            // distinct drops signatures with equal bytes, so a certificate repeated in the history
            // appears once.
            val signatureEntries = signers.distinct().map { signature ->
                val bytes = signature.toByteArray()
                val rows = ArrayList<Pair<String, String>>()
                // A signature that is not a parsable X.509 certificate gets an empty title and
                // only the SHA-256 row.
                val certificate = runCatching {
                    CertificateFactory.getInstance("X.509")
                        .generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate
                }.getOrNull()
                var commonName = ""
                if (certificate != null) {
                    // The title is the subject's first CN value when it is an ASN.1 string, else
                    // empty. Subject CN=Release, O=Team gives Release.
                    commonName = runCatching {
                        val rdns = X500Name.getInstance(certificate.subjectX500Principal.encoded).getRDNs(BCStyle.CN)
                        val value = rdns.firstOrNull()?.first?.value
                        (value as? ASN1String)?.string ?: ""
                    }.getOrDefault("")
                    rows += Pair(context.getString(2131624453), certificate.subjectX500Principal.name)
                    rows += Pair(context.getString(2131624439), certificate.issuerX500Principal.name)
                    // The serial is written in upper-case hexadecimal, so serial 255 reads FF.
                    rows += Pair(
                        context.getString(2131624446),
                        certificate.serialNumber.toString(16).uppercase(Locale.ROOT)
                    )
                    rows += Pair(context.getString(2131624452), certificate.sigAlgName)
                    rows += Pair(
                        context.getString(2131624456),
                        Formatter.formatDate(certificate.notBefore.time, context) + " \u2014 " +
                            Formatter.formatDate(certificate.notAfter.time, context)
                    )
                }
                val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
                // Each digest byte becomes two upper-case hex digits, joined by colons. %02X
                // treats a Byte as unsigned, so bytes 10 and -1 give 0A:FF.
                rows += Pair("SHA-256", digest.joinToString(":") { "%02X".format(it) })
                SettingsEntry(title = commonName, rows = rows)
            }

            val signatureGroup = Group(GroupKind.SIGNATURE, signatureEntries, null)
            val activityGroup = Group(GroupKind.ACTIVITIES, activityEntries, null)

            // Keyed by shortcut id. A later entry with the same id replaces the earlier value but
            // keeps its place in the order.
            val shortcutEntries = LinkedHashMap<String, SettingsEntry>()
            val packageManager = context.packageManager
            // The package's resources load only when a shortcut needs a label resource or an
            // intent, and then at most once across all activities.
            val resources = lazy { packageManager.getResourcesForApplication(pack.applicationInfo) }
            var manifestFailed = false
            for (activity in pack.activities ?: emptyArray<ActivityInfo>()) {
                // A non-zero android.app.shortcuts meta-data value marks an activity whose
                // shortcut XML is parsed.
                if ((activity.metaData?.getInt("android.app.shortcuts", 0) ?: 0) != 0) {
                    val result = runCatching {
                        activity.loadXmlMetaData(packageManager, "android.app.shortcuts")?.use { parser ->
                            val labelOf: () -> String = {
                                val resId = parser.getAttributeResourceValue(
                                    "http://schemas.android.com/apk/res/android", "shortcutShortLabel", 0
                                )
                                if (resId != 0) {
                                    resources.value.getString(resId)
                                } else {
                                    parser.getAttributeValue(
                                        "http://schemas.android.com/apk/res/android", "shortcutShortLabel"
                                    ) ?: ""
                                }
                            }
                            val intentOf: () -> Intent = {
                                Intent.parseIntent(resources.value, parser, parser)
                            }
                            // A shortcut counts as enabled only when its own enabled attribute
                            // (default true) holds and the application is not disabled.
                            val enabledOf: () -> Boolean = {
                                parser.getAttributeBooleanValue(
                                    "http://schemas.android.com/apk/res/android", "enabled", true
                                ) && pack.applicationInfo?.enabled != false
                            }
                            // Entries are copied in only after the whole XML has parsed. A failure
                            // therefore drops every shortcut of that activity but keeps those
                            // gathered from earlier activities.
                            shortcutEntries.putAll(parseShortcuts(context, parser, labelOf, intentOf, enabledOf, show))
                        }
                    }
                    if (result.exceptionOrNull() != null) {
                        manifestFailed = true
                    }
                }
            }

            // Without show no query is made, so the group counts as loaded. With show it stays
            // unloaded unless a query below succeeds, which never happens below API 25.
            var shortcutsLoaded = !show
            if (show && Build.VERSION.SDK_INT >= 25) {
                val result = runCatching {
                    var shortcuts: List<ShortcutInfo> = emptyList()
                    var viaLauncher = false
                    // The app's own shortcuts come from ShortcutManager. Another package's
                    // shortcuts need LauncherApps with shortcut host permission; without it
                    // nothing is queried and the group gets a note.
                    if (pack.packageName == context.packageName) {
                        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                        shortcuts = shortcutManager.manifestShortcuts + shortcutManager.dynamicShortcuts +
                            shortcutManager.pinnedShortcuts
                        shortcutsLoaded = true
                    } else {
                        val launcherApps = context.getSystemService(LauncherApps::class.java)
                        if (launcherApps.hasShortcutHostPermission()) {
                            val query = LauncherApps.ShortcutQuery()
                                .setPackage(pack.packageName)
                                .setQueryFlags(
                                    LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC or
                                        LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST or
                                        LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
                                )
                            val found = launcherApps.getShortcuts(query, Process.myUserHandle())
                            if (found != null) {
                                shortcuts = found
                            }
                            viaLauncher = true
                            shortcutsLoaded = true
                        }
                    }
                    // The manifest, dynamic and pinned lists can repeat an id. distinctBy keeps
                    // the first occurrence, which then replaces any entry parsed from the XML
                    // under that id.
                    for (shortcut in shortcuts.distinctBy { it.id }) {
                        val isEnabled = shortcut.isEnabled && pack.applicationInfo?.enabled != false
                        // A disabled shortcut gets no action. A LauncherApps result is launched
                        // through the host by package and id. The app's own shortcut gets an
                        // action only when every one of its intents resolves.
                        val action: Destination? = if (!isEnabled) {
                            null
                        } else if (viaLauncher) {
                            HostedApp(pack.packageName, shortcut.id)
                        } else {
                            resolveIntents(context, (shortcut.intents ?: emptyArray<Intent>()).toList(), show)
                        }
                        // The short label is shown unless it is blank, or equals the id on a
                        // shortcut without an action, where it would only repeat the title.
                        val subtitle = shortcut.shortLabel?.toString()
                            ?.takeIf { !it.isBlank() && (action != null || it != shortcut.id) }
                        shortcutEntries[shortcut.id] = SettingsEntry(
                            title = shortcut.id,
                            action = action,
                            subtitle = subtitle,
                            enabled = isEnabled
                        )
                    }
                }
                // A failed query marks the shortcuts as not loaded, even when the XML part
                // succeeded.
                if (result.exceptionOrNull() != null) {
                    shortcutsLoaded = false
                }
            }

            // Only one note is shown, and an XML failure takes precedence over unloaded runtime
            // shortcuts.
            val note = if (manifestFailed) {
                context.getString(2131624437)
            } else if (!shortcutsLoaded) {
                context.getString(2131624450)
            } else {
                null
            }
            return listOf(
                signatureGroup,
                activityGroup,
                Group(GroupKind.SHORTCUTS, shortcutEntries.values.toList(), note),
                Group(GroupKind.SERVICES, serviceEntries, null),
                Group(GroupKind.RECEIVERS, receiverEntries, null),
                Group(GroupKind.PROVIDERS, providerEntries, null)
            )
        }

        /**
         * A disabled application makes every component disabled, and a missing ApplicationInfo
         * counts as enabled. The component's own state is then decided by
         * isComponentEnabledEffective, with value as its checkSetting.
         */
        @JvmStatic
        fun isComponentEnabled(
            pack: PackageInfo,
            context: Context,
            value: Boolean,
            node: ComponentInfo
        ): Boolean {
            val appEnabled = pack.applicationInfo?.let { it.enabled } ?: true
            if (!appEnabled) return false
            return isComponentEnabledEffective(context, node, value)
        }

        /**
         * Null when the component has no label of its own, meaning neither a label resource nor a
         * non-blank label string. Otherwise it returns the loaded label, unless that label only
         * repeats the class name or the short name.
         */
        @JvmStatic
        fun getLocalizedLabelOrNull(
            pm2: PackageManager,
            compound: PackageInfo,
            length: ComponentInfo
        ): String? {
            val labelRes = length.labelRes
            val nonLocalizedLabel = length.nonLocalizedLabel
            val hasResource = labelRes != 0
            val hasNonLocalizedLabel = nonLocalizedLabel?.isNotBlank() == true
            if (!hasResource && !hasNonLocalizedLabel) {
                return null
            }
            return loadComponentLabel(pm2, compound, length, false)
        }

        /**
         * Loads and trims the component's label, giving null when the load fails or the result is
         * empty. Without includeRawLabels, a label equal to the full or short class name also
         * gives null, as label Main does for com.example.Main in package com.example.
         */
        @JvmStatic
        fun loadComponentLabel(
            pm: PackageManager,
            spec: PackageInfo,
            info: ComponentInfo,
            includeRawLabels: Boolean
        ): String? {
            val candidate = runCatching { info.loadLabel(pm).toString().trim() }
                .getOrDefault("")

            if (candidate.isEmpty()) {
                return null
            }

            if (!includeRawLabels) {
                val shortNames = setOf(
                    info.name,
                    getShortComponentName(spec, info)
                )
                if (candidate in shortNames) {
                    return null
                }
            }

            return candidate
        }

        /**
         * Adds a row of the label string and the value only when the value is neither null nor
         * blank.
         */
        @JvmStatic
        fun addInfoRow(
            rows: ArrayList<Pair<String, String>>,
            context: Context,
            labelRes: Int,
            rawVal: String?
        ) {
            val value = rawVal
                ?.takeUnless { it.isBlank() }
                ?: return
            rows += Pair(context.getString(labelRes), value)
        }

        /**
         * Strips the package name and its dot: com.example.ui.Main in package com.example becomes
         * ui.Main. A class outside the package keeps its full name.
         */
        @JvmStatic
        fun getShortComponentName(spec: PackageInfo, info: ComponentInfo): String {
            val shortName = info.name.removePrefix(spec.packageName + ".")
            return shortName
        }

        /**
         * Reads the shortcut XML event by event until the document ends and returns the entries by
         * id in order of appearance. A shortcut start tag resets the intent list and reads the id,
         * label and enabled state through the given functions while the parser sits on that tag.
         * Intent tags add an intent only inside a shortcut that has an id, and the shortcut end
         * tag stores the entry.
         */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseShortcuts(
            context: Context,
            parser: XmlResourceParser,
            labelOf: () -> String,
            intentOf: () -> Intent,
            enabledOf: () -> Boolean,
            show: Boolean
        ): LinkedHashMap<String, SettingsEntry> {
            val map = LinkedHashMap<String, SettingsEntry>()
            var intents = ArrayList<Intent>()
            var label = ""
            var isEnabled = true
            outer@ while (true) {
                var shortcutId: String? = null
                // Event types follow XmlPullParser: 1 ends the document and returns the map, 2 is
                // a start tag and 3 an end tag.
                while (parser.next() != 1) {
                    if (parser.eventType == 2) {
                        val name = parser.name
                        if (name == "shortcut") {
                            shortcutId = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "shortcutId")
                            label = labelOf()
                            isEnabled = enabledOf()
                            intents = ArrayList()
                            continue
                        }
                        if (name == "intent" && shortcutId != null) {
                            intents.add(intentOf())
                        }
                        continue
                    }
                    // A shortcut without a shortcutId is skipped. Continuing the outer loop resets
                    // the id, so intent tags outside a shortcut are ignored.
                    if (parser.eventType == 3 && parser.name == "shortcut") {
                        if (shortcutId != null) {
                            // A disabled shortcut gets no action even when its intents would
                            // resolve.
                            val action = if (isEnabled) resolveIntents(context, intents, show) else null
                            val subtitle = if (!label.isBlank() && (action != null || label != shortcutId)) label else null
                            map[shortcutId] = SettingsEntry(
                                title = shortcutId,
                                action = action,
                                subtitle = subtitle,
                                enabled = isEnabled
                            )
                        }
                        continue@outer
                    }
                }
                return map
            }
        }

        /**
         * Returns copies of the intents only when show is set, the list is non-empty, and every
         * intent resolves to an enabled activity this app may start. Any intent that fails, or a
         * resolve that throws, makes the whole result null.
         */
        @JvmStatic
        fun resolveIntents(context: Context, intents: List<Intent>, show: Boolean): IntentList? {
            if (!show || intents.isEmpty()) {
                return null
            }
            val pm = context.packageManager
            for (intent in intents) {
                val activity = runCatching {
                    pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
                }.getOrNull() ?: return null
                val appInfo = activity.applicationInfo
                // && binds tighter than ||. The intent fails when its app is known and disabled,
                // or when the activity's effective state is disabled.
                if (appInfo != null && !appInfo.enabled || !isComponentEnabledEffective(context, activity, true)) {
                    return null
                }
                // Activities of this app skip the export and permission checks. Others must be
                // exported and, when guarded by a permission, need that permission granted to this
                // app.
                if (activity.packageName != context.packageName) {
                    if (!activity.exported) {
                        return null
                    }
                    val permission = activity.permission
                    if (!permission.isNullOrEmpty() &&
                        pm.checkPermission(permission, context.packageName) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return null
                    }
                }
            }
            // Intent(it) copies each intent, so later changes to the originals do not reach the
            // result.
            return IntentList(ArrayList(intents.map { Intent(it) }))
        }

        /**
         * Without checkSetting the manifest flag decides. Otherwise the package manager's setting
         * decides: ENABLED gives true, DEFAULT falls back to the manifest flag, and any other
         * state gives false. A failed query counts as 0, which is PackageManager's DEFAULT.
         */
        @JvmStatic
        fun isComponentEnabledEffective(context: Context, info: ComponentInfo, checkSetting: Boolean): Boolean {
            if (!checkSetting) {
                return info.enabled
            }
            val state = runCatching {
                context.packageManager.getComponentEnabledSetting(ComponentName(info.packageName, info.name))
            }.getOrDefault(0)
            return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ||
                state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && info.enabled
        }

}
