package ui;

import android.content.Context;

import learn.programming.courses.ui.faq.FaqActivity;

public class FaqActivityContextListener implements c.b_2 {
   public final BaseFaqActivity activity;


   public FaqActivityContextListener(BaseFaqActivity activity) {
      this.activity = activity;
   }

   // Injects the activity once its context is available
   @Override
   public void a(Context context) {
      BaseFaqActivity activity = this.activity;
      // The flag stops a repeated context callback from injecting twice. The activity must be a
      // FaqActivity, and g() must return a FaqActivityInjector.
      if(!activity.injected) {
         activity.injected = true;
         ((FaqActivityInjector)activity.g()).injectFaqActivity((FaqActivity)activity);
      }

   }
}
