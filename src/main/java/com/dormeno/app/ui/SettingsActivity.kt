/*
 * Builds the settings screen in code. onCreate stacks a toolbar above a scrolling vertical list,
 * then populateSettings fills that list with section headers and rows. Every row is made by
 * addSettingRow, through addSwitchRow, addChoiceRow or addTextRow, each of which takes a supplier
 * that reads the current value and a handler for changes. Rows that depend on another toggle are
 * kept in fields and in thumbRows, and updateRowStates dims and disables them from the
 * "twig_prefs" shared preferences. populateSettings clears the list and rebuilds it, so calling it
 * again refreshes every summary. Four result launchers are registered when the activity is
 * constructed, and each gives SettingsResultHandler a different index.
 */
package com.dormeno.app.ui

import app.dialog.Formatter
import app.dialog.MediaStore
import app.dialog.RootAccess
import app.dialog.ThemeActivity

import app.ui.SettingsRowClick
import app.ui.ApplyLocale
import app.ui.AudioCache
import app.ui.ChoiceClickListener
import app.ui.CharsetUtils
import app.ui.ColorRegistry
import app.ui.SettingsChangeHandler as IntChoiceHandler
import app.ui.SettingsIntProvider as IntChoiceSupplier
import app.ui.LocaleIndexSupplier
import app.ui.LocaleRegistry
import app.ui.SecurityDialogs
import app.ui.SettingsActionHandler
import app.ui.SettingsActions
import app.ui.SettingsPrefReader
import app.ui.SettingsPrefSupplier
import app.ui.SettingsResultHandler
import app.ui.SwitchCheckListener
import app.ui.ThumbnailCache

import app.fs2.XFile

import app.storage.PlaybackHistory

import com.dormeno.app.R

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import java.io.File

import kotlin.jvm.internal.Ref

/**
 * Settings screen with all user configurable preferences.
 */
class SettingsActivity : ThemeActivity() {

    companion object {
        /**
         * Sentinel for "no icon" in iconRes; 0 is never a valid Android resource id, so it cannot
         * clash with a real drawable.
         */
        const val NONE = 0

        /**
         * Builds one row with a title-and-summary column and an optional trailing switch, and
         * appends it to activity.list. It returns both the row and the summary view so that
         * callers can dim the row or rewrite the summary later.
         */
        fun addSettingRow(
            activity: SettingsActivity,
            title: String,
            summary: CharSequence?,
            switchView: SwitchCompat? = null,
            iconRes: Int = NONE,
            onClick: () -> Any?,
        ): Pair<LinearLayout, TextView> {
            // A null summary hides the view with GONE rather than leaving it empty, so the title
            // sits alone and is centred by the row's vertical gravity.
            val summaryView = TextView(activity).apply {
                textSize = 12f
                setTextColor(ContextCompat.getColor(activity, R.color.color_text_secondary))
                if (summary != null) {
                    text = summary
                } else {
                    visibility = android.view.View.GONE
                }
            }

            val row = LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                // All sizes here are dp scaled by density. At density 2.0 the 52dp minimum becomes
                // 104 px and each 8dp padding becomes 16 px.
                minimumHeight = (52 * activity.dp()).toInt()
                setPadding(
                    (8 * activity.dp()).toInt(),
                    (8 * activity.dp()).toInt(),
                    (8 * activity.dp()).toInt(),
                    (8 * activity.dp()).toInt(),
                )
            }

            val column = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
            }

            val titleView = TextView(activity).apply {
                text = title
                textSize = 15f
                setTextColor(ContextCompat.getColor(activity, R.color.color_text_primary))
                if (iconRes != NONE) {
                    // mutate() gives this row its own drawable state, so the tint below does not
                    // recolour other users of the same resource.
                    val icon = ContextCompat.getDrawable(activity, iconRes)?.mutate()
                    // The icon takes the title's own text colour, so it follows the theme's
                    // primary text colour.
                    icon?.setTint(currentTextColor)
                    val sizePx = (20 * activity.dp()).toInt()
                    // Bounds must be set by hand because setCompoundDrawablesRelative uses the
                    // drawable's current bounds rather than its intrinsic size. At density 3.0 the
                    // 20dp icon is 60 px square.
                    icon?.setBounds(0, 0, sizePx, sizePx)
                    setCompoundDrawablesRelative(icon, null, null, null)
                    setCompoundDrawablePadding((6 * activity.dp()).toInt())
                }
            }

