/*
 * Both fields are nullable, so a type may lack a color or title.
 */
package learn.programming.courses.ui.supportSession.models

data class SessionType(
    val backgroundColor: String?, val title: String?
)
