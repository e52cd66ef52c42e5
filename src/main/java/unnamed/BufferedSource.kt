/*
 * Declares a byte-reading source that owns a Buffer2 and can also be used as a java.nio
 * ReadableByteChannel and as fe3. Every member except peek, inputStream and the two buffer
 * accessors is declared with @Throws(IOException), so Java callers must catch or declare that
 * checked exception while Kotlin callers need not.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset

/**
 * A readable byte source with an internal buffer.
 */
interface BufferedSource : fe3, ReadableByteChannel {

	@Throws(IOException::class)
	fun exhausted(): Boolean

	@Throws(IOException::class)
	fun select(options: Options): Int

	fun peek(): BufferedSource

	@Throws(IOException::class)
	fun require(byteCount: Long)

	@Throws(IOException::class)
	fun readLine(limit: Long): String

	@Throws(IOException::class)
	fun readLong(): Long

	fun inputStream(): InputStream

	@Throws(IOException::class)
	fun readAll(sink: ByteSink): Long

	@Throws(IOException::class)
	fun readString(charset: Charset): String

	fun buffer(): Buffer2

	@Throws(IOException::class)
	fun indexOfElement(targetBytes: WriteContext): Long

	/**
	 * The same Buffer2 type is reachable both through this property and through buffer().
	 */
	val buffer: Buffer2

	@Throws(IOException::class)
	fun readUtf8(): String

	@Throws(IOException::class)
	fun readByte(): Byte

	@Throws(IOException::class)
	fun readInt(): Int

	@Throws(IOException::class)
	fun readShort(): Short

	@Throws(IOException::class)
	fun request(byteCount: Long): Boolean

	@Throws(IOException::class)
	fun skip(byteCount: Long)

	@Throws(IOException::class)
	fun readBytes(byteCount: Long): WriteContext

	@Throws(IOException::class)
	fun readByteArray(byteCount: Long): ByteArray

	@Throws(IOException::class)
	fun indexOf(bytes: WriteContext): Long
}
