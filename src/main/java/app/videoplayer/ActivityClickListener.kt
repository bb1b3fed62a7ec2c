/*
 * Handles a click in the player activity according to mode. Mode 0 logs a module-download event,
 * queries download tasks for the activity's units and builds a dialog with high, low and cancel
 * options. Any other mode acts as a back press. One copied unit list is shared by the query
 * callback, the download coroutine and both option listeners.
 */
package app.videoplayer

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.callback.CallbackDispatcher
import kotlinx.coroutines.launch
import learn.programming.courses.data.responses.course.Unit as CourseUnit
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.videoplayer.PlayerActivity
import org.json.JSONException
import org.json.JSONObject
import vdo.download.VdoDownloadManager
import kotlin.jvm.internal.Ref

class ActivityClickListener(private val activity: PlayerActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // A mutable flag passed by reference, so the coroutine can change it in place.
                val downloadState = Ref.BooleanRef()

                val properties = JSONObject()
                // A JSON failure is only printed, and the event is still tracked with whatever
                // properties were added.
                try {
                    properties.put("moduleId", this.activity.moduleId).put("courseId", this.activity.courseId)
                } catch (e: JSONException) {
                    System.err.println("Invalid JSON")
                    e.printStackTrace()
                }
                this.activity.analytics.track("Module Download", properties)

                val units = this.activity.units as List<CourseUnit>
                // Runs before the query. If downloadManager is still null, the safe call skips the
                // query without any error.
                this.activity.setupDownloadManager()
                val unitList = units.toMutableList()
                this.activity.downloadManager?.queryTasks(VdoDownloadManager.TrackSelection(), CallbackDispatcher(this.activity, unitList))

                val inflater = LayoutInflater.from(activity)
                val dialogView = inflater.inflate(R.layout.dialog_full_module_download_option, null)

                // Unit download button
                val linearHighBtn = dialogView.findViewById<LinearLayout>(R.id.linearHigh)
                val linearLowBtn = dialogView.findViewById<LinearLayout>(R.id.linearLow)
                val cancelBtn = dialogView.findViewById<Button>(R.id.cancelAllModuleDownload)

                val alertBuilder = AlertDialog.Builder(activity)
                alertBuilder.setView(dialogView)

                val dialog = alertBuilder.create()

                // Launched in the activity's lifecycle scope, so the coroutine is cancelled when
                // the activity is destroyed.
                this.activity.lifecycleScope.launch {
                    ModuleDownloadCoroutine(activity, unitList, downloadState, dialog)
                }

                // Cancel all download
                cancelBtn!!.setOnClickListener { dialog.dismiss() }

                // High track download
                linearHighBtn!!.setOnClickListener(UnitsAlertClickListener(this.activity, dialog, unitList, 0))

                // Low track download
                linearLowBtn!!.setOnClickListener(UnitsAlertClickListener(this.activity, dialog, unitList, 1))

                // When downloads are disabled, only the module download row is hidden; the dialog
                // and listeners are still built.
                if (!this.activity.isDownloadEnabled) {
                    this.activity.binding.linearModuleDownload.visibility = View.GONE
                }
            }
            else -> this.activity.onBackPressed()
        }
    }
}
