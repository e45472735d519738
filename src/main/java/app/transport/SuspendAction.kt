/*
 * Its operator invoke lets instances be called like functions, but only from coroutines or other
 * suspend functions.
 */
package app.transport

interface SuspendAction<T> {

    suspend operator fun invoke(): T
}
