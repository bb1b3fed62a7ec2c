package com.ralronia.aegis.ui.view;

import mh.l_2;

/**
 * Creates the value held by {@link VdoPlayerControlView.TrackOption#sharedLazy}.
 */
public final class TrackOptionLazyInit extends l_2 implements lh.a_2 {

    /**
     * The single instance that TrackOption.sharedLazy is built from.
     */
    public static final TrackOptionLazyInit INSTANCE = new TrackOptionLazyInit();

    @Override
    public Object invoke() {
        // Each call returns a new holder.
        return new TrackOptionHolder();
    }

    public TrackOptionLazyInit() {
        super(0);
    }
}
