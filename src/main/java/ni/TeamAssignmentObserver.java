/*
 * Observes LiveData for TeamAssignmentDialog, with type choosing what the value is: type 0 expects
 * a list of users and fills the name, email and phone fields, and every other type expects a
 * Resource and drives the progress bar. Failure hides the bar and shows a toast, Loading shows it,
 * and Success hides it, sets the shared teamSubmitted flag to true and navigates up; any other
 * value is ignored. The casts are unchecked, so an observer must be registered with the type
 * matching its LiveData.
 */
package ni;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Objects;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.collections.CollectionsKt;

import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.responses.User;
import learn.programming.courses.ui.assignment.dialog.TeamAssignmentDialog;

public final class TeamAssignmentObserver implements Observer {
  public final int type;
  public final TeamAssignmentDialog dialog;

  @Override
  public final void onChanged(Object obj) {
    switch (type) {
      case 0:
        {
          List list = (List) obj;
          // An empty list leaves the fields unchanged. Otherwise they are filled from the user
          // returned by CollectionsKt.first.
          if (!list.isEmpty()) {
            User user = (User) CollectionsKt.first(list);
            dialog.binding.nameTextView.setText(user.getFullName());
            dialog.binding.emailTextView.setText(user.getEmail());
            dialog.binding.phoneTextView.setText(user.getPhone());
          }
          return;
        }
      default:
        {
          Resource resource = (Resource) obj;
          if (resource instanceof Resource.Failure) {
            View progressBar = dialog.binding.progressBar;
            progressBar.setVisibility(View.GONE);
            Toast.makeText(dialog.requireContext(), "Something went wrong please try again", Toast.LENGTH_SHORT).show();
          } else if (Objects.equals(resource, Resource.Loading.INSTANCE)) {
            View progressBar = dialog.binding.progressBar;
            progressBar.setVisibility(View.VISIBLE);
          } else if (resource instanceof Resource.Success) {
            View progressBar = dialog.binding.progressBar;
            progressBar.setVisibility(View.GONE);
            // The flag is set before navigating up, so it is already true when the dialog closes.
            dialog.sharedViewModel().teamSubmitted.setValue(Boolean.TRUE);
            NavHostFragment.findNavController(dialog).navigateUp();
          }
          return;
        }
    }
  }

  public TeamAssignmentObserver(TeamAssignmentDialog teamAssignmentDialog, int i) {
    this.type = i;
    this.dialog = teamAssignmentDialog;
  }
}
