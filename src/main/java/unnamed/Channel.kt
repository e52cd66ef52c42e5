package unnamed

public interface Channel<V> : SendChannel<V> {

    /**
     * Creates a new builder for this channel.
     */
    public fun builder2() : Builder<V>

    /**
     * Builders here are also Callback instances with a Unit result.
     */
    public interface Builder<V> : SendChannel.Builder<V>, Callback<Unit>

}
