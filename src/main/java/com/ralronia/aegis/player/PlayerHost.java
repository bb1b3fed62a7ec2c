package com.ralronia.aegis.player;

import errors.ErrorResult;
import playback.LocalPlayer;

/**
 * Something that hosts the SDK player and hands it out once it is ready.
 */
public interface PlayerHost {

    /** Told when the player is ready, or why it could not be made. */
    interface InitializationListener {
        void onInitializationSuccess(PlayerHost host, LocalPlayer player, boolean restored);

        void onInitializationFailure(PlayerHost host, ErrorResult error);
    }

    void initialize(InitializationListener listener);
}
