/*
 * Declares the one inject method that the activity's generated component is cast to.
 */
package app.empty.coroutines;

import learn.programming.courses.ui.empty.EmptyActivity;

public interface ActivityInjector {
	void inject(EmptyActivity activity);
}
