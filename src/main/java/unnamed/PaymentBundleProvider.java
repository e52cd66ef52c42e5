/*
 * Gives an already-completed future whose value is the shared BundleHolder when a payment config
 * was passed in, or null when it wasn't.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

public final class PaymentBundleProvider
  implements BundleSource<DataResult<Bundle>>
{
  public final boolean hasPaymentFlow;
  
  public PaymentBundleProvider(@Nullable PaymentConfig paramPaymentConfig) {
    // Only whether a config was given is kept, not the config itself.
    hasPaymentFlow = (paramPaymentConfig != null);
  }
  
  @Override
  public final ResultFuture<DataResult<Bundle>> loadBundle() {
    return ResultFutures.immediate(hasPaymentFlow ? BundleHolder.INSTANCE : null);
  }
}
