/*
 * Closes InternetRequiredDialog by navigating up its NavController; both branches of the type
 * switch do the same, so every type value gives the same result.
 */
package ni;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;
import learn.programming.courses.ui.assignment.dialog.InternetRequiredDialog;

public final class InternetRequiredClickListener implements View.OnClickListener {
  public final int type;
  public final InternetRequiredDialog dialog;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (type) {
      case 0:
        {
          NavHostFragment.findNavController(dialog).navigateUp();
          return;
        }
      default:
        {
          NavHostFragment.findNavController(dialog).navigateUp();
          return;
        }
    }
  }

  /**
   * type only selects the switch branch; the dialog supplies the NavController.
   */
  public InternetRequiredClickListener(InternetRequiredDialog internetRequiredDialog, int i) {
    this.type = i;
    this.dialog = internetRequiredDialog;
  }
}
