/*
 * Reacts to taps on one FAQ row, choosing its behavior from the action code fixed at construction.
 * The play button starts the video when the device is online. The question row collapses or
 * expands the answer area with an animated transition and swaps the arrow icon. The holder's
 * expanded flag links the two: starting playback sets it, and collapsing pauses the video only
 * when it is set.
 */
package ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import learn.programming.courses.phitron.R;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.util2.AppUtilsKt;

public final class FaqItemClickListener implements android.view.View.OnClickListener {
   /**
    * 0 selects the play-button behavior; any other value, such as the 1 passed by FaqViewHolder,
    * selects the expand toggle.
    */
   public final int action;
   public final FaqAdapter.FaqViewHolder holder;


   public FaqItemClickListener(FaqAdapter.FaqViewHolder holder, int action) {
      this.action = action;
      this.holder = holder;
   }

   public final void onClick(View view) {
      int id = this.action;
      FaqAdapter.FaqViewHolder holder = this.holder;
      switch(id) {
      // Play button: start the video when online
      case 0:
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "this$0");
         // When offline, only a short toast shows and the play button stays visible.
         if(AppUtilsKt.isNetworkAvailable(holder.context)) {
            View playButton = holder.binding.imageViewPlay;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(playButton, "itemBinding.imageViewPlay");
            playButton.setVisibility(8);
            // Records that playback began so that a later collapse pauses the video.
            holder.expanded = true;
            holder.binding.videoView.start();
         } else {
            Toast.makeText(holder.context, "Turn on your internet connection", 0).show();
         }
         break;
      // Question row: collapse or expand the answer
      default:
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "this$0");
         Object arrow;
         // 0 is View.VISIBLE, so a shown answer area is collapsed and a hidden one is expanded.
         if(holder.binding.expandText.getVisibility() == 0) {
            CardView sceneRoot = holder.binding.baseCardView1;
            AutoTransition transition = new AutoTransition();
            // The transition starts before the visibility change so that AutoTransition animates
            // the card's resize.
            TransitionManager.beginDelayedTransition(sceneRoot, transition);
            if(holder.expanded) {
               holder.binding.videoView.pause();
            }

            holder.binding.expandText.setVisibility(8);
            arrow = holder.binding.arrowFAQ1;
            // id is reused to hold the arrow drawable that is set after the branch.
            id = R.drawable.ic_expand_arrow;
         } else {
            TransitionManager.beginDelayedTransition(holder.binding.baseCardView1, new AutoTransition());
            holder.binding.expandText.setVisibility(0);
            arrow = holder.binding.arrowFAQ1;
            id = R.drawable.ic_arrow_down;
         }

         ((ImageButton)arrow).setImageResource(id);
      }

   }

}
