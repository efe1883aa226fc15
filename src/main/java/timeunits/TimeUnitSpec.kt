package timeunits

import java.util.concurrent.TimeUnit

/**
 * A time unit as UnitConverter takes it.
 */
class TimeUnitSpec(val unit: TimeUnit)
