package listeners;

import android.view.View;

import app.course.adapters.MilestoneListAdapter;
import assignment.start.coroutines.TeamMemberAdapter;
import learn.programming.courses.ui.assignment.dialog.TeamMemberDetailsDialog;

/**
 * One click listener class for several targets; the constructor used decides what a click does.
 * A row passes its current item to the row's callback, the member dialog closes itself.
 */
public final class MilestoneClickListener implements View.OnClickListener {
    private final int kind;
    private final Object target;

    public MilestoneClickListener(MilestoneListAdapter.MilestoneViewHolder holder) {
        this.kind = 0;
        this.target = holder;
    }

    public MilestoneClickListener(TeamMemberAdapter.MemberViewHolder holder) {
        this.kind = 1;
        this.target = holder;
    }

    public MilestoneClickListener(TeamMemberDetailsDialog dialog) {
        this.kind = 2;
        this.target = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                MilestoneListAdapter.MilestoneViewHolder holder = (MilestoneListAdapter.MilestoneViewHolder) target;
                // Nothing is bound before the first bind.
                if (holder.milestone != null) {
                    holder.onClick.invoke(holder.milestone);
                }
                break;
            }
            case 1: {
                TeamMemberAdapter.MemberViewHolder holder = (TeamMemberAdapter.MemberViewHolder) target;
                if (holder.member != null) {
                    holder.onClick.invoke(holder.member);
                }
                break;
            }
            default:
                ((TeamMemberDetailsDialog) target).dismiss();
        }
    }
}
