/*
 * Task that, when run, passes its owner to the static OwnerComponent.onTaskRun; the config goes to
 * the base task.
 */
package unnamed;

public final class OwnedTask extends BaseTask2 {
    public final OwnerComponent owner;

    @Override
    public final void run() {
        OwnerComponent.onTaskRun(this.owner);
    }

    public OwnedTask(OwnerComponent owner, Config2 config) {
        super(config);
        this.owner = owner;
    }
}
