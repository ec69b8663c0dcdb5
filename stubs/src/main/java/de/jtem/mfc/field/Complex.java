/*
 * Stand-in for the de.jtem complex number, which no registry here serves: only the members this
 * project calls. Methods named assign... change this number; the others return a new one.
 */
package de.jtem.mfc.field;

public class Complex {

	public double re, im;

	public Complex() {
	}

	public Complex(double re) {
		this(re, 0);
	}

	public Complex(double re, double im) {
		this.re = re;
		this.im = im;
	}

	public void assign(double re, double im) {
		this.re = re;
		this.im = im;
	}

	public void assignTimes(Complex c) {
		assign(re * c.re - im * c.im, re * c.im + im * c.re);
	}

	public Complex plus(Complex c) {
		return new Complex(re + c.re, im + c.im);
	}

	public Complex plus(double d) {
		return new Complex(re + d, im);
	}

	public Complex minus(Complex c) {
		return new Complex(re - c.re, im - c.im);
	}

	public Complex times(Complex c) {
		Complex r = new Complex(re, im);
		r.assignTimes(c);
		return r;
	}

	public Complex times(double d) {
		return new Complex(re * d, im * d);
	}

	public Complex timesI() {
		return new Complex(-im, re);
	}

	public Complex invert() {
		double n = re * re + im * im;
		return new Complex(re / n, -im / n);
	}

	public Complex divide(Complex c) {
		return times(c.invert());
	}

	public Complex exp() {
		double r = Math.exp(re);
		return new Complex(r * Math.cos(im), r * Math.sin(im));
	}

	public static Complex exp(Complex c) {
		return c.exp();
	}

	/** The principal square root. */
	public Complex sqrt() {
		double r = Math.sqrt(abs()), a = arg() / 2;
		return new Complex(r * Math.cos(a), r * Math.sin(a));
	}

	public double getRe() {
		return re;
	}

	public double getIm() {
		return im;
	}

	public double abs() {
		return Math.hypot(re, im);
	}

	public double arg() {
		return Math.atan2(im, re);
	}
}
