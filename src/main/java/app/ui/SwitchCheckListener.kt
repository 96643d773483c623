package app.ui

import android.widget.CompoundButton

/**
 * Hands a switch's new checked state to [onChange] (SettingsActivity's switch rows).
 */
class SwitchCheckListener(private val onChange: (Boolean) -> Any?) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        onChange(isChecked)
    }
}
