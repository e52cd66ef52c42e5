/*
 * Lazily builds one OkHttpClient from the timeouts, retry flag, interceptor and time unit held by
 * a ClientBuilder, and a Retrofit.Builder bound to that client. ClientBuilder is filled through
 * chained setters, and its build() wraps it in a holder. The first getClient() call reads the
 * settings and caches the client, so later changes to the ClientBuilder do not reach a client that
 * is already built. getRetrofitBuilder() goes through getClient(), so both methods share the same
 * client whichever is called first.
 */
package unnamed

import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.TimeUnit

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class HttpClientHolder(private val builder: ClientBuilder) {

    /**
     * Null until the first getClient() call, then reused for every later call.
     */
    private var client: OkHttpClient? = null


    private var retrofitBuilder: Retrofit.Builder? = null


    fun getClient(): OkHttpClient {

        if (client == null) {

            val clientBuilder = OkHttpClient.Builder()


            try {

                val trustManagerFactory = TrustManagerFactory

                    .getInstance(TrustManagerFactory.getDefaultAlgorithm())

                // Passing a null KeyStore makes the factory use the platform's default trust
                // store.
                trustManagerFactory.init(null as KeyStore?)

                val trustManagers = trustManagerFactory.trustManagers


                // sslSocketFactory needs exactly one X509TrustManager; any other result throws, is
                // caught below, and the client is then built without the custom socket factory.
                if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {

                    throw IllegalStateException(

                        "Unexpected default trust managers:" + Arrays.toString(trustManagers)

                    )

                }


                val trustManager = trustManagers[0] as X509TrustManager


                clientBuilder.sslSocketFactory(TLSSocketFactory(), trustManager)

            } catch (e: Exception) {

                e.printStackTrace()

            }


            // All three timeouts share one TimeUnit, e.g. setReadTimeout(30) with the default
            // SECONDS gives 30 seconds; the default 0 means OkHttp applies no timeout.
            clientBuilder.writeTimeout(builder.getWriteTimeout(), builder.getTimeUnit())

            clientBuilder.connectTimeout(builder.getConnectTimeout(), builder.getTimeUnit())

            clientBuilder.readTimeout(builder.getReadTimeout(), builder.getTimeUnit())

            clientBuilder.retryOnConnectionFailure(builder.getRetryOnConnectionFailure())

            builder.getInterceptor()?.let {

                clientBuilder.interceptors().add(it)

            }

            client = clientBuilder.build()

        }

        return client as OkHttpClient

    }


    /**
     * Builds the Retrofit.Builder once and returns the same instance afterwards, so settings
     * callers add to it persist across calls.
     */
    fun getRetrofitBuilder(): Retrofit.Builder? {

        if (retrofitBuilder == null) {

            retrofitBuilder = Retrofit.Builder().client(getClient())

        }

        return retrofitBuilder

    }


    class ClientBuilder {

        private var connectTimeout: Long = 0

        private var writeTimeout: Long = 0

        private var readTimeout: Long = 0

        private var retryOnConnectionFailure = true

        private var interceptor: Interceptor? = null

        private var timeUnit: TimeUnit = TimeUnit.SECONDS

        fun build(): HttpClientHolder {

            return HttpClientHolder(this)

        }

        fun getConnectTimeout(): Long {

            return connectTimeout

        }

        fun getWriteTimeout(): Long {

            return writeTimeout

        }

        fun getInterceptor(): Interceptor? {

            return interceptor

        }

        fun getReadTimeout(): Long {

            return readTimeout

        }

        fun getTimeUnit(): TimeUnit {

            return timeUnit

        }

        fun getRetryOnConnectionFailure(): Boolean {

            return retryOnConnectionFailure

        }

        fun setConnectTimeout(timeOut: Long): ClientBuilder {

            connectTimeout = timeOut

            return this

        }

        fun setWriteTimeout(timeOut: Long): ClientBuilder {

            writeTimeout = timeOut

            return this

        }

        fun setRetryOnConnectionFailure(status: Boolean): ClientBuilder {

            retryOnConnectionFailure = status

            return this

        }

        fun setInterceptor(interceptor: Interceptor): ClientBuilder {

            this.interceptor = interceptor

            return this

        }

        fun setReadTimeout(timeOut: Long): ClientBuilder {

            readTimeout = timeOut

            return this

        }

        fun setTimeUnit(customTimeUnit: TimeUnit): ClientBuilder {

            timeUnit = customTimeUnit

            return this

        }

    }

}
