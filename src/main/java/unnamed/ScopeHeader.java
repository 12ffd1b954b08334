/*
 * Builds a space-separated scope header from a fixed set joined once at construction plus whatever
 * the provider reports at each call.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public class ScopeHeader implements Credentials {
   public final String scopeString;
   public final ScopeProvider scopeProvider;

   public ScopeHeader(Set<ScopeItem> scopes, ScopeProvider scopeProvider) {
      this.scopeString = joinScopes(scopes);
      this.scopeProvider = scopeProvider;
   }

   @Override
   public String getHeaderValue() {
      // Provider scopes are read fresh on each call, so their changes show up without rebuilding.
      if (scopeProvider.getScopes().isEmpty()) {
         return scopeString;
      } else {
         return scopeString + ' ' + joinScopes(scopeProvider.getScopes());
      }
   }

   /**
    * Writes each entry as name/value with single spaces between, e.g. (a,1),(b,2) gives a/1 b/2;
    * an empty set gives an empty string, and an item that is not a ScopeEntry throws
    * ClassCastException.
    */
   public static String joinScopes(Set<ScopeItem> scopes) {
      StringBuilder result = new StringBuilder();

      for (Iterator<ScopeItem> iterator = scopes.iterator(); iterator.hasNext(); ) {
         ScopeEntry entry = (ScopeEntry) iterator.next();
         result.append(entry.name);
         result.append('/');
         result.append(entry.value);
         if (iterator.hasNext()) {
            result.append(' ');
         }
      }

      return result.toString();
   }
}
