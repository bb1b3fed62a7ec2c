package app.videoplayer;

import learn.programming.courses.ui.videoplayer.VdoPlayerControlView;

/**
 * kind 0 refreshes the view's state. Any other kind fetches playback info and posts it to the
 * view.
 */
public final class PlayerViewTask implements Runnable {
   public final int kind;
   public final VdoPlayerControlView view;

   public PlayerViewTask(VdoPlayerControlView view, int kind) {
      this.kind = kind;
      this.view = view;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         this.view.refreshState();
         break;
      default:
         VdoPlayerControlView view = this.view;
         vf.b_2 info = view.playbackInfoProvider.c();
         // When no info is available, nothing is posted.
         if (info != null) {
            view.post(new de.b_2(view, info));
         }
      }

   }
}
