package unnamed

import java.io.IOException

interface HttpCodec {
    /** Returns an output stream where the request body can be streamed.  */
    @Throws(IOException::class) fun createRequestBody(request: HttpRequest, contentLength: Long): Sink

    @Throws(IOException::class) fun writeRequestHeaders(request: HttpRequest)

    @Throws(IOException::class) fun flushRequest()

    @Throws(IOException::class) fun finishRequest()

    /**
     * Parses bytes of a response header from an HTTP transport.
     */
    @Throws(IOException::class) fun readResponseHeaders(expectContinue: Boolean): Response.ResponseBuilder?

    @Throws(IOException::class) fun responseContentLength(response: Response): Long

    /** Returns a stream that reads the response body.  */
    @Throws(IOException::class) fun openResponseBody(response: Response): ResponseBody

    /**
     * In HTTP, trailers follow the message body, so they are complete only after the body is read.
     */
    fun trailers(): Headers

    /**
     * Prematurely terminate the transfer.
     */
    fun cancel()
}
