/*
 * When called, computes a KeyInfo from a CardSource's data and salt and returns it wrapped in a
 * ResultWrapper, so it can run as a Callable task.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableResultTask implements Callable {
    public final CardSource source;

    @Override
    public final Object call() throws Exception {
        // The data and salt are read only when call runs, not when the task is built.
        KeyInfo keyInfo = KeyInfo.create(
                CardSource.getSourceData(source).data,
                CardSource.getSalt(source),
                false
        );

        return new ResultWrapper(keyInfo);
    }

    public CallableResultTask(CardSource cardSource) {
        this.source = cardSource;
    }
}
