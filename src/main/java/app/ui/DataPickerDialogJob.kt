/*
 * Loads the candidates for item on the IO dispatcher; when there are none it shows a message and
 * stops, otherwise it builds and shows a picker dialog. The filter field, the system-apps box and
 * the select-all box all receive the loaded list, the adapter and filterRef. filterList fills the
 * adapter once before the dialog opens. The views are built after withContext returns to the
 * caller's context, so run is expected on the main thread.
 */
package app.ui
import app.util.HashUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import com.dormeno.app.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlin.math.min

/**
 * 在 IO 线程加载 [item] 对应的候选列表；列表为空时给出提示，否则弹出数据选择对话框。
 */
class DataPickerDialogJob(
    private val owner: BrowserFragment,
    private val context: Context,
    private val item: XFile,
) {
    suspend fun run() {
        val installed = withContext(Dispatchers.IO) { InstalledAppsLoader(item).load() }
        if (installed.isEmpty()) {
            HashUtils.showMessage(owner, R.string.no_installed_app, owner.getString(R.string.no_installed_app))
            return
        }
        // The fragment's view lifecycle scope is handed only to the select-all listener.
        val scope = owner.viewLifecycleOwner.lifecycleScope
        val onPick = owner::launchDataPicker
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.dialog_data_picker, null, false)
        // 缺少必需的子视图时抛出，并给出资源名
        fun <T : View> requireView(id: Int): T = root.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
        // Each lookup throws NullPointerException naming the resource if the layout lacks that id.
        val tvEmpty = requireView<TextView>(R.id.tvEmpty)
        val cbSelectAll = requireView<CheckBox>(R.id.cbSelectAll)
        val etFilter = requireView<EditText>(R.id.etFilter)
        val cbSystemApps = requireView<CheckBox>(R.id.cbSystemApps)
        val lvContent = requireView<ListView>(R.id.lvContent)
        val container = requireView<FrameLayout>(R.id.container)
        // The cast throws ClassCastException if the inflated layout root is not a LinearLayout.
        val ui = FileStorage(root as LinearLayout, tvEmpty, cbSelectAll, etFilter, cbSystemApps, lvContent, container)
        val density = context.resources.displayMetrics.density
        // The list height is the smaller of 360 dp and 40% of the screen height: at density 2.0 on
        // a 1600 px screen that is min(720, 640) = 640 px.
        container.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, min((360 * density).toInt(), (context.resources.displayMetrics.heightPixels * 0.4f).toInt()))
        val adapter = ChoiceAdapter(context, inflater)
        lvContent.adapter = adapter
        // tvEmpty takes the list's place whenever the adapter has no rows, for example when the
        // filter matches nothing.
        lvContent.emptyView = tvEmpty
        val builder = AlertDialogBuilder(context).setTitle(R.string.data_picker_title).setView(root).setNegativeButton(R.string.cancel, null)
        val dialog = builder.create()
        // These holders are passed by reference, so the listeners share one value. filterRef goes
        // to the three listeners and to filterList, and lifecycleObserverRef goes to the
        // select-all listener and the dismiss callback.
        val filterRef = Ref.ObjectRef<Any?>()
        val lifecycleObserverRef = Ref.ObjectRef<Any?>()
        etFilter.addTextChangedListener(SearchTextWatcher(ui, filterRef, installed, adapter))
        cbSystemApps.setOnCheckedChangeListener(CheckedChangeListener3(ui, filterRef, installed, adapter, 0))
        cbSelectAll.setOnCheckedChangeListener(CheckedChangeListener2(lifecycleObserverRef, filterRef, scope, ui, installed, adapter, 2))
        // A row click hands the adapter, the dialog and owner.launchDataPicker to the click
        // listener.
        lvContent.onItemClickListener = DialogItemClickListener(adapter, dialog, onPick)
        dialog.setOnDismissListener(DismissCallback(lifecycleObserverRef, 0))
        filterList(ui, filterRef, installed, adapter)
        // Keeps the keyboard hidden when the dialog opens, even though the dialog contains the
        // filter field.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.show()
    }
}
