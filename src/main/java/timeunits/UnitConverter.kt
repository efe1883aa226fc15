package timeunits

open class UnitConverter {
  companion object {
    /**
     * Converts the given time duration to the specified unit.
     *
     * @param sourceDuration the duration to be converted.
     * @param sourceUnit the unit of the given duration.
     * @param targetUnit the unit of the value to be returned.
     * @return the converted time duration.
     */
    @JvmStatic
    fun convert2(sourceDuration: Long, sourceUnit: TimeUnitSpec,
                 targetUnit: TimeUnitSpec): Long {
      // Converts sourceDuration from sourceUnit into targetUnit.
      return targetUnit.unit.convert(sourceDuration, sourceUnit.unit)
    }
  }
}
