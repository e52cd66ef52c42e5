/*
 * Native function registered as "internal.appMetadata" that runs a Callable and converts its
 * result to a script value.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Callable;

public final class AppMetadataFunction extends NativeFunction {
   public final Callable callable;

   public AppMetadataFunction(String name, Callable callable) {
      super("internal.appMetadata");
      this.callable = callable;
   }

   @Override
   public final UndefinedResult call(Scope scope, List args) {
      UndefinedResult result;
      try {
         result = ValueConverter.convert(this.callable.call());
      } catch (Exception e) {
         result = UndefinedResult.UNDEFINED;
      }

      return result;
   }
}
