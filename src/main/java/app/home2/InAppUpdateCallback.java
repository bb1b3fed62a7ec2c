package app.home2;

import learn.programming.courses.ui.home.HomeActivity;

import nb.f_2;

/**
 * kind 0 resumes an update that is already running. Any other kind starts one when it is
 * available. Both use the activity's appUpdateRequestCode.
 */
public final class InAppUpdateCallback implements lc.c_2, f_2.c_2 {
   public final int kind;
   public final HomeActivity activity;

   public InAppUpdateCallback(HomeActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public void b(Object result) {
      switch(this.kind) {
      case 0: {
         HomeActivity activity = this.activity;
         ac.a_2 updateInfo = (ac.a_2) result;
         int requestCode = HomeActivity.REQUEST_CODE;
         // Resume an update that is already in progress.
         if (updateInfo.a == 3) {
            ac.b_2 appUpdateManager = activity.appUpdateManager;
            // throw null always raises a NullPointerException, so a missing appUpdateManager ends
            // the callback without starting anything.
            if (appUpdateManager == null) {
               c1.f_2.y("appUpdateManager");
               throw null;
            }

            appUpdateManager.a(updateInfo, 1, activity, activity.appUpdateRequestCode);
         }

         return;
      }
      default: {
         HomeActivity activity = this.activity;
         ac.a_2 updateInfo = (ac.a_2) result;
         int requestCode = HomeActivity.REQUEST_CODE;
         boolean updateAllowed = false;
         // Start an update when one is available and the update type is allowed.
         if (updateInfo.a == 2 && updateInfo.a(ac.c_2.c(1)) != null) {
            updateAllowed = true;
         }

         // Updates start only when both conditions above hold. Otherwise the result is ignored.
         if (updateAllowed) {
            ac.b_2 appUpdateManager = activity.appUpdateManager;
            if (appUpdateManager == null) {
               c1.f_2.y("appUpdateManager");
               throw null;
            }

            appUpdateManager.a(updateInfo, 1, activity, activity.appUpdateRequestCode);
         }
      }
      }

   }
}
