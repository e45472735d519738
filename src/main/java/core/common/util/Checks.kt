/*
 * Returns data unchanged, or throws NullPointerException with message when data is null; Java
 * callers see it as Checks.requireNotNull.
 */
@file:JvmName("Checks")

package core.common.util

import java.util.Objects

fun <T : Any?> requireNotNull(data: T, message: String): T {
    return Objects.requireNonNull(data, message)
}
