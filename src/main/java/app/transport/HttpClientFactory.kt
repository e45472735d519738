/*
 * Builds OkHttp calls, where withTimeouts returns a factory so that settings chain before newCall.
 */
package app.transport

import okhttp3.Call

interface HttpClientFactory {
    fun withTimeouts(
        connectTimeoutMs: Long,
        readTimeoutMs: Long,
        retryOnFailure: Boolean
    ): HttpClientFactory

    fun newCall(): Call
}
