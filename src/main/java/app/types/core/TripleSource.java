package app.types.core;

import lh.p_2;

public interface TripleSource<D, E, V> extends Reader<V>, p_2<D, E, V>  {

	/**
	 * Same shape as Source.Handle, but takes the three inputs D, E and V.
	 */
	interface Handle<D, E, V> extends ValueHolder, p_2<D, E, V> {
	}

	Handle<D, E, V> createHandle();
}
