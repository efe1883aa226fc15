package hash;

import java.util.Arrays;

/**
 * Content hashes of short arrays of one, two and three dimensions.
 */
public final class ArrayHasher {

    private ArrayHasher() {
    }

    public static int arrayHash(short[] values) {
        return Arrays.hashCode(values);
    }

    public static int matrixHash(short[][] values) {
        // deepHashCode hashes the nested contents, so equal contents give equal hashes. A null row
        // hashes as 0.
        return Arrays.deepHashCode(values);
    }

    public static int cubeHash(short[][][] values) {
        return Arrays.deepHashCode(values);
    }
}
