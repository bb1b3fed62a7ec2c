/*
 * Shared stateless callback whose invocation does nothing, for any () -> Unit parameter.
 */
package learn.programming.courses.ui.videoplayer

object NoOpCallback : () -> Unit {
    override fun invoke() {
        // No operation
    }
}
