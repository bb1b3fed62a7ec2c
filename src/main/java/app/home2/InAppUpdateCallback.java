/*
 * Success listener for an app-update info request; kind selects one of two behaviours. Kind 0 only
 * resumes a flow when the reported availability is 3. Any other kind starts a flow when
 * availability is 2 and update type 1 is allowed for that info. Both paths pass the info, type 1,
 * the activity and its appUpdateRequestCode to the activity's AppUpdateManager. A
 * SendIntentException from that call is rethrown as a RuntimeException.
 */
package app.home2;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.ui.home.HomeActivity;

public final class InAppUpdateCallback implements OnSuccessListener {
   public final int kind;
   public final HomeActivity activity;

   public InAppUpdateCallback(HomeActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public void onSuccess(Object result) {
      switch(this.kind) {
      case 0: {
         HomeActivity activity = this.activity;
         AppUpdateInfo updateInfo = (AppUpdateInfo) result;
         int requestCode = HomeActivity.REQUEST_CODE;
         // Resume an update that is already in progress.
         if (updateInfo.updateAvailability() == 3) {
            AppUpdateManager appUpdateManager = activity.appUpdateManager;
            // appUpdateManager is a late-initialised property. If the activity has not set it yet,
            // this throws instead of calling through null.
            if (appUpdateManager == null) {
               Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
               throw null;
            }

            try {
               appUpdateManager.startUpdateFlowForResult(updateInfo, 1, activity, activity.appUpdateRequestCode);
            } catch (IntentSender.SendIntentException e) {
               // Failing to launch the update intent escapes onSuccess as an unchecked exception
               // instead of being ignored.
               throw new RuntimeException(e);
            }
         }

         return;
      }
      // Any kind other than 0 takes this branch; for example, kind 1 starts a fresh update.
      default: {
         HomeActivity activity = this.activity;
         AppUpdateInfo updateInfo = (AppUpdateInfo) result;
         int requestCode = HomeActivity.REQUEST_CODE;
         boolean updateAllowed = false;
         // Start an update when one is available and the update type is allowed.
         if (updateInfo.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
            updateAllowed = true;
         }

         if (updateAllowed) {
            AppUpdateManager appUpdateManager = activity.appUpdateManager;
            if (appUpdateManager == null) {
               Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
               throw null;
            }

            try {
               appUpdateManager.startUpdateFlowForResult(updateInfo, 1, activity, activity.appUpdateRequestCode);
            } catch (IntentSender.SendIntentException e) {
               throw new RuntimeException(e);
            }
         }
      }
      }

   }
}
