/*
 * Binding factory whose get wraps the shared primary task executor in a new ExecutorImpl on each
 * call, after a provision null check.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorFactory implements BindingFactory {
    public final InstanceProvider<Executor> executorProvider;

    public ExecutorFactory(InstanceProvider<Executor> executorProvider) {
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        TaskExecutor executor = SharedExecutors.primary;
        ProvisionChecks.checkNotNull(executor);
        return new ExecutorImpl(executor);
    }
}
