/*
 * Two-argument callable producing V; createHandle returns a Function2 value holder of the same
 * types.
 */
package app.types.core;

import kotlin.jvm.functions.Function2;

public interface TripleSource<D, E, V> extends Reader<V>, Function2<D, E, V>  {

	interface Handle<D, E, V> extends ValueHolder<V>, Function2<D, E, V> {
	}

	Handle<D, E, V> createHandle();
}