            column.addView(titleView)
            column.addView(summaryView)

            // A width of 0 with weight 1 makes the text column take all space the switch leaves,
            // which pushes the switch to the end edge.
            row.addView(column, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            })

            // The cast is valid only because addView has already given the switch
            // LinearLayout.LayoutParams. Setting the margin before adding it would hit a null or
            // different params type.
            if (switchView != null) {
                row.addView(switchView)
                (switchView.layoutParams as LinearLayout.LayoutParams).marginStart = (8 * activity.dp()).toInt()
            }

            row.setOnClickListener(SettingsRowClick(6, onClick))
            // Writes into activity.list, so onCreate must have initialised list before any row is
            // added, or the lateinit access throws.
            activity.list.addView(row)
            return Pair(row, summaryView)
        }

        /**
         * Returns null when the result carries no Intent or when either the "picked_scheme" or the
         * "picked_path" extra is missing. The result code is not looked at, so only the extras
         * decide.
         */
        @JvmStatic
        fun pickedResultToScheme(result: ActivityResult): XFile? {
            val data = result.data ?: return null
            val scheme = data.getStringExtra("picked_scheme") ?: return null
            val path = data.getStringExtra("picked_path") ?: return null
            return XFile(scheme, path)
        }

        /**
         * Disabling a ViewGroup does not disable its children, so this walks the tree depth-first
         * and applies the same value to the view and every descendant.
         */
        fun setEnabledRecursive(v: android.view.View, value: Boolean) {
            v.isEnabled = value
            if (v is android.view.ViewGroup) {
                for (i in 0 until v.childCount) setEnabledRecursive(v.getChildAt(i), value)
            }
        }
    }

    /**
     * The vertical container that every header and row goes into; set once in onCreate and emptied
     * at the start of each populateSettings.
     */
    lateinit var list: LinearLayout
    /**
     * These three rows are reassigned on every populateSettings and read by updateRowStates, which
     * therefore must not run before the first population.
     */
    lateinit var folderCountsLocalOnlyRow: LinearLayout
    lateinit var unixPermissionsOctalRow: LinearLayout
    lateinit var toolbarAtBottomRow: LinearLayout
    @JvmField var unusedChars: CharArray? = null

    // Rows that get disabled when thumbnails are off
    val thumbRows = mutableListOf<android.view.View>()

    /**
     * registerForActivityResult must be called before the activity reaches STARTED; initialising
     * these as properties does it during construction. Indices 0 to 3 tell the shared handler
     * class which request returned.
     */
    val firstResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsResultHandler(this, 0))
    val secondResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsResultHandler(this, 1))
    val thirdResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsResultHandler(this, 2))
    val fourthResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsResultHandler(this, 3))

    /**
     * Builds the layout: a toolbar at the theme's action bar height, then a scroll view that takes
     * the remaining height and holds list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this).apply {
            setBackgroundColor(ContextCompat.getColor(this@SettingsActivity, R.color.color_toolbar_bg))
            setTitleTextColor(ContextCompat.getColor(this@SettingsActivity, R.color.color_toolbar_text))
            title = getString(R.string.settings_title)
            navigationIcon = ContextCompat.getDrawable(this@SettingsActivity, R.drawable.ic_close)
            setNavigationOnClickListener(SettingsRowClick(5, this@SettingsActivity))
        }

        list = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Only the bottom gets 16dp of padding, which leaves space below the last row when
            // scrolled to the end.
            setPadding((8 * dp()).toInt(), 0, (8 * dp()).toInt(), (16 * dp()).toInt())
        }

        val scrollView = ScrollView(this).apply {
            addView(list)
        }

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val outValue = android.util.TypedValue()
            // resolveAttribute with resolveRefs true yields the final dimension.
            // complexToDimensionPixelSize converts it to pixels, for example 48dp at density 2.0
            // gives 96 px.
            theme.resolveAttribute(
                R.attr.actionBarSize, outValue, true
            )
            val tbHeight = android.util.TypedValue.complexToDimensionPixelSize(
                outValue.data, resources.displayMetrics
            )
            addView(toolbar, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, tbHeight
            ))
            // A height of 0 with weight 1 lets the scroll view fill whatever height the fixed
            // toolbar leaves.
            addView(scrollView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0
            ).apply { weight = 1f })
        }

        setContentView(root)

        // Runs after list exists and the content view is set, because populateSettings adds rows
        // straight into list.
        populateSettings()
    }

    /**
     * Rows appear in call order. Clearing thumbRows together with the views stops a rebuild from
     * keeping references to detached rows that updateRowStates would still dim.
     */
    fun populateSettings() {
        list.removeAllViews()
        thumbRows.clear()

        // Appearance
        addSectionHeader(getString(R.string.settings_section_appearance))
        // Each locale entry's second element is a string resource id. The resulting array index is
        // the value the locale supplier must return, because addChoiceRow shows options[index].
        val localeNames = LocaleRegistry.locales.map { getString(it.second) }.toTypedArray()
        // The part of a locale name from " (" on is shown smaller and dimmed
        val localeLabels = localeNames.map<String, CharSequence> { name ->
            val start = name.indexOf(" (")
            // For a name such as "Name (Other)", start is 4, so both spans cover " (Other)"
            // through the end and the leading "Name" keeps full size and colour.
            if (start >= 0) {
                SpannableString(name).apply {
                    setSpan(RelativeSizeSpan(0.85f), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(this@SettingsActivity, R.color.color_text_secondary)), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                name
            }
        }.toTypedArray()
        // Every choice row shows the option at the supplier's index as its summary, clamped by
        // addChoiceRow, and passes a new choice as an index to the handler.
        addChoiceRow(getString(R.string.settings_language), localeLabels, LocaleIndexSupplier.LOCALE_INDEX, ApplyLocale.INSTANCE, R.drawable.ic_open_with)
        addChoiceRow(getString(R.string.settings_pane_layout), arrayOf(getString(R.string.settings_pane_layout_auto), getString(R.string.settings_pane_layout_single), getString(R.string.settings_pane_layout_dual)), SettingsPrefReader(this, 16), SettingsActions(this, 22), NONE)
        addChoiceRow(getString(R.string.settings_date_format), arrayOf(getString(R.string.settings_date_format_short), getString(R.string.settings_date_format_medium), getString(R.string.settings_date_format_long), getString(R.string.settings_date_format_iso)), SettingsPrefReader(this, 24), SettingsActionHandler(this, 1), NONE)
        addChoiceRow(getString(R.string.settings_row_density), arrayOf(getString(R.string.settings_row_density_compact), getString(R.string.settings_row_density_normal), getString(R.string.settings_row_density_comfortable)), SettingsPrefSupplier(this, 2), SettingsActionHandler(this, 15), NONE)
        addChoiceRow(getString(R.string.settings_row_text_size), arrayOf(getString(R.string.settings_row_text_size_small), getString(R.string.settings_row_text_size_medium), getString(R.string.settings_row_text_size_large)), SettingsPrefSupplier(this, 10), SettingsActions(this, 2), NONE)

        // Suppliers given to switch rows must return a Boolean, because addSwitchRow casts the
        // result.
        addSwitchRow(getString(R.string.settings_tap_row_to_select), getString(R.string.settings_tap_row_to_select_desc), SettingsPrefReader(this, 1), SettingsActions(this, 3))
        addSwitchRow(getString(R.string.settings_folder_counts_on), getString(R.string.settings_folder_counts_on_desc), SettingsPrefReader(this, 2), SettingsActions(this, 4))
        // Kept so that updateRowStates can grey out this row while folder counts are off.
        folderCountsLocalOnlyRow = addSwitchRow(getString(R.string.settings_folder_counts_local_only), getString(R.string.settings_folder_counts_local_only_desc), SettingsPrefReader(this, 3), SettingsActions(this, 5))
        addSwitchRow(getString(R.string.settings_unix_permissions), getString(R.string.settings_unix_permissions_desc), SettingsPrefReader(this, 4), SettingsActions(this, 6))
        // Kept so that updateRowStates can grey out the octal option while Unix permissions are
        // off.
        unixPermissionsOctalRow = addSwitchRow(getString(R.string.settings_unix_permissions_octal), getString(R.string.settings_unix_permissions_octal_desc), SettingsPrefReader(this, 5), SettingsActions(this, 7))
        addSwitchRow(getString(R.string.settings_show_hidden_files), getString(R.string.settings_show_hidden_files_desc), SettingsPrefReader(this, 6), SettingsActions(this, 8))
        addSwitchRow(getString(R.string.settings_current_user_storage_only), getString(R.string.settings_current_user_storage_only_desc), SettingsPrefReader(this, 7), SettingsActions(this, 9))
        addSwitchRow(getString(R.string.settings_sniff_types), getString(R.string.settings_sniff_types_desc), SettingsPrefReader(this, 8), SettingsActions(this, 10))
        addSwitchRow(getString(R.string.settings_row_divider), getString(R.string.settings_row_divider_desc), SettingsPrefReader(this, 9), SettingsActions(this, 11))
        addSwitchRow(getString(R.string.settings_multiple_expanded), getString(R.string.settings_multiple_expanded_desc), SettingsPrefReader(this, 10), SettingsActions(this, 12))
        addSwitchRow(getString(R.string.settings_auto_tree_indent), getString(R.string.settings_auto_tree_indent_desc), SettingsPrefReader(this, 11), SettingsActions(this, 13))
        addSwitchRow(getString(R.string.settings_hide_title_bar), getString(R.string.settings_hide_title_bar_desc), SettingsPrefReader(this, 12), SettingsActions(this, 14))
        // Kept so that updateRowStates can disable it while the title bar is hidden.
        toolbarAtBottomRow = addSwitchRow(getString(R.string.settings_toolbar_at_bottom), getString(R.string.settings_toolbar_at_bottom_desc), SettingsPrefReader(this, 13), SettingsActions(this, 15))
        addSwitchRow(getString(R.string.settings_hide_path_bar_single_pane), getString(R.string.settings_hide_path_bar_single_pane_desc), SettingsPrefReader(this, 14), SettingsActions(this, 16))
        addSwitchRow(getString(R.string.settings_path_bar_at_bottom), getString(R.string.settings_path_bar_at_bottom_desc), SettingsPrefReader(this, 15), SettingsActions(this, 17))
        addChoiceRow(getString(R.string.settings_back_action), arrayOf(getString(R.string.settings_back_action_close), getString(R.string.settings_back_action_exit), getString(R.string.settings_back_action_up_close), getString(R.string.settings_back_action_up_exit)), SettingsPrefReader(this, 17), SettingsActions(this, 18), NONE)

        // View: default view mode, grid cell size, names in the grid
        addSectionHeader(getString(R.string.settings_section_view))
        addChoiceRow(getString(R.string.settings_thumbs_grid), arrayOf(getString(R.string.settings_thumbs_grid_list), getString(R.string.settings_thumbs_grid_media), getString(R.string.settings_thumbs_grid_all), getString(R.string.settings_thumbs_grid_plain)), SettingsPrefReader(this, 18), SettingsActions(this, 19), NONE)
        addChoiceRow(getString(R.string.settings_grid_cell), arrayOf(getString(R.string.settings_grid_cell_small), getString(R.string.settings_grid_cell_medium), getString(R.string.settings_grid_cell_large)), SettingsPrefReader(this, 19), SettingsActions(this, 20), NONE)
        addSwitchRow(getString(R.string.settings_thumbs_grid_names), getString(R.string.settings_thumbs_grid_names_desc), SettingsPrefReader(this, 20), SettingsActions(this, 21))

        // Media
        addSectionHeader(getString(R.string.settings_section_media))
        // The values are milliseconds. The label divides them by 1000 with integer division, so
        // 2000 shows 2 and 15000 shows 15. A value that is not a multiple of 1000 would be
        // truncated in its label.
        val slideshowSpeeds = intArrayOf(2000, 3000, 5000, 8000, 15000, 30000)
        // The labels, supplier and handler are all built from the same array. Reordering or
        // extending it changes all three together, and the labels stay in step with the positions.
        addChoiceRow(getString(R.string.settings_slideshow_speed), Array(slideshowSpeeds.size) { getString(R.string.settings_slideshow_seconds, slideshowSpeeds[it] / 1000) }, IntChoiceSupplier(1, this, slideshowSpeeds), IntChoiceHandler(1, this, slideshowSpeeds), NONE)
        addSwitchRow(getString(R.string.settings_slideshow_shuffle), getString(R.string.settings_slideshow_shuffle_desc), SettingsPrefReader(this, 21), SettingsActions(this, 23))
        addSwitchRow(getString(R.string.settings_slideshow_loop), getString(R.string.settings_slideshow_loop_desc), SettingsPrefReader(this, 22), SettingsActions(this, 24))
        addSwitchRow(getString(R.string.settings_slideshow_keep_awake), getString(R.string.settings_slideshow_keep_awake_desc), SettingsPrefReader(this, 23), SettingsActions(this, 25))
        val pausePollDelays = intArrayOf(500, 1000, 3000, 10000, 30000)
        // Unlike the slideshow speeds, the label gets the raw value (slideshow_max_images, a count).
        addChoiceRow(getString(R.string.settings_slideshow_max_images), Array(pausePollDelays.size) { getString(R.string.settings_slideshow_max_images_value, pausePollDelays[it]) }, IntChoiceSupplier(2, this, pausePollDelays), IntChoiceHandler(2, this, pausePollDelays), NONE)

        // Thumbnails
        addSectionHeader(getString(R.string.settings_section_thumbnails))
        // The master thumbnails switch is not added to thumbRows, so it stays enabled and can turn
        // its sub-settings back on.
        addSwitchRow(getString(R.string.settings_thumbs_on), getString(R.string.settings_thumbs_on_desc), SettingsPrefReader(this, 25), SettingsActions(this, 26))
        thumbRows.add(addSwitchRow(getString(R.string.settings_thumbs_network), getString(R.string.settings_thumbs_network_desc), SettingsPrefReader(this, 26), SettingsActions(this, 27)))
        thumbRows.add(addSwitchRow(getString(R.string.settings_thumbs_embedded), getString(R.string.settings_thumbs_embedded_desc), SettingsPrefReader(this, 27), SettingsActions(this, 28)))
        thumbRows.add(addSwitchRow(getString(R.string.settings_thumbs_playback_progress), getString(R.string.settings_thumbs_playback_progress_desc), SettingsPrefReader(this, 28), SettingsActions(this, 29)))
        // The size sums only the direct entries of the thumbnail directory. listFiles returns null
        // when the directory is missing or is not a directory, and that shows as 0. The sum is
        // worked out on every rebuild.
        thumbRows.add(addTextRow(getString(R.string.settings_thumbs_clear), Formatter.formatSize(ThumbnailCache.thumbnailDir(this).listFiles()?.sumOf { it.length() } ?: 0L), SettingsActionHandler(this, 0)))

        // Terminal
        addSectionHeader(getString(R.string.settings_section_terminal))
        addSwitchRow(getString(R.string.settings_vibrate_on_completion), getString(R.string.settings_vibrate_on_completion_desc), SettingsPrefReader(this, 29), SettingsActionHandler(this, 2))
        addSwitchRow(getString(R.string.settings_completion_notifications), getString(R.string.settings_completion_notifications_desc), SettingsPrefSupplier(this, 0), SettingsActionHandler(this, 3))

        // External Apps
        addSectionHeader(getString(R.string.settings_ext_section_title))
        addSwitchRow(getString(R.string.settings_trash_enabled), getString(R.string.settings_trash_enabled_desc), SettingsPrefSupplier(this, 1), SettingsActionHandler(this, 4))

        // Security
        addSectionHeader(getString(R.string.settings_section_lock))
        addTextRow(getString(R.string.settings_lock_status), SecurityDialogs.getLockStatusText(this), SettingsActionHandler(this, 5))
        addTextRow(getString(R.string.settings_config_backup), getString(R.string.settings_config_backup_desc), SettingsActionHandler(this, 7))
        addTextRow(getString(R.string.settings_config_restore), getString(R.string.settings_config_restore_desc), SettingsActionHandler(this, 8))

        // Root access
        addSectionHeader(getString(R.string.settings_section_root))
        // localStorageLabel turns the current root shell state into this row's summary text.
        addTextRow(getString(R.string.settings_root_access), localStorageLabel(), SettingsActionHandler(this, 9))

        // Terminal font and colors
        addSectionHeader(getString(R.string.settings_terminal_font_section))
        addTextRow(getString(R.string.settings_terminal_font), terminalFontName(), SettingsActionHandler(this, 10))
        addTextRow(getString(R.string.settings_terminal_colors), terminalColorSchemeName(), SettingsActionHandler(this, 11))

        // Terminal encoding
        addSectionHeader(getString(R.string.settings_section_terminal_encoding))
        addTextRow(getString(R.string.settings_terminal_encoding), CharsetUtils.buildSelectedLabel(this), SettingsActionHandler(this, 12))

        // Media Controls
        addSectionHeader(getString(R.string.settings_section_media_controls))
        addSwitchRow(getString(R.string.settings_start_videos_muted), getString(R.string.settings_start_videos_muted_desc), SettingsPrefSupplier(this, 5), SettingsActionHandler(this, 13))
        // The subtitle size is read straight from prefs with a default of 24 and clamped to
        // 12..36, so a stored 40 is shown as 36.
        addTextRow(getString(R.string.settings_subtitle_size), getString(R.string.settings_subtitle_size_summary, getSharedPreferences("twig_prefs", MODE_PRIVATE).getInt("subtitle_size", 24).coerceIn(12, 36)), SettingsActionHandler(this, 14))
        val speedValues = intArrayOf(150, 200, 300)
        // The speeds are stored in hundredths, so the labels get 1.5, 2.0 and 3.0 as floats.
        addChoiceRow(getString(R.string.settings_media_default_speed), Array(speedValues.size) { getString(R.string.settings_media_speed_value, speedValues[it] / 100f) }, IntChoiceSupplier(3, this, speedValues), IntChoiceHandler(3, this, speedValues), NONE)
        addSwitchRow(getString(R.string.settings_auto_next_episode), getString(R.string.settings_auto_next_episode_desc), SettingsPrefSupplier(this, 6), SettingsActionHandler(this, 16))
        addSwitchRow(getString(R.string.settings_media_resume_playback), getString(R.string.settings_media_resume_playback_desc, 100), SettingsPrefSupplier(this, 7), SettingsActionHandler(this, 17))
        addSwitchRow(getString(R.string.settings_video_fill_cutout), getString(R.string.settings_video_fill_cutout_desc), SettingsPrefSupplier(this, 8), SettingsActionHandler(this, 18))
        // The summary count is the number of entries PlaybackHistory.load returns at build time.
        // It only refreshes when populateSettings runs again.
        addTextRow(getString(R.string.settings_media_gesture_config), getString(R.string.settings_media_saved_prefs_desc, PlaybackHistory.load(this).size), SettingsActionHandler(this, 19))
        addSwitchRow(getString(R.string.settings_remember_media_prefs), getString(R.string.settings_remember_media_prefs_desc, 200), SettingsPrefSupplier(this, 9), SettingsActionHandler(this, 20))
        addTextRow(getString(R.string.settings_media_saved_prefs), getString(R.string.settings_media_saved_prefs_desc, MediaStore.loadMediaPrefs(this).size), SettingsActionHandler(this, 21))

        // Audio cache: how many tracks the player keeps cached
        addSectionHeader(getString(R.string.settings_section_audio_cache))
        val cacheCounts = intArrayOf(3, 5, 8, 10, 15)
        // The cached-track counts follow the same pattern as the other int choice rows, with the
        // array shared by label, supplier and handler.
        addChoiceRow(getString(R.string.settings_audio_cache_count), Array(cacheCounts.size) { getString(R.string.settings_audio_cache_count_value, cacheCounts[it]) }, IntChoiceSupplier(0, this, cacheCounts), IntChoiceHandler(0, this, cacheCounts), NONE)

        // Media player cache
        val audioCacheDir = AudioCache.cacheDir ?: File(applicationContext.cacheDir, "audiocache")
        addTextRow(getString(R.string.settings_audiocache_clear), Formatter.formatSize(audioCacheDir.listFiles()?.sumOf { it.length() } ?: 0L), SettingsActions(this, 0))

        // About
        addSectionHeader(getString(R.string.settings_section_about))
        // runCatching turns any failure, such as the package not being found, into an empty
        // version summary. A null versionName becomes "".
        val versionText = runCatching {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            getString(
                R.string.app_version_format,
                packageInfo.versionName ?: "",
                if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong(),
            )
        }.getOrDefault("")
        addTextRow(getString(R.string.settings_version), versionText, SettingsActions(this, 1))

        // Must run last, because it reads the dependent-row fields that were just assigned above.
        updateRowStates()
    }

    /**
     * Section headers are plain accent-coloured TextViews with 18dp top padding to separate
     * groups. They have no click handling.
     */
    fun addSectionHeader(text: String) {
        val header = TextView(this).apply {
            this.text = text
            textSize = 13f
            setTextColor(ContextCompat.getColor(this@SettingsActivity, R.color.color_accent))
            setPadding((8 * dp()).toInt(), (18 * dp()).toInt(), (8 * dp()).toInt(), (4 * dp()).toInt())
        }
        list.addView(header)
    }

    /**
     * isChecked is set before the listener is attached, so showing the stored value does not call
     * onChange. Tapping anywhere on the row flips the switch, which fires the same listener as
     * tapping the switch itself.
     */
    fun addSwitchRow(title: String, summary: String, checked: () -> Any?, onChange: (Boolean) -> Any?): LinearLayout {
        val switchCompat = SwitchCompat(this).apply {
            isChecked = checked() as Boolean
            setOnCheckedChangeListener(SwitchCheckListener(onChange))
        }
        return addSettingRow(this, title, summary, switchCompat) { switchCompat.isChecked = !switchCompat.isChecked }.first
    }

    /**
     * The supplier's Int is clamped to a valid index, so with 3 options a stored 7 shows option 2
     * and -1 shows option 0. options must not be empty, because coerceIn(0, -1) throws. The click
     * listener is built before the summary view exists, so it gets a holder that is filled once
     * addSettingRow returns.
     */
    fun addChoiceRow(title: String, options: Array<out CharSequence>, getValue: () -> Any?, onChange: (Int) -> Any?, iconRes: Int): LinearLayout {
        val callback = Ref.ObjectRef<TextView>()
        val (row, summaryView) = addSettingRow(this, title, options[(getValue() as Int).coerceIn(0, options.size - 1)], iconRes = iconRes, onClick = ChoiceClickListener(this, title, options, getValue, onChange, callback))
        // Until this assignment the holder is empty. This is safe because a click cannot reach the
        // listener before the row is shown.
        callback.element = summaryView
        return row
    }

    /**
     * Uses the same late-filled holder as addChoiceRow, so the row action is given the summary
     * TextView it was created with.
     */
    fun addTextRow(title: String, value: String, onAction: (TextView) -> Any?): LinearLayout {
        val callback = Ref.ObjectRef<TextView>()
        val (row, summaryView) = addSettingRow(this, title, value, onClick = TextRowAction(onAction as (TextView) -> Unit, callback))
        callback.element = summaryView
        return row
    }

    /**
     * Returns the density factor that every dp value is multiplied by. Results are truncated by
     * toInt, so 8dp at 2.75 gives 22 px.
     */
    fun dp(): Float = resources.displayMetrics.density

    /**
     * Enable/disable dependent rows based on parent toggle state.
     */
    fun updateRowStates() {
        // Reads the parent keys straight from "twig_prefs" with defaults of false. A missing key
        // therefore disables folder-count, octal and thumbnail sub-rows but leaves
        // toolbar-at-bottom enabled.
        val sp = getSharedPreferences("twig_prefs", MODE_PRIVATE)

        // Hiding the title bar in portrait disables Toolbar at Bottom
        val hideTitle = sp.getBoolean("hide_title_bar_portrait", false)
        // This parent works the other way round from the others: turning hide-title on is what
        // disables the dependent row.
        val toolbarAtBottomEnabled = !hideTitle
        // Alpha 0.4 gives the visual hint, and setEnabledRecursive blocks the row's clicks and its
        // switch.
        toolbarAtBottomRow.alpha = if (hideTitle) 0.4f else 1f
        setEnabledRecursive(toolbarAtBottomRow, toolbarAtBottomEnabled)

        // Folder counts off disables its local-only option
        val folderCountsEnabled = sp.getBoolean("folder_counts", false)
        folderCountsLocalOnlyRow.alpha = if (folderCountsEnabled) 1f else 0.4f
        setEnabledRecursive(folderCountsLocalOnlyRow, folderCountsEnabled)

        // Unix permissions off disables its octal option
        val unixEnabled = sp.getBoolean("unix_permissions", false)
        unixPermissionsOctalRow.alpha = if (unixEnabled) 1f else 0.4f
        setEnabledRecursive(unixPermissionsOctalRow, unixEnabled)

        // Thumbnail "On" toggle - off disables all thumbnail sub-settings
        val thumbsOn = sp.getBoolean("thumbs_on", false)
        // Every row in thumbRows, including the clear-cache text row, follows the single thumbs_on
        // flag.
        for (row in thumbRows) {
            row.alpha = if (thumbsOn) 1f else 0.4f
            setEnabledRecursive(row, thumbsOn)
        }
    }

    /**
     * Shows the file name of the stored font path only when that path is an existing regular file.
     * An empty value, a missing file or a directory all fall back to the default label.
     */
    fun terminalFontName(): String {
        val term = getSharedPreferences("twig_prefs", MODE_PRIVATE).getString("terminal_font", "") ?: ""
        val name = if (term.isNotEmpty()) File(term).let { if (it.isFile) it.name else null } else null
        return name ?: getString(R.string.terminal_font_default)
    }

    /**
     * The stored value takes one of three forms: empty gives the default, "builtin:<id>" looks up
     * a scheme name by id, and anything else is treated as a file path. For example "builtin:abc"
     * searches for id "abc", and an unknown id also gives the default.
     */
    private fun terminalColorSchemeName(): String {
        val stored = getSharedPreferences("twig_prefs", MODE_PRIVATE)
            .getString("terminal_colors", "") ?: ""
        if (stored.isEmpty()) return getString(R.string.terminal_colors_default)
        if (stored.startsWith("builtin:")) {
            val id = stored.substringAfter("builtin:")
            return ColorRegistry.schemes.firstOrNull { it.first == id }?.second ?: getString(R.string.terminal_colors_default)
        }
        val f = File(stored)
        return if (f.isFile) f.name else getString(R.string.terminal_colors_default)
    }


    /**
     * Status 1 shows the checking label. Status 2 with uid 0 shows the root label. Status 2 with
     * any other uid shows that uid, and -1 when there is no shell. Any other status shows the none
     * label.
     */
    fun localStorageLabel(): String {
        return when {
            RootAccess.status == 1 -> getString(R.string.settings_root_label_checking)
            RootAccess.status == 2 && (RootAccess.shell?.uid ?: -1) == 0 -> getString(R.string.settings_root_label_root)
            RootAccess.status == 2 -> getString(R.string.settings_root_label_uid, RootAccess.shell?.uid ?: -1)
            else -> getString(R.string.settings_root_label_none)
        }
    }

}
