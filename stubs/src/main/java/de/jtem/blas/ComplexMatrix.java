/*
 * Stand-in for the de.jtem complex matrix, which no registry here serves: a square matrix with
 * only the members this project calls.
 */
package de.jtem.blas;

import de.jtem.mfc.field.Complex;

public class ComplexMatrix {

	private final Complex[][] entries;

	public ComplexMatrix(int n) {
		entries = new Complex[n][n];
		for (Complex[] row : entries)
			for (int j = 0; j < n; j++)
				row[j] = new Complex();
	}

	public void set(int i, int j, Complex c) {
		entries[i][j] = new Complex(c.re, c.im);
	}

	public Complex get(int i, int j) {
		return new Complex(entries[i][j].re, entries[i][j].im);
	}
}
