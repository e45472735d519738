/*
 * Implements SuspendAction with a nullable Any result, which is invoked as a function from a
 * coroutine.
 */
package app.transport

class FrameRenderer : SuspendAction<Any?> {
    override suspend fun invoke(): Any? {
        throw NullPointerException()
    }
}
