/*
 * A timeout task that, when its timeout fires, logs a warning through the owning host's service
 * logger; the looper is handed to AbstractTimeoutTask.
 */
package unnamed;

public final class QueueDelayWarning extends AbstractTimeoutTask {
   public final ServiceHost owner;

   @Override
   public final void onTimeout() {
      this.owner.service.getLogger().warning().log("Tasks have been queued for a long time");
   }

   public QueueDelayWarning(ServiceHost host, MessageLooper loop) {
      super(loop);
      this.owner = host;
   }
}
