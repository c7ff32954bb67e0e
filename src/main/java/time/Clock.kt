package time

class Clock(val flags: Int) {
    fun now(): Long = System.currentTimeMillis()
}
