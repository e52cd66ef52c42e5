/*
 * Adds Kotlin extension functions that buffer sinks and sources and turn sockets and input streams
 * into sources or sinks, each one delegating to buffer or JvmOkio.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.net.Socket

fun Sink.buffered(): BufferedSink {
    return buffer(this)
}

fun Source.buffered(): BufferedSource {
    return buffer(this)
}

fun AssertionError.isAndroidGetsocknameError(): Boolean = JvmOkio.isAndroidAssertionError(this)

@Throws(IOException::class)
fun Socket.sink(): Sink {
    return JvmOkio.sink(this)
}

fun InputStream.source(): Source {
    return JvmOkio.streamSource(this)
}

@Throws(IOException::class)
fun Socket.source(): Source {
    return JvmOkio.socketSource(this)
}
