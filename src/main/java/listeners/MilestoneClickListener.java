package listeners;

import android.view.View;

import app.course.adapters.MilestoneListAdapter;
import assignment.start.coroutines.TeamMemberAdapter;
import learn.programming.courses.ui.assignment.dialog.TeamMemberDetailsDialog;
import learn.programming.courses.ui.auth.LoginFragment;
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment;
import learn.programming.courses.ui.home.download.DownloadFragment;
import learn.programming.courses.ui.home.module.ModuleFragment;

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

    public MilestoneClickListener(LoginFragment fragment) {
        this.kind = 3;
        this.target = fragment;
    }

    public MilestoneClickListener(ModuleFragment fragment) {
        this.kind = 4;
        this.target = fragment;
    }

    public MilestoneClickListener(ConceptualPlayerFragment fragment) {
        this.kind = 5;
        this.target = fragment;
    }

    public MilestoneClickListener(DownloadFragment fragment) {
        this.kind = 6;
        this.target = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5:
                // The conceptual player's toolbar leaves the player.
                ((ConceptualPlayerFragment) target).requireActivity().onBackPressed();
                break;
            case 3: {
                // Sign-in asks the captcha for a token first; the login goes out with it.
                LoginFragment fragment = (LoginFragment) target;
                fragment.captchaClient.verify(fragment.siteKey, t -> {
                    fragment.token = t;
                    fragment.submitLogin(t);
                });
                break;
            }
            case 4:
                // The module list's toolbar goes back to the milestone tree.
                ((ModuleFragment) target).requireActivity().onBackPressed();
                break;
            case 6:
                // The downloads toolbar goes back, as the settings toolbar does.
                ((DownloadFragment) target).requireActivity().onBackPressed();
                break;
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
