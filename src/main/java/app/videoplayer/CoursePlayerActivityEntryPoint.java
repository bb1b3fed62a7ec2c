package app.videoplayer;

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;

/**
 * The activity component's injector for PhitronPlayerActivity (implemented by the app's
 * component); PhitronPlayerActivityInjector casts the component to it.
 */
public interface CoursePlayerActivityEntryPoint {
    void injectCoursePlayerActivity(PhitronPlayerActivity activity);
}
