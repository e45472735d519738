@file:JvmName("Checks")

package Q2CYvpu108Q2CYvpu18cu108.tBT9su112tBT9su28cu112.Dukdgcu100Dukdgcu42du100

import java.util.Objects

/**
 * Returns data unchanged; a null data throws NullPointerException carrying message.
 */
fun <T : Any?> requireNotNull(data: T, message: String): T {
    return Objects.requireNonNull(data, message)
}
