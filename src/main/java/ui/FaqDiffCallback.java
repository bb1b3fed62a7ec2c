package ui;

import androidx.recyclerview.widget.o_2;

/**
 * Stateless, so a single shared INSTANCE serves every adapter.
 */
public final class FaqDiffCallback extends o_2.e_2 {
   public static final FaqDiffCallback INSTANCE;


   static {
      FaqDiffCallback instance = new FaqDiffCallback();
      INSTANCE = instance;
   }

   // Same contents: all fields are equal
   @Override
   public boolean b(Object oldObject, Object newObject) {
      Faq oldItem = (Faq)oldObject;
      Faq newItem = (Faq)newObject;
      c1.f_2.g(oldItem, "oldItem");
      c1.f_2.g(newItem, "newItem");
      // Relies on Faq.equals covering all fields, so a change to the link alone still counts as
      // changed contents.
      return c1.f_2.b(oldItem, newItem);
   }

   // Same item: the question is equal
   @Override
   public boolean a(Object oldObject, Object newObject) {
      Faq oldItem = (Faq)oldObject;
      Faq newItem = (Faq)newObject;
      c1.f_2.g(oldItem, "oldItem");
      c1.f_2.g(newItem, "newItem");
      // Two entries with the same question are treated as one item, and only its contents are
      // compared.
      return c1.f_2.b(oldItem.question, newItem.question);
   }
}
