/*
 * The injector contract that the activity's generated component is cast to in order to inject the
 * search player activity.
 */
package searchui;

import learn.programming.courses.ui.search.SearchPlayerActivity;

public interface SearchPlayerInjectable {
    void inject(SearchPlayerActivity activity);
}
