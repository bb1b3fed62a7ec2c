/*
 * Declares the single call through which a component injects a FaqActivity.
 */
package ui;

import learn.programming.courses.ui.faq.FaqActivity;

public interface FaqActivityInjector {
   void injectFaqActivity(FaqActivity activity);
}
