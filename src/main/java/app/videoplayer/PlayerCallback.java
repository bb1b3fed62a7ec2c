/*
 * Single-method callback that is handed a PlayerActivity through onPlayerReady.
 */
package app.videoplayer;

import learn.programming.courses.ui.videoplayer.PlayerActivity;

public interface PlayerCallback {
    void onPlayerReady(PlayerActivity playerActivity);
}
