package app.types.core;

import kotlin.jvm.functions.Function1;

public interface Source<T, V> extends Reader<V>, Function1<T, V>  {

	/**
	 * Holds a value of type V, read from an input of type T.
	 */
	interface Handle<T, V> extends ValueHolder<V>, Function1<T, V> {
	}

	Handle<T, V> createHandle();
}
