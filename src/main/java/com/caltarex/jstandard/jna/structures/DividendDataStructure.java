/*
 * Holds one dividend entry, an int day count and two doubles, as a JNA structure that
 * DbcOptBinomialDataStructure embeds in its dividend array; the getters and setters wrap the
 * public fields, which JNA maps in declaration order.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

@Structure.FieldOrder({"iDaysToMaturity", "dDividend", "dInterest"})
public class DividendDataStructure extends Structure {

	public int iDaysToMaturity;
	public double dDividend;
	public double dInterest;

	public int getiDaysToMaturity() {
		return iDaysToMaturity;
	}

	public void setiDaysToMaturity(int iDaysToMaturity) {
		this.iDaysToMaturity = iDaysToMaturity;
	}

	public double getdDividend() {
		return dDividend;
	}

	public void setdDividend(double dDividend) {
		this.dDividend = dDividend;
	}

	public double getdInterest() {
		return dInterest;
	}

	public void setdInterest(double dInterest) {
		this.dInterest = dInterest;
	}

	@Override
	public String toString() {
		return "DividendDataStructure [iDaysToMaturity=" + iDaysToMaturity
				+ ", dDividend=" + dDividend + ", dInterest=" + dInterest + "]";
	}
}
