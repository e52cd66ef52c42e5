/*
 * Rebuilds the request with the chain's builder, copies the chain with it, then proceeds with the
 * original request.
 */
package unnamed

object RequestInterceptor : RequestInterceptor2 {

	override fun intercept(chain: RequestInterceptor2.Chain2): Response {
		val realChain: RealChain
		realChain = chain as RealChain
		val request = realChain.getRequestBuilder().build(realChain)
		val response = realChain.copy(request = request).proceed(realChain.getOriginalRequest())
		return response
	}
}
