/*
 * Holds two unsigned byte bounds, their difference, and four short arrays as one key. equals and
 * hashCode cover every one of these fields. equals compares the arrays through the ArrayConverter
 * helpers, and hashCode folds them in through ArrayHasher with the multiplier 37.
 */
package app.util.key;

import app.array.ArrayConverter;
import hash.ArrayHasher;

/**
 * Value object holding an unsigned start/end pair and its short arrays.
 */
public class ArrayKey {
  private int start;
  private int end;
  private int length;
  /**
   * The arrays are stored as given and the getters return the same objects, so callers can change
   * what a key holds.
   */
  private short[][][] lookupA;
  private short[][][] lookupB;

  private short[][] pairs;
  private short[] values;

  public ArrayKey(byte start, byte end,
                  short[][][] lookupA, short[][][] lookupB,
                  short[][] pairs, short[] values) {
    // Masking with 0xFF reads the byte as unsigned. For example, byte -56 becomes 200, so both
    // bounds fall in 0 to 255.
    this.start = start & 0xFF;
    this.end = end & 0xFF;
    // This goes negative when end is below start. For example, start 200 and end 10 give -190.
    this.length = this.end - this.start;

    this.lookupA = lookupA;
    this.lookupB = lookupB;

    this.pairs = pairs;
    this.values = values;
  }

  public short[][][] getLookupA() {
    return lookupA;
  }

  public short[][][] getLookupB() {
    return lookupB;
  }

  public short[] getValues() {
    return values;
  }

  public short[][] getPairs() {
    return pairs;
  }

  public int getLength() {
    return length;
  }

  @Override
  public boolean equals(Object o) {
    boolean ret = false;

    if (o != null) {
      if (o instanceof ArrayKey) {
        ArrayKey key = (ArrayKey) o;

        if (this.start == key.getStart()
            && this.end == key.getEnd()
            && this.length == key.getLength()
            && ArrayConverter.cubesEqual(this.lookupA, key.getLookupA())
            && ArrayConverter.cubesEqual(this.lookupB, key.getLookupB())
            && ArrayConverter.matricesEqual(this.pairs, key.getPairs())
            && ArrayConverter.arraysEqual(this.values, key.getValues())) {
          ret = true;
        }
      }
    }

    return ret;
  }

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }

  @Override
  public int hashCode() {
    // The sum may overflow and wrap. For example, start 1, end 2 and length 1 give 1*37+2 = 39,
    // then 39*37+1 = 1444, before the array hashes are added.
    int hash = start;
    hash = (hash * 37) + end;
    hash = (hash * 37) + length;
    hash = (hash * 37) + ArrayHasher.cubeHash(lookupA);
    hash = (hash * 37) + ArrayHasher.cubeHash(lookupB);
    hash = (hash * 37) + ArrayHasher.matrixHash(pairs);
    hash = (hash * 37) + ArrayHasher.arrayHash(values);

    return hash;
  }
}
