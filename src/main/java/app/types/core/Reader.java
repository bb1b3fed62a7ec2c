/*
 * Marker interface over Kotlin's KCallable for V, adding no members.
 */
package app.types.core;

public interface Reader<V> extends kotlin.reflect.KCallable<V> {
}
