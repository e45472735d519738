/*
 * Implements SuspendAction with a nullable Any result, so its value needs a cast before use.
 */
package app.transport

class TokenRefresher : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
