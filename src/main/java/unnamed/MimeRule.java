/*
 * MagicRule that ties a detection clause and a priority to a mime type node. Constructing one
 * appends the rule to that node's options array, so each rule stays registered with its mime type.
 * Matching and length are delegated to the clause. Rules sort by descending priority, then longer
 * clause first, then in reverse order of mime and of clause text.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class MimeRule extends MagicRule {
   public final TagNode mime;
   public int priority;
   public MagicRule clause;

   public MimeRule(TagNode mime, int priority, MagicRule clause) {
      super();
      Intrinsics.checkNotNullParameter(mime, "mime");
      Intrinsics.checkNotNullParameter(clause, "clause");
      this.mime = mime;
      this.priority = priority;
      this.clause = clause;
      // register this rule with its mime type
      Intrinsics.checkNotNullParameter(this, "magic");
      MimeRule[] magics = mime.options;
      // ArraysKt.plus builds a new array one element longer; the first rule for a mime type starts
      // a one-element array.
      mime.options = magics != null ? ArraysKt.plus(magics, this) : new MimeRule[]{this};
   }

   @Override
   public TagNode match(BufferedByteSource data) {
      Intrinsics.checkNotNullParameter(data, "data");
      return this.clause.match(data);
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof MimeRule)) {
         return false;
      } else {
         MimeRule otherRule = (MimeRule)other;
         return this.mime.equals(otherRule.mime) && this.priority == otherRule.priority && this.clause.equals(otherRule.clause);
      }
   }

   @Override
   public int hashCode() {
      return super.hashCode();
   }

   @Override
   public String toString() {
      return StringBuilders.newBuilder('[')
              .append(this.priority)
              .append('/')
              .append((Object)this.clause)
              .append(']')
              .toString();
   }

   @Override
   public int length() {
      return this.clause.length();
   }

   @Override
   public int compareTo(MagicRule other) {
      Intrinsics.checkNotNullParameter(other, "other");
      if (!(other instanceof MimeRule)) {
         Intrinsics.checkNotNullParameter(other, "other");
         // Against a rule that is not a MimeRule, only lengths are compared, in ascending order,
         // unlike the descending order used between MimeRules.
         return Intrinsics.compare(this.length(), other.length());
      } else {
         MimeRule otherRule = (MimeRule)other;
         // Example: priorities 80 against 50 give 50 - 80 = -30, so the rule with 80 sorts first.
         int result = otherRule.priority - this.priority;
         if (result != 0) {
            return result;
         } else {
            result = otherRule.clause.length() - this.clause.length();
            if (result != 0) {
               return result;
            } else {
               result = otherRule.mime.compareTo(this.mime);
               return result != 0 ? result : otherRule.clause.toString().compareTo(this.clause.toString());
            }
         }
      }
   }
}
