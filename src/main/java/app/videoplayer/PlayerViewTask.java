package app.videoplayer;

import app.tasks.TaskDispatcher;
import com.ralronia.aegis.ui.view.VdoPlayerControlView;
import playback.PlaybackInfo;

/**
 * kind 0 refreshes the view's play/pause state. Any other kind fetches playback info and posts it to the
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
         this.view.updatePlayPauseButtons();
         break;
      default:
         VdoPlayerControlView view = this.view;
         PlaybackInfo info = view.vdoParamsGenerator.generateParams();
         // When no info is available, nothing is posted.
         if (info != null) {
            view.post(new TaskDispatcher(view, info));
         }
      }

   }
}
