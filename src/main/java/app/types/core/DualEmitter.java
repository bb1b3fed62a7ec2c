package app.types.core;

/**
 * A Source over T and V that also extends Reader raw, without a type argument.
 */
public interface DualEmitter<T, V> extends Source<T, V>, Reader {
}
