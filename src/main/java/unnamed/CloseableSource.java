/*
 * Declares a Closeable type that adds no methods, so implementers provide only close.
 */
package unnamed;

import java.io.Closeable;

public interface CloseableSource extends Closeable {

}
