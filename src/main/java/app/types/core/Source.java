package app.types.core;

import lh.l_2;

public interface Source<T, V> extends Reader<V>, l_2<T, V>  {

	/**
	 * ValueHolder is extended raw here, so the held value has no checked type.
	 */
	interface Handle<T, V> extends ValueHolder, l_2<T, V> {
	}

	Handle<T, V> createHandle();
}
