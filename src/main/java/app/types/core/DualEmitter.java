package app.types.core;

/**
 * A Source over T and V that also extends Reader over V.
 */
public interface DualEmitter<T, V> extends Source<T, V>, Reader<V> {
}
