/*
 * Gives ListAdapter its FAQ identity and change checks through one shared stateless instance.
 */
package ui;

import androidx.recyclerview.widget.DiffUtil;

public final class FaqDiffCallback extends DiffUtil.ItemCallback<Faq> {
   /**
    * Created once when the class loads.
    */
   public static final FaqDiffCallback INSTANCE;


   static {
      FaqDiffCallback instance = new FaqDiffCallback();
      INSTANCE = instance;
   }

   // Same contents: all fields are equal
   @Override
   public boolean areContentsTheSame(Faq oldItem, Faq newItem) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
      // Delegates to Faq.equals, so a change in question, answer or link redraws the row.
      return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
   }

   // Same item: the question is equal
   @Override
   public boolean areItemsTheSame(Faq oldItem, Faq newItem) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
      // An entry whose answer or link changed but whose question did not is treated as the same
      // row updated, not as a removal plus an insertion.
      return kotlin.jvm.internal.Intrinsics.areEqual(oldItem.question, newItem.question);
   }
}
