/*
 * Builds a Key from a KeyFormat by copying the bytes of its key value. The class given at
 * construction goes straight to PrimitiveFactory.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class PrimitiveKeyFactory extends PrimitiveFactory {
  public PrimitiveKeyFactory(Class paramClass) {
    super(paramClass);
  }
  
  @Override
  public final Object createKey(Object paramObject) throws GeneralSecurityException {
    // An argument that isn't a KeyFormat throws ClassCastException, not GeneralSecurityException.
    KeyFormat keyFormat = (KeyFormat) paramObject;
    return new Key(keyFormat.getKeyValue().toBytes());
  }
}
