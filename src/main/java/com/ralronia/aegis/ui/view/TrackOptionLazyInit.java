/*
 * Supplies the lazily built TrackOptionHolder: invoke makes a new holder, and the shared INSTANCE
 * is the no-argument function that TrackOption.sharedLazy passes to kotlin.LazyKt.lazy.
 */
package com.ralronia.aegis.ui.view;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Creates the value held by {@link VdoPlayerControlView.TrackOption#sharedLazy}.
 */
public final class TrackOptionLazyInit extends Lambda<TrackOptionHolder> implements Function0<TrackOptionHolder> {

    public static final TrackOptionLazyInit INSTANCE = new TrackOptionLazyInit();

    @Override
    public TrackOptionHolder invoke() {
        return new TrackOptionHolder();
    }

    public TrackOptionLazyInit() {
        super(0);
    }
}
