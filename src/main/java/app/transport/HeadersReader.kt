/*
 * Implements SuspendAction with a non-null OkHttp Headers result, unlike the untyped actions here.
 */
package app.transport

import okhttp3.Headers

class HeadersReader : SuspendAction<Headers> {
    override suspend fun invoke(): Headers {
        throw NullPointerException()
    }
}
