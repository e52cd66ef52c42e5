/*
 * Builder callback that, when accepted, sets the stored target on the given builder.
 */
package unnamed;

public final class ConsumerAdapter implements BuilderConsumer {
    public final Target2 target;

    @Override
    public final void accept(Builder builder) {
        builder.setTarget(this.target);
    }

    public ConsumerAdapter(Target2 target) {
        this.target = target;
    }
}
