/*
 * Handles clicks on player controls: type 0 navigates back, and any other type starts a
 * whole-module download flow. That flow prepares the activity and queries the download manager's
 * existing tasks through a dispatcher holding a copy of the units. It then launches the module
 * download coroutine, which shares that list and two boolean flags. Unless the skip flag is set by
 * then, it logs an analytics event and shows a quality dialog.
 */
package app.videoplayer

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.callback.CallbackDispatcher
import app.settings.DialogDismissListener
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref.BooleanRef
import vdo.download.VdoDownloadManager
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * type picks the click action: 0 for back navigation, every other value for module download.
 */
class PlayerActionListener(private val activity: PhitronPlayerActivity, private val type: Int):
    View.OnClickListener {

    override fun onClick(view: View?) {
        when(type){
            0 -> activity.onBackPressed()
            else -> {
                val downloadState = BooleanRef()
                // Unchecked cast; a non-List value here throws ClassCastException.
                val units = activity.units as List<Unit>
                activity.prepareModuleDownload()
                // A separate mutable copy, so the dispatcher and the coroutine share one list
                // without altering activity.units.
                val list = units.toMutableList()
                activity.downloadManager?.queryTasks(VdoDownloadManager.TrackSelection(), CallbackDispatcher(activity, list))
                val skipOptionDialog = BooleanRef()
                // lifecycleScope runs on the main immediate dispatcher, so on the main thread the
                // coroutine runs until its first suspension before launch returns.
                activity.lifecycleScope.launch {
                    ModuleDownloadCoroutine(activity, list, downloadState, skipOptionDialog)
                }
                // Only flag changes made before the coroutine first suspends are visible here,
                // because the check does not wait for the coroutine to finish.
                if (!skipOptionDialog.element) {
                    val props = JSONObject()
                    // If either put fails, the error is printed and the event is still tracked
                    // with whatever props were set.
                    try {
                        props.put("moduleId", activity.moduleId).put("courseId", activity.courseId)
                    } catch (e: JSONException) {
                        System.err.println("Invalid JSON")
                        e.printStackTrace()
                    }
                    activity.analytics.track("Module Download", props)
                    // Let the user pick high or low quality for the whole module
                    val dialogView = LayoutInflater.from(activity)
                        .inflate(R.layout.dialog_full_module_download_option, null)
                    val linearHigh = dialogView.findViewById<LinearLayout>(R.id.linearHigh)
                    val linearLow = dialogView.findViewById<LinearLayout>(R.id.linearLow)
                    val cancelButton = dialogView.findViewById<Button>(R.id.cancelAllModuleDownload)
                    val builder = AlertDialog.Builder(activity)
                    builder.setView(dialogView)
                    val dialog = builder.create()
                    // The !! calls throw NullPointerException if the layout lacks any of these
                    // views.
                    cancelButton!!.setOnClickListener(DialogDismissListener(dialog, 1))
                    linearHigh!!.setOnClickListener(PhitronUnitsAlertClickListener(activity, dialog, 0))
                    linearLow!!.setOnClickListener(PhitronUnitsAlertClickListener(activity, dialog, 1))
                    dialog.show()
                }
            }
        }
    }
}
