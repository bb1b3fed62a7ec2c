/*
 * Handles a click on a unit row by invoking a three-argument callback with the holder's current
 * unit and two Boolean flags. Action 0 passes false for both flags; every other action first
 * checks the unit's download status, then either shows a toast and stops or picks the flags from
 * that status.
 */
package app.course.adapters;

import android.view.View;
import android.widget.Toast;

import learn.programming.courses.data.responses.course.Unit;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 takes the plain path, and any other value takes the
     * download-status path.
     */
    public final int action;
    public final UnitAdapter.UnitViewHolder viewHolder;
    public final kotlin.jvm.functions.Function3 onClick;
    public ActionClickListener(UnitAdapter.UnitViewHolder viewHolder, kotlin.jvm.functions.Function3 onClick, int action) {
        this.action = action;
        this.viewHolder = viewHolder;
        this.onClick = onClick;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        kotlin.jvm.functions.Function3 callback = this.onClick;
        UnitAdapter.UnitViewHolder unitViewHolder = this.viewHolder;
        switch (action) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unitViewHolder, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClick");
                // The unit is read at click time, so a recycled holder reports the unit it was
                // last bound to; if no unit was bound, nothing happens.
                Unit unit = unitViewHolder.unit;
                if (unit != null) {
                    Boolean bool = Boolean.FALSE;
                    callback.invoke(unit, bool, bool);
                    return;
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unitViewHolder, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClick");
                Unit clickedUnit = unitViewHolder.unit;
                if (clickedUnit != null) {
                    Integer downloadStatus = clickedUnit.getDownloadStatus();
                    // Status 2 or 3 shows the toast and skips the callback; a null status passes
                    // on to the next check.
                    if ((downloadStatus != null && downloadStatus.intValue() == 3) || (downloadStatus != null && downloadStatus.intValue() == 2)) {
                        Toast.makeText(view.getContext().getApplicationContext(), "This video is downloading please wait", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Boolean online;
                    Boolean offline;
                    // Example: status 5 gives (unit, false, true); null or any other value, say 1,
                    // gives (unit, true, false).
                    if (downloadStatus == null || downloadStatus.intValue() != 5) {
                        online = Boolean.TRUE;
                        offline = Boolean.FALSE;
                    } else {
                        online = Boolean.FALSE;
                        offline = Boolean.TRUE;
                    }
                    callback.invoke(clickedUnit, online, offline);
                    return;
                }
                return;
        }
    }
}
