/*
 * Live view of a CompactMap's values. size and clear go straight to the map, and iteration uses
 * the map's delegate when it has one, or a ValuesIterator over the map otherwise.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

public final class ValuesCollection extends AbstractCollection {
   public final CompactMap map;

   public ValuesCollection(CompactMap map) {
      this.map = map;
   }

   @Override
   public final int size() {
      return this.map.size();
   }

   @Override
   public final Iterator iterator() {
      CompactMap owner = this.map;
      Map delegate = owner.delegateOrNull();
      Iterator iterator;
      if(delegate != null) {
         iterator = delegate.values().iterator();
      } else {
         iterator = new ValuesIterator(owner);
      }

      return iterator;
   }

   @Override
   public final void clear() {
      this.map.clear();
   }
}
