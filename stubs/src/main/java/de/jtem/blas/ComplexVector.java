/*
 * Stand-in for the de.jtem complex vector, which no registry here serves: only the members this
 * project calls.
 */
package de.jtem.blas;

import de.jtem.mfc.field.Complex;

public class ComplexVector {

	private final Complex[] entries;

	public ComplexVector(int n) {
		entries = new Complex[n];
		for (int i = 0; i < n; i++)
			entries[i] = new Complex();
	}

	public void set(int i, Complex c) {
		entries[i] = new Complex(c.re, c.im);
	}

	public void assignTimes(Complex c) {
		for (Complex e : entries)
			e.assignTimes(c);
	}
}
