/*
 * Builds a MultiValueMap on a fresh map from MapSource, with values held in lists from an
 * ArrayListSupplier constructed with 2.
 */
package unnamed;

import java.util.Map;

public final class LazyMapFactory extends MapFactory {
   public final MapSource source;

   public LazyMapFactory(MapSource source, int expectedSize) {
      this.source = source;
   }

   @Override
   public final <K, V> MultiValueMap<K, V> build() {
      Map map = this.source.createMap();
      ArrayListSupplier supplier = new ArrayListSupplier<>(2);
      return new MapImpl<>(map, supplier);
   }
}
