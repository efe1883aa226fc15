/*
 * Bundles key material as a KeySpec: two short matrices, a block key, a salt, an int index array
 * and an array of ArrayKey objects, each stored by reference and returned unchanged by its getter.
 */
package security.keyspec;

import app.util.key.ArrayKey;

import java.security.spec.KeySpec;

public class KeyMaterial implements KeySpec {

	private short[][] matrixA;
	private short[][] matrixB;
	private short[] blockKey;
	private short[] salt;
	private int[] indices;
	private ArrayKey[] keyTables;

	/**
	 * Parameter order differs from field order, since blockKey comes second and matrixB third.
	 */
	public KeyMaterial(short[][] matrixA, short[] blockKey,
			short[][] matrixB, short[] salt, int[] indices, ArrayKey[] keyTables) {
		this.matrixA = matrixA;
		this.blockKey = blockKey;
		this.matrixB = matrixB;
		this.salt = salt;
		this.indices = indices;
		this.keyTables = keyTables;
	}

	public short[] getBlockKey() {
		return blockKey;
	}

	public short[] getSalt() {
		return salt;
	}

	public short[][] getMatrixA() {
		return matrixA;
	}

	public short[][] getMatrixB() {
		return matrixB;
	}

	public ArrayKey[] getKeyTables() {
		return keyTables;
	}

	public int[] getIndices() {
		return indices;
	}
}
