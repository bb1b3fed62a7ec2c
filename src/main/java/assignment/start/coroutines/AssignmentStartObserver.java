/*
 * Reacts to the LiveData values that drive the assignment start screen, with one instance per kind
 * so each value gets its own branch. Assignment and team-assignment results fill in the mark,
 * parse the deadline into the fragment's targetTime and store the loaded document in the shared
 * AssignmentViewModel, and they also request the submission history. The history result then
 * decides locking, the countdown and whether to jump to the result screen. Team-membership results
 * are also stored in that view model, where the start button's click listener reads them. Loading
 * states show the progress bar and failures hide it.
 */
package assignment.start.coroutines;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import databinding.AssignmentStartBinding;

import coil.Coil;
import coil.ImageLoader;

import java.util.Objects;

import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.responses.assignment.AssignmentResponse;
import learn.programming.courses.data.responses.assignment.Doc;
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse;
import learn.programming.courses.data.responses.assignment.team_assignment.DataX;
import learn.programming.courses.data.responses.assignment.team_assignment.TeamAssignment;
import learn.programming.courses.data.responses.assignment.team_assignment.response.Data;
import learn.programming.courses.data.responses.assignment.team_assignment.response.ResTeamAssignment;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.assignment.start.AssignmentStartFragment;

import assignment.AssignmentViewModel;

import coil.request.ImageRequest;

import androidx.navigation.fragment.NavHostFragment;

import app.util2.AppUtilsKt;


public final class AssignmentStartObserver implements Observer {
    // Selects which observed value this instance handles
    public final int kind;
    public final AssignmentStartFragment fragment;

