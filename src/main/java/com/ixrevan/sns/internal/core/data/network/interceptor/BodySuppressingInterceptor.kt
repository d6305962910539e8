package com.ixrevan.sns.internal.core.data.network.interceptor

import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * An [Interceptor] that wraps an [HttpLoggingInterceptor] and suppresses logging of the body of requests
 * whose URL matches one of [urlMatchers].
 * This interceptor modifies the behavior of the [HttpLoggingInterceptor] by replacing the request passed to the wrapped interceptor
 * with a new request whose body is a "<body suppressed>" placeholder.
 *
 * @property loggerConfig the [HttpLoggingInterceptor] instance to wrap and modify
 * @property urlMatchers the list of [Regex] instances to use for determining which requests should have their bodies suppressed
 */
internal class BodySuppressingInterceptor(
    val loggerConfig: HttpLoggingInterceptor,
    val urlMatchers: List<Regex>
) : Interceptor {

    /**
     * Redaction is set on the wrapped logger itself, so it applies to every request it logs,
     * whether or not the URL matches.
     */
    init {
        // The access token header is never logged
        loggerConfig.redactHeader("X-Access-Token")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body

        // Check if the request URL matches any of the provided patterns
        val matchesAnyPattern = urlMatchers.any { urlPattern ->
            urlPattern.containsMatchIn(request.url.toString())
        }

        // Requests without a body pass through unchanged even when the URL matches. Only the body
        // is hidden, so the URL and headers are still logged.
        if (requestBody != null && matchesAnyPattern) {
            // Create a new request whose body is replaced with a placeholder
            val newRequestBuilder = request.newBuilder()
            val method = request.method
            // Method and content type are kept, so the log shows the real method and type with the
            // placeholder as the body.
            newRequestBuilder.method(method, RequestBody.create(requestBody.contentType(), "<body suppressed>"))
            val newRequest = newRequestBuilder.build()

            // Pass the new request to the wrapped interceptor
            val modifiedChain = RequestReplacingChain(chain, newRequest, request)
            // The logger reads the placeholder through request(), while proceed() still sends the
            // original body over the network.
            return loggerConfig.intercept(modifiedChain)
        }

        return loggerConfig.intercept(chain)
    }

    /**
     * An [Interceptor.Chain] wrapper that exposes a replaced request and proceeds with the original
     * request on [proceed].
     */
    private class RequestReplacingChain(
        val chain: Interceptor.Chain,
        val replacedRequest: Request,
        val originalRequest: Request
    ) : Interceptor.Chain {

        override fun request(): Request = replacedRequest

        override fun connection(): Connection? = chain.connection()

        /**
         * The argument is ignored. It is the placeholder request the logger passes on, and sending
         * it would replace the real body.
         */
        override fun proceed(request: Request): Response {
            // Forward the original request to the wrapped chain
            return chain.proceed(originalRequest)
        }

        override fun call(): Call = chain.call()

        override fun connectTimeoutMillis(): Int = chain.connectTimeoutMillis()

        override fun withConnectTimeout(timeout: Int, unit: TimeUnit): Interceptor.Chain =
            chain.withConnectTimeout(timeout, unit)

        override fun readTimeoutMillis(): Int = chain.readTimeoutMillis()

        override fun withReadTimeout(timeout: Int, unit: TimeUnit): Interceptor.Chain =
            chain.withReadTimeout(timeout, unit)

        override fun writeTimeoutMillis(): Int = chain.writeTimeoutMillis()

        override fun withWriteTimeout(timeout: Int, unit: TimeUnit): Interceptor.Chain =
            chain.withWriteTimeout(timeout, unit)
    }

}
