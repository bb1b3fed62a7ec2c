/*
 * The Hilt component must implement this interface, because HiltContextListener casts the
 * component to it.
 */
package app.ui.posttype;

import learn.programming.courses.ui.posttype.PostTypeActivity;

public interface PostTypeInjector {
    void injectPostTypeActivity(PostTypeActivity activity);
}
