/*
 * Shows FAQ entries in a RecyclerView, each row a question that expands to either a text answer or
 * a video player. onCreateViewHolder inflates the row layout and binds its views. onBindViewHolder
 * fills a holder from the Faq at a position and picks text or video by whether link equals the
 * empty string. FaqItemClickListener instances attached to the holder handle play and expand taps,
 * and FaqDiffCallback supplies row identity and change detection when a new list is submitted.
 */
package ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import app.ui.binding.FaqItemBinding;



import learn.programming.courses.phitron.R;


public final class FaqAdapter extends ListAdapter<Faq, FaqAdapter.FaqViewHolder> {
   public final Context context;
   /**
    * Received for row clicks and handed to each FaqViewHolder.
    */
   public final kotlin.jvm.functions.Function1<Faq, kotlin.Unit> onClick;


   public FaqAdapter(Context context, kotlin.jvm.functions.Function1<? super Faq, kotlin.Unit> onClick) {
      // The shared diff callback decides which rows change when a new list is submitted.
      super(FaqDiffCallback.INSTANCE);
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClick, "onClick");
      this.context = context;
      this.onClick = (kotlin.jvm.functions.Function1<Faq, kotlin.Unit>) onClick;
   }

   public void onBindViewHolder(FaqAdapter.FaqViewHolder viewHolder, int position) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "holder");
      // getItem reads the Faq at position from the list last submitted.
      Faq faq = getItem(position);
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(faq, "unit");
      this.getItemCount();
      FaqAdapter.FaqViewHolder holder = (FaqAdapter.FaqViewHolder)viewHolder;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(faq, "faq");
      holder.binding.question.setText(faq.question);
      holder.binding.answer.setText(faq.answer);
      // A FAQ with a video link shows the player instead of the text answer
      if(!kotlin.text.StringsKt.equals(faq.link, "", false)) {
         View view = holder.binding.answer;
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemBinding.answer");
         // 8 is View.GONE, so the answer takes no space; the 0 below is View.VISIBLE.
         view.setVisibility(8);
         view = holder.binding.imageViewPlay;
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemBinding.imageViewPlay");
         view.setVisibility(0);
         view = holder.binding.videoView;
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemBinding.videoView");
         view.setVisibility(0);
      } else {
         // Both branches set all three views because a recycled holder may still show the other
         // kind of row.
         holder.binding.answer.setVisibility(0);
         holder.binding.imageViewPlay.setVisibility(8);
         holder.binding.videoView.setVisibility(8);
      }

      // The controller and URI are set on every bind, including text rows whose player is hidden.
      MediaController controller = new MediaController(holder.context);
      controller.setAnchorView((View)holder.binding.videoView);
      Uri uri = Uri.parse(faq.link);
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "parse(faq.link)");
      holder.binding.videoView.setMediaController(controller);
      holder.binding.videoView.setVideoURI(uri);
      holder.binding.videoView.requestFocus();
      // Action 0 makes the play button start the video; a later bind replaces this listener with
      // one for the same holder.
      holder.binding.imageViewPlay.setOnClickListener(new FaqItemClickListener((FaqAdapter.FaqViewHolder)viewHolder, 0));
   }

   public FaqAdapter.FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
      LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_item, parent, false);
      // attachToRoot is false because RecyclerView adds the row to its parent itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_item, parent, false);
      // Look up every view of the item; missingId tracks the one being looked up
      int missingId = R.id.answer;
      // Each lookup runs only if the previous view was found, so missingId ends at the first
      // absent view.
      TextView answer = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.answer);
      if (answer != null) {
         missingId = R.id.arrowButtonFAQ1;
         LinearLayout arrowButton = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.arrowButtonFAQ1);
         if (arrowButton != null) {
            missingId = R.id.arrowFAQ1;
            ImageButton arrow = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.arrowFAQ1);
            if (arrow != null) {
               missingId = R.id.baseCardView1;
               CardView baseCard = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.baseCardView1);
               if (baseCard != null) {
                  missingId = R.id.expandText;
                  CardView expandText = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.expandText);
                  if (expandText != null) {
                     missingId = R.id.imageViewPlay;
                     ImageView playButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageViewPlay);
                     if (playButton != null) {
                        missingId = R.id.question;
                        TextView question = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.question);
                        if (question != null) {
                           missingId = R.id.questionContainer;
                           LinearLayout questionContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.questionContainer);
                           if (questionContainer != null) {
                              missingId = R.id.videoView;
                              VideoView videoView = (VideoView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.videoView);
                              if (videoView != null) {
                                 // The root is cast to ConstraintLayout, so the layout's root view
                                 // must be one.
                                 FaqItemBinding binding = new FaqItemBinding((ConstraintLayout) view, answer, arrowButton, arrow,
                                         baseCard, expandText, playButton, question, questionContainer, videoView);
                                 return new FaqAdapter.FaqViewHolder(this.context, binding, this.onClick);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Example: if every view before question is found but question is not, missingId is
      // R.id.question and the message ends with its resource name, in the form
      // package:id/question.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Holds one row's bound views plus the expanded flag that the play and expand clicks share.
    */
   public static final class FaqViewHolder extends RecyclerView.ViewHolder {
      public final FaqItemBinding binding;
      public boolean expanded;
      /**
       * Used for the network check, the offline toast and each new MediaController.
       */
      public Context context;


      public FaqViewHolder(Context context, FaqItemBinding binding, kotlin.jvm.functions.Function1<? super Faq, kotlin.Unit> onClick) {
         // The binding's root view becomes the row's item view.
         super(binding.rootView);
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClick, "onClick");
         this.context = context;
         this.binding = binding;
         // The question-row toggle does not depend on the bound Faq, so it is set once per holder
         // here rather than on each bind.
         binding.questionContainer.setOnClickListener(new FaqItemClickListener(this, 1));
      }
   }
}
