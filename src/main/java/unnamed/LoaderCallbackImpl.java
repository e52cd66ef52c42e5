/*
 * Loader callback that swaps the PayloadLoader's current payload under the loader's lock. On
 * success it releases the old payload and retains the new one; when cleared it releases the
 * payload and sets it to null.
 */
package unnamed;

public final class LoaderCallbackImpl implements LoaderCallback {
   public final PayloadLoader fileLoader;

   public LoaderCallbackImpl(PayloadLoader fileLoader) {
      this.fileLoader = fileLoader;
   }

   @Override
   public final void onSuccess(Object result) {
      Payload payload = (Payload)result;
      synchronized(this.fileLoader) {
            // Release comes before the swap so that the outgoing payload gives up its hold before
            // it is replaced.
            if (PayloadLoader.getCurrent(fileLoader) != null) {
               PayloadLoader.getCurrent(fileLoader).release();
            }

            PayloadLoader.setCurrent(fileLoader, payload);
            PayloadLoader.getCurrent(fileLoader).retain();
      }
   }

   @Override
   public final void onCleared() {
      synchronized(this.fileLoader) {
         if (PayloadLoader.getCurrent(fileLoader) != null) {
            PayloadLoader.getCurrent(fileLoader).release();
         }

         PayloadLoader.setCurrent(fileLoader, null);
      }
   }
}
