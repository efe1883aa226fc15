/*
 * Carries cipher parameters as a KeySpec: a round count, two short matrices and a short salt,
 * stored by the constructor and handed back by the getters as the same array references.
 */
package security.keyspec;

import java.security.spec.KeySpec;

public class CipherParams implements KeySpec {

	private int rounds;
	private short[][] matrixA;
	private short[][] matrixB;
	private short[] salt;

	public CipherParams(int rounds, short[][] matrixA, short[][] matrixB, short[] salt) {
		this.rounds = rounds;
		this.matrixA = matrixA;
		this.matrixB = matrixB;
		this.salt = salt;
	}

	public short[][] getMatrixA() {
		return this.matrixA;
	}

	public short[] getSalt() {
		return this.salt;
	}

	public short[][] getMatrixB() {
		return this.matrixB;
	}

	public int getRounds() {
		return this.rounds;
	}
}