    public AssignmentStartObserver(AssignmentStartFragment assignmentStartFragment, int i2) {
        this.kind = i2;
        this.fragment = assignmentStartFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                AssignmentStartFragment assignmentStartFragment = this.fragment;
                Resource resource = (Resource) obj;
                int i = AssignmentStartFragment.zeroConstant;
                Intrinsics.checkNotNullParameter(assignmentStartFragment, "this$0");
                if (resource instanceof Resource.Success) {
                    // setVisibility(8) below is View.GONE and 0 is View.VISIBLE. The second
                    // history argument is true unless isIndividualMode holds exactly TRUE, so a
                    // null mode requests the non-individual history.
                    AssignmentResponse assignmentResponse = (AssignmentResponse) ((Resource.Success) resource).getValue();
                    ((AssignmentStartBinding) assignmentStartFragment.getBinding()).progressBar.setVisibility(8);
                    ((AssignmentStartViewModel) assignmentStartFragment.getViewModel()).loadAssignmentHistory(
                            assignmentResponse.getData().get_doc().getUnitId(),
                            !Intrinsics.areEqual(assignmentStartFragment.getViewModel2().isIndividualMode.getValue(), Boolean.TRUE));
                    ((AssignmentStartBinding) assignmentStartFragment.getBinding()).textViewMark
                            .setText(assignmentResponse.getData().get_doc().getMark());
                    // Stores the parsed submission deadline on the fragment; the history branch
                    // below later either updates or hides the countdown.
                    assignmentStartFragment.targetTime = AppUtilsKt
                            .parseTimestamp(assignmentResponse.getData().get_doc().getSubMissionDeadline());
                    AssignmentViewModel viewModel2 = assignmentStartFragment.getViewModel2();
                    Doc doc = assignmentResponse.getData().get_doc();
                    Objects.requireNonNull(viewModel2);
                    Intrinsics.checkNotNullParameter(doc, "doc");
                    // The doc is published last, after the mark, deadline and history request are
                    // already in place.
                    viewModel2.assignmentDoc.setValue(doc);
                    return;
                } else if (resource instanceof Resource.Loading) {
                    ((AssignmentStartBinding) assignmentStartFragment.getBinding()).progressBar.setVisibility(0);
                    return;
                } else if (resource instanceof Resource.Failure) {
                    ((AssignmentStartBinding) assignmentStartFragment.getBinding()).progressBar.setVisibility(8);
                    // Length 0 is Toast.LENGTH_SHORT; both content branches show the same short
                    // message on failure.
                    Toast.makeText(assignmentStartFragment.requireContext(), "Somethings went wrong", 0).show();
                    return;
                } else {
                    // Any other Resource subtype is ignored, leaving the progress bar as it was.
                    return;
                }
            case 1:
                AssignmentStartFragment assignmentStartFragment2 = this.fragment;
                Resource resource2 = (Resource) obj;
                int i2 = AssignmentStartFragment.zeroConstant;
                Intrinsics.checkNotNullParameter(assignmentStartFragment2, "this$0");
                if (resource2 instanceof Resource.Success) {
                    // Team assignment fields sit one level deeper, under getData().getData(), than
                    // the individual doc's fields.
                    TeamAssignment teamAssignment = (TeamAssignment) ((Resource.Success) resource2).getValue();
                    ((AssignmentStartBinding) assignmentStartFragment2.getBinding()).progressBar.setVisibility(8);
                    ImageView imageView = ((AssignmentStartBinding) assignmentStartFragment2.getBinding()).imageViewAssignment;
                    Intrinsics.checkNotNullExpressionValue(imageView, "binding.imageViewAssignment");
                    Context loaderContext = imageView.getContext();
                    Intrinsics.checkNotNullExpressionValue(loaderContext, "fun ImageView.load(\n    …Id, imageLoader, builder)");
                    // The team banner is a drawable resource, passed to Coil as a resource id and
                    // enqueued asynchronously into imageViewAssignment.
                    ImageLoader imageLoader = Coil.imageLoader(loaderContext);
                    Context context = imageView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    ImageRequest.Builder builder = new ImageRequest.Builder(context);
                    builder.data(Integer.valueOf((int) R.drawable.team_assignment_banner));
                    builder.target(imageView);
                    imageLoader.enqueue(builder.build());
                    ((AssignmentStartBinding) assignmentStartFragment2.getBinding()).textViewMark
                            .setText(String.valueOf(teamAssignment.getData().getData().getMark()));
                    ((AssignmentStartViewModel) assignmentStartFragment2.getViewModel()).loadAssignmentHistory(
                            teamAssignment.getData().getData().getUnitId(),
                            !Intrinsics.areEqual(assignmentStartFragment2.getViewModel2().isIndividualMode.getValue(), Boolean.TRUE));
                    // Same deadline handling as the individual branch, here read from the team
                    // DataX.
                    assignmentStartFragment2.targetTime = AppUtilsKt
                            .parseTimestamp(teamAssignment.getData().getData().getSubMissionDeadline());
                    AssignmentViewModel viewModel22 = assignmentStartFragment2.getViewModel2();
                    DataX data = teamAssignment.getData().getData();
                    Objects.requireNonNull(viewModel22);
                    Intrinsics.checkNotNullParameter(data, "doc");
                    // teamAssignmentData is the team counterpart of assignmentDoc; assignmentDoc
                    // is not set in this branch.
                    viewModel22.teamAssignmentData.setValue(data);
                    AssignmentStartViewModel assignmentStartViewModel = (AssignmentStartViewModel) assignmentStartFragment2.getViewModel();
                    String courseId = teamAssignment.getData().getData().getCourseId();
                    String str = teamAssignment.getData().getData().get_id();
                    Intrinsics.checkNotNullParameter(courseId, "courseId");
                    Intrinsics.checkNotNullParameter(str, "assignmentId");
                    // Fetches the user's team membership for this course and assignment; both ids
                    // are checked non-null first, so a missing id throws before anything is
                    // launched.
                    MyTeamAssignmentCoroutineKt.launchMyTeamAssignment(assignmentStartViewModel, courseId, str);
                    return;
                } else if (resource2 instanceof Resource.Loading) {
                    ((AssignmentStartBinding) assignmentStartFragment2.getBinding()).progressBar.setVisibility(0);
                    return;
                } else if (resource2 instanceof Resource.Failure) {
                    ((AssignmentStartBinding) assignmentStartFragment2.getBinding()).progressBar.setVisibility(8);
                    Toast.makeText(assignmentStartFragment2.requireContext(), "Somethings went wrong", 0).show();
                    return;
                } else {
                    return;
                }
            case 2:
                AssignmentStartFragment assignmentStartFragment3 = this.fragment;
                Boolean bool = (Boolean) obj;
                int i3 = AssignmentStartFragment.zeroConstant;
                Intrinsics.checkNotNullParameter(assignmentStartFragment3, "this$0");
                Boolean bool2 = Boolean.TRUE;
                // Only TRUE acts; false or null leaves the button text and content untouched.
                if (Intrinsics.areEqual(bool, bool2)) {
                    ((AssignmentStartBinding) assignmentStartFragment3.getBinding()).buttonStart.setText("Start assignment");
                    String value = assignmentStartFragment3.getViewModel2().selectedTeamId.getValue();
                    // Team content reloads only when a team is selected and the assignment is a
                    // team one. For example, selectedTeamId set but isTeamAssignment null does
                    // nothing.
                    if (value != null && Intrinsics.areEqual(assignmentStartFragment3.getViewModel2().isTeamAssignment.getValue(), bool2)) {
                        ((AssignmentStartViewModel) assignmentStartFragment3.getViewModel()).loadTeamAssignmentContent(value);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                AssignmentStartFragment assignmentStartFragment4 = this.fragment;
                String str2 = (String) obj;
                int i4 = AssignmentStartFragment.zeroConstant;
                Intrinsics.checkNotNullParameter(assignmentStartFragment4, "this$0");
                // The mode is read when the id arrives, so the same id goes to the team loader or
                // the individual content coroutine depending on isTeamAssignment at that moment.
                boolean areEqual = Intrinsics.areEqual(assignmentStartFragment4.getViewModel2().isTeamAssignment.getValue(), Boolean.TRUE);
                AssignmentStartViewModel assignmentStartViewModel2 = (AssignmentStartViewModel) assignmentStartFragment4.getViewModel();
                // Throws if the emitted id is null, so a null id never reaches either loader.
                Intrinsics.checkNotNullExpressionValue(str2, "it");
                if (areEqual) {
                    assignmentStartViewModel2.loadTeamAssignmentContent(str2);
                    return;
                } else {
                    AssignmentContentCoroutineKt.launchAssignmentContent(assignmentStartViewModel2, str2);
                    return;
                }
            case 4:
                AssignmentStartFragment assignmentStartFragment5 = this.fragment;
                Resource resource3 = (Resource) obj;
                int i5 = AssignmentStartFragment.zeroConstant;
                Intrinsics.checkNotNullParameter(assignmentStartFragment5, "this$0");
                // Failure only hides the spinner, with no message, unlike the content branches.
                if (resource3 instanceof Resource.Failure) {
                    ((AssignmentStartBinding) assignmentStartFragment5.getBinding()).progressBar.setVisibility(8);
                    return;
                } else if (Intrinsics.areEqual(resource3, Resource.Loading.INSTANCE)) {
                    ((AssignmentStartBinding) assignmentStartFragment5.getBinding()).progressBar.setVisibility(0);
                    return;
                } else if (resource3 instanceof Resource.Success) {
                    ((AssignmentStartBinding) assignmentStartFragment5.getBinding()).progressBar
                            .setVisibility(8);
                    ResTeamAssignment resTeamAssignment = (ResTeamAssignment) ((Resource.Success) resource3).getValue();
                    AssignmentViewModel viewModel24 = assignmentStartFragment5.getViewModel2();
                    Objects.requireNonNull(viewModel24);
                    Intrinsics.checkNotNullParameter(resTeamAssignment, "team");
                    // Stored before any view work, so the start button's click listener sees the
                    // latest membership, including a response whose data is null.
                    viewModel24.teamAssignmentResponse.setValue(resTeamAssignment);
                    // The recycler and member list are touched only when data exists; with null
                    // data they keep their previous visibility and contents.
                    if (resTeamAssignment.getData() != null) {
                        ((AssignmentStartBinding) assignmentStartFragment5.getBinding()).recyclerView
                                .setVisibility(0);
                        ListAdapter listAdapter = assignmentStartFragment5.adapter;
                        if (listAdapter == null) {
                            // Reaching this before the fragment has set the adapter throws
                            // UninitializedPropertyAccessException.
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        Data data2 = resTeamAssignment.getData();
                        Intrinsics.checkNotNull(data2);
                        // toList hands the adapter a new list, separate from the one inside the
                        // response.
                        listAdapter.submitList(CollectionsKt.toList(data2.getMember()));
                    }
                    // Null data means the user has no team yet, so the button offers team
                    // assignment; the click listener then opens the team dialog.
                    Data data3 = resTeamAssignment.getData();
                    ((AssignmentStartBinding) assignmentStartFragment5.getBinding()).buttonStart
                            .setText(data3 == null ? "Assign me to a team" : "Start assignment");
                    return;
                } else {
                    return;
                }
            default:
                AssignmentStartFragment assignmentStartFragment6 = this.fragment;
                Resource resource4 = (Resource) obj;
                int i6 = AssignmentStartFragment.zeroConstant;
                Intrinsics.checkNotNullParameter(assignmentStartFragment6, "this$0");
                // Only Success is handled; Loading and Failure of the history leave the screen
                // unchanged.
                if (resource4 instanceof Resource.Success) {
                    try {
                        // A submitted assignment navigates to the result screen, but the rest of
                        // this block still runs afterwards.
                        if (((AssignmentHistoryResponse) ((Resource.Success) resource4).getValue()).getData()
                                .isSubmitted()) {
                            NavHostFragment.findNavController(assignmentStartFragment6)
                                    .navigate(R.id.action_assignmentStartFragment_to_assignmentResultFragment);
                        }
                        ((AssignmentStartBinding) assignmentStartFragment6.getBinding()).textViewMark
                                .setText(((AssignmentHistoryResponse) ((Resource.Success) resource4).getValue()).getData()
                                        .getMark());
                        AssignmentViewModel viewModel23 = assignmentStartFragment6.getViewModel2();
                        // Locked when the deadline is over or the assignment is skipped. For
                        // example, deadlineOver false and skip true gives true, and both false
                        // gives false.
                        boolean z = true;
                        if (!((AssignmentHistoryResponse) ((Resource.Success) resource4).getValue()).getData().isDeadlineOver() &&
                                !((AssignmentHistoryResponse) ((Resource.Success) resource4).getValue()).getData().getSkip()) {
                            z = false;
                        }
                        viewModel23.assignmentLocked.setValue(z);
                        // Skipped assignments hide the countdown; all others refresh it.
                        if (((AssignmentHistoryResponse) ((Resource.Success) resource4).getValue()).getData().getSkip()) {
                            assignmentStartFragment6.hideCountdownViews();
                            return;
                        } else {
                            assignmentStartFragment6.updateCountdown();
                            return;
                        }
                    } catch (Exception unused) {
                        // Any exception while reading the history, such as null data, falls back
                        // to unlocked with the countdown refreshed, even if navigation already
                        // happened.
                        assignmentStartFragment6.getViewModel2().assignmentLocked.setValue(Boolean.FALSE);
                        assignmentStartFragment6.updateCountdown();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
