/*
 * Wraps a ByteSink or ResponseBody in a RealBufferedSink or RealBufferedSource.
 */
package unnamed

public fun ByteSink.buffer(): BufferedSink = RealBufferedSink(this)

public fun ResponseBody.buffer(): BufferedSource = RealBufferedSource(this)
