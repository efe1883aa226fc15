package timeunits

/**
 * A duration packed into one Long: the value shifted left by one bit, the low bit carrying the unit flag.
 */
object DurationValue {
    /**
     * Takes a value that is already packed and returns it unchanged.
     */
    fun create(packed: Long): Long = packed
}
