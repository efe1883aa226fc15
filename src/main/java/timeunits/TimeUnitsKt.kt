package timeunits

/**
 * The millis value is doubled, then the offset is added into the freed low bit; millis 5 with
 * offset 1 gives 11.
 */
fun packOffset(millis: Long, offset: Int): Long =
  encodeWithOffset(millis, offset)

fun packOne(millis: Long): Long =
  encodeWithOne(millis)

/**
 * Multiplying by one million overflows once millis passes about 9.2e12.
 */
fun millisToNanos(millis: Long): Long =
  scaleByMillion(millis)

// The value is shifted left by one bit; the low bit carries a unit flag.
private fun encodeWithOffset(millis: Long, offset: Int): Long =
  DurationValue.create((millis shl 1) + offset)

private fun encodeWithOne(millis: Long): Long =
  DurationValue.create((millis shl 1) + 1)

private fun scaleByMillion(value: Long): Long =
  value * 1000000
