package ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import learn.programming.courses.ui.faq.FaqActivity;

public class FaqActivityContextListener implements OnContextAvailableListener {
   public final BaseFaqActivity activity;


   public FaqActivityContextListener(BaseFaqActivity activity) {
      this.activity = activity;
   }

   // Injects the activity once its context is available
   @Override
   public void onContextAvailable(Context context) {
      BaseFaqActivity activity = this.activity;
      // The flag stops a repeated context callback from injecting twice. The activity must be a
      // FaqActivity, and generatedComponent() must return a FaqActivityInjector.
      if(!activity.injected) {
         activity.injected = true;
         ((FaqActivityInjector)activity.generatedComponent()).injectFaqActivity((FaqActivity)activity);
      }

   }
}
