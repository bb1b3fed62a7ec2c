/*
 * Takes one result of type T through accept.
 */
package app.work;

public interface KeyRequestCallback<T> {
    void accept(T result);
}
