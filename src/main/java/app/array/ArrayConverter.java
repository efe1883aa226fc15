package app.array;

/**
 * This is a utility class for converting arrays.
 *
 */
public class ArrayConverter {

    /**
     * Convert short array to byte array, keeping the low eight bits of each value.
     */
    public static byte[] toByteArray(short[] inputArray) {
        // Output has the same length as the input; an empty input gives an empty output and a null
        // input throws.
        byte[] output = new byte[inputArray.length];

        for (int i = 0; i < inputArray.length; i++) {
            // The cast keeps only the low eight bits, so 300 (0x012C) becomes 44 and 255 becomes
            // -1.
            output[i] = (byte) inputArray[i]; // information lost here
        }

        return output;
    }

    /**
     * Convert byte array to short array with no loss of information.
     */
    public static short[] toShortArray(byte[] inputArray) {
        short[] output = new short[inputArray.length];

        for (int i = 0; i < inputArray.length; i++) {
            // Convert to unsigned
            output[i] = (short) (inputArray[i] & 0xFF);
        }

        return output;
    }

    /**
     * Convert short matrix to byte matrix, keeping the low eight bits of each value.
     */
    public static byte[][] toByteMatrix(short[][] inputArray) {
        // Dimensions come from the first row, so an empty outer array throws and rows must all be
        // as long as row 0; shorter rows throw, longer rows are cut.
        byte[][] output = new byte[inputArray.length][inputArray[0].length];

        for (int i = 0; i < inputArray.length; i++) {
            for (int j = 0; j < inputArray[0].length; j++) {
                output[i][j] = (byte) inputArray[i][j]; // information lost here
            }
        }

        return output;
    }

    /**
     * Convert byte matrix to short matrix with no loss of information.
     */
    public static short[][] toShortMatrix(byte[][] inputArray) {
        // Sizes follow row 0 as in toByteMatrix; an empty outer array throws.
        short[][] output = new short[inputArray.length][inputArray[0].length];

        for (int i = 0; i < inputArray.length; i++) {
            for (int j = 0; j < inputArray[0].length; j++) {
                // Convert to unsigned
                output[i][j] = (short) (inputArray[i][j] & 0xFF);
            }
        }

        return output;
    }

    /**
     * Convert short cube to byte cube, keeping the low eight bits of each value.
     */
    public static byte[][][] toByteCube(short[][][] inputArray) {
        // All three sizes come from element [0][0], so the cube must be rectangular and non-empty
        // in its first two levels.
        byte[][][] output = new byte[inputArray.length][inputArray[0].length][inputArray[0][0].length];

        for (int i = 0; i < inputArray.length; i++) {
            for (int j = 0; j < inputArray[0].length; j++) {
                for (int k = 0; k < inputArray[0][0].length; k++) {
                    output[i][j][k] = (byte) inputArray[i][j][k]; // information lost here
                }
            }
        }

        return output;
    }

    /**
     * Convert byte cube to short cube with no loss of information.
     */
    public static short[][][] toShortCube(byte[][][] inputArray) {
        // Same shape rule as toByteCube: sizes come from element [0][0].
        short[][][] output = new short[inputArray.length][inputArray[0].length][inputArray[0][0].length];

        for (int i = 0; i < inputArray.length; i++) {
            for (int j = 0; j < inputArray[0].length; j++) {
                for (int k = 0; k < inputArray[0][0].length; k++) {
                    // Convert to unsigned
                    output[i][j][k] = (short) (inputArray[i][j][k] & 0xFF);
                }
            }
        }

        return output;
    }

    /**
     * Convert byte array (which is signed java-style) to 32-bit integer (not signed)
     */
    public static int[] toUnsignedIntArray(byte[] inputArray) {
        int[] output = new int[inputArray.length];

        int i = 0;
        for (byte b : inputArray) {
            // Masking maps -128..-1 to 128..255, so every value lies in 0..255.
            output[i] = b & 0xff;
            i++;
        }

        return output;
    }

    /**
     * Convert integer array to byte array, keeping the low eight bits of each value.
     */
    public static byte[] toByteArrayFromInts(int[] inputArray) {
        byte[] output = new byte[inputArray.length];

        for (int i = 0; i < inputArray.length; i++) {
            // Only the low byte survives: 256 becomes 0 and -1 stays -1.
            output[i] = (byte) inputArray[i]; // information lost here
        }

        return output;
    }

    /**
     * Compares two one-dimensional short arrays, always visiting every element.
     */
    public static boolean arraysEqual(short[] lhs, short[] rhs) {
        if (lhs.length != rhs.length) {
            return false;
        }

        // Non-short-circuiting &= keeps comparing after the first mismatch, so every element is
        // visited whatever the result.
        boolean result = true;
        for (int i = lhs.length - 1; i >= 0; i--) {
            result &= (lhs[i] == rhs[i]);
        }

        return result;
    }

    /**
     * Compares two two-dimensional short arrays, always visiting every row.
     */
    public static boolean matricesEqual(short[][] lhs, short[][] rhs) {
        if (lhs.length != rhs.length) {
            return false;
        }

        // Rows of different lengths give false through arraysEqual; the loop still visits every
        // row.
        boolean result = true;
        for (int i = lhs.length - 1; i >= 0; i--) {
            result &= arraysEqual(lhs[i], rhs[i]);
        }

        return result;
    }

    /**
     * Compares two three-dimensional short arrays, always visiting every matrix.
     */
    public static boolean cubesEqual(short[][][] lhs, short[][][] rhs) {
        if (lhs.length != rhs.length) {
            return false;
        }

        // Each matrix is compared in full even after a mismatch, so the running time does not
        // depend on where arrays differ.
        boolean result = true;
        for (int i = lhs.length - 1; i >= 0; i--) {
            result &= matricesEqual(lhs[i], rhs[i]);
        }

        return result;
    }

}
