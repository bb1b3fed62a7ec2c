/*
 * Immutable FAQ entry holding a question, an answer and an optional video link, compared by value
 * over all three fields.
 */
package ui;

public final class Faq {
   public final String answer;
   public final String link;
   public final String question;

   public Faq(String question, String answer, String link) {
      this.question = question;
      this.answer = answer;
      this.link = link;
   }

   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof Faq)) {
         return false;
      } else {
         Faq faq = (Faq)other;
         // areEqual handles nulls, so two null links count as equal; the fields are checked in
         // order and the first difference returns false.
         if(!kotlin.jvm.internal.Intrinsics.areEqual(this.question, faq.question)) {
            return false;
         } else if(!kotlin.jvm.internal.Intrinsics.areEqual(this.answer, faq.answer)) {
            return false;
         } else {
            return kotlin.jvm.internal.Intrinsics.areEqual(this.link, faq.link);
         }
      }
   }

   public final int hashCode() {
      // question and answer are dereferenced, so both must be non-null; a null link adds 0.
      // Example: hashes 1 and 2 with no link give (1*31+2)*31 = 1023.
      int result = (this.question.hashCode() * 31 + this.answer.hashCode()) * 31;
      String link = this.link;
      int linkHash;
      if(link == null) {
         linkHash = 0;
      } else {
         linkHash = link.hashCode();
      }

      return result + linkHash;
   }

   public final String toString() {
      String question = this.question;
      String answer = this.answer;
      String link = this.link;
      return "Faq(question=" + question + ", answer=" + answer + ", link=" + link + ")";
   }
}
