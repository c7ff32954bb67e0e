/*
 * Reports the current wall-clock time as milliseconds since the Unix epoch.
 */
package time

class Clock(flags: Int) {
    fun now(): Long = System.currentTimeMillis()
}
