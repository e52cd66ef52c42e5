/*
 * Bridges results to a ResultOwner: a success value is cast to ResultData and submitted to the
 * owner's sink, and an error only marks the owner's error state as failed.
 */
package unnamed;

public final class ResultSubscriber implements ResultCallback {
    public final ResultOwner owner;

    @Override
    public final void onSuccess(Object result) {
        ResultData data = (ResultData) result;
        ResultOwner.getResultSink(this.owner).submit(data);
    }

    public ResultSubscriber(ResultOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Throwable th) {
        ResultOwner.getErrorState(this.owner).setFailed(true);
    }
}
