package learn.programming.courses.ui.home.notification

import learn.programming.courses.data.responses.Notification

/**
 * One shared top-level lambda, so every adapter receives the same handler.
 */
val NotificationClickListener = { notification: Notification ->
    // Notification clicks are not handled
}
