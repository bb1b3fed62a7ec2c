/*
 * Routes a tap on a unit row to the holder's onClick function. It picks the two flags from which
 * view was tapped and from the unit's download status. One class serves both views, and the action
 * number set by UnitViewHolder chooses the branch.
 */
package app.conceptual.units;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.responses.conceptual.SeasonUnit;

public final class UnitClickListener implements View.OnClickListener {
    /**
     * 0 means the whole row; any other value is handled as the download icon.
     */
    public final int action;
    public final SeasonUnitAdapter.UnitViewHolder holder;

    public UnitClickListener(SeasonUnitAdapter.UnitViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // whole row: open the unit
                SeasonUnitAdapter.UnitViewHolder unitViewHolder = this.holder;
                Intrinsics.checkNotNullParameter(unitViewHolder, "this$0");
                SeasonUnit seasonUnit = unitViewHolder.unit;
                // A holder tapped before its first bind has no unit, so the tap does nothing.
                if (seasonUnit != null) {
                    unitViewHolder.onClick.invoke(seasonUnit, Boolean.FALSE, Boolean.FALSE);
                }
                return;
            }
            default: {
                // download icon: start a download or open the saved copy
                SeasonUnitAdapter.UnitViewHolder unitViewHolder = this.holder;
                Intrinsics.checkNotNullParameter(unitViewHolder, "this$0");
                SeasonUnit seasonUnit = unitViewHolder.unit;
                if (seasonUnit != null) {
                    Integer downloadStatus = seasonUnit.getDownloadStatus();
                    // Statuses 3 and 2 mean a download is under way. The tap only shows a short
                    // toast (duration 0 is Toast.LENGTH_SHORT) and calls nothing.
                    boolean downloading = (downloadStatus != null && downloadStatus.intValue() == 3)
                            || (downloadStatus != null && downloadStatus.intValue() == 2);
                    if (downloading) {
                        Log.d("CV-downlaod", seasonUnit.getDownloadStatus() + " downloading");
                        Toast.makeText(view.getContext().getApplicationContext(), "This video is downloading please wait", 0).show();
                    } else if (downloadStatus == null || downloadStatus.intValue() != 5) {
                        Log.d("vuture", seasonUnit.getDownloadStatus() + " else");
                        unitViewHolder.onClick.invoke(seasonUnit, Boolean.TRUE, Boolean.FALSE);
                    } else {
                        Log.d("vuture", seasonUnit.getDownloadStatus() + " complete");
                        unitViewHolder.onClick.invoke(seasonUnit, Boolean.FALSE, Boolean.TRUE);
                    }
                }
                return;
            }
        }
    }
}
