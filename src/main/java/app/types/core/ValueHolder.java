/*
 * Combines Kotlin's KCallable and Function over R without adding members.
 */
package app.types.core;

public interface ValueHolder<R> extends kotlin.reflect.KCallable<R>, kotlin.Function<R> {
}
