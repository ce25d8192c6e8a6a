/*
 * Holds the inputs of a binomial option pricing request as a JNA structure that ends with an
 * inline array of dividend entries. The default constructor sizes that array to
 * DIVIDEND_DATA_MAX_SIZE, while the full constructor takes the caller's array as it is. The
 * accessors read and write the public fields that JNA copies to and from native memory.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

import java.util.Arrays;

@Structure.FieldOrder({"dStockBid", "dStockAsk", "dRiskFreeInterest", "dStrike", "dVolatility", "iDaysToMaturity", "iSteps", "cPutCallIndicator", "cOptionStyle", "iNumDividends", "sDivData"})
public class DbcOptBinomialDataStructure extends Structure {

	/**
	 * Twelve slots: the array length, not iNumDividends, sets how many dividend records the native
	 * layout holds.
	 */
	public static final int 	DIVIDEND_DATA_MAX_SIZE = 12;

	public double dStockBid;
	public double dStockAsk;
	public double dRiskFreeInterest;
	public double dStrike;
	public double dVolatility;
	public int iDaysToMaturity;
	public int iSteps;
	public byte cPutCallIndicator;
	public byte cOptionStyle;
	/**
	 * This count is kept separately from sDivData, and nothing in this class ties the two
	 * together.
	 */
	public int iNumDividends;
 	public DividendDataStructure [] sDivData;
 	
 	public DbcOptBinomialDataStructure() {
		super();
		// Creates only the array of references; its 12 elements start as null.
		this.sDivData = new DividendDataStructure [DIVIDEND_DATA_MAX_SIZE];
	}

	public DbcOptBinomialDataStructure(double dStockBid, double dStockAsk,
			double dRiskFreeInterest, double dStrike, double dVolatility,
			int iDaysToMaturity, int iSteps, byte cPutCallIndicator,
			byte cOptionStyle, int iNumDividends, DividendDataStructure[] sDivData) {
		super();
		this.dStockBid = dStockBid;
		this.dStockAsk = dStockAsk;
		this.dRiskFreeInterest = dRiskFreeInterest;
		this.dStrike = dStrike;
		this.dVolatility = dVolatility;
		this.iDaysToMaturity = iDaysToMaturity;
		this.iSteps = iSteps;
		this.cPutCallIndicator = cPutCallIndicator;
		this.cOptionStyle = cOptionStyle;
		this.iNumDividends = iNumDividends;
		// Keeps the caller's array itself, not a copy, so later changes by the caller show here;
		// its length becomes the inline element count, so an array that is not 12 long changes the
		// struct's size.
		this.sDivData = sDivData;
	}

	public double getdStockBid() {
		return dStockBid;
	}

	public void setdStockBid(double dStockBid) {
		this.dStockBid = dStockBid;
	}

	public double getdStockAsk() {
		return dStockAsk;
	}

	public void setdStockAsk(double dStockAsk) {
		this.dStockAsk = dStockAsk;
	}

	public double getdRiskFreeInterest() {
		return dRiskFreeInterest;
	}

	public void setdRiskFreeInterest(double dRiskFreeInterest) {
		this.dRiskFreeInterest = dRiskFreeInterest;
	}

	public double getdStrike() {
		return dStrike;
	}

	public void setdStrike(double dStrike) {
		this.dStrike = dStrike;
	}

	public double getdVolatility() {
		return dVolatility;
	}

	public void setdVolatility(double dVolatility) {
		this.dVolatility = dVolatility;
	}

	public int getiDaysToMaturity() {
		return iDaysToMaturity;
	}

	public void setiDaysToMaturity(int iDaysToMaturity) {
		this.iDaysToMaturity = iDaysToMaturity;
	}

	public int getiSteps() {
		return iSteps;
	}

	public void setiSteps(int iSteps) {
		this.iSteps = iSteps;
	}

	public byte getcPutCallIndicator() {
		return cPutCallIndicator;
	}

	public void setcPutCallIndicator(byte cPutCallIndicator) {
		this.cPutCallIndicator = cPutCallIndicator;
	}

	public byte getcOptionStyle() {
		return cOptionStyle;
	}

	public void setcOptionStyle(byte cOptionStyle) {
		this.cOptionStyle = cOptionStyle;
	}

	public int getiNumDividends() {
		return iNumDividends;
	}

	public void setiNumDividends(int iNumDividends) {
		this.iNumDividends = iNumDividends;
	}

	public DividendDataStructure[] getsDivData() {
		return sDivData;
	}

	/**
	 * The same rule applies as in the constructor: the new array's length sets the native size.
	 */
	public void setsDivData(DividendDataStructure[] sDivData) {
		this.sDivData = sDivData;
	}
	
	/**
	 * Arrays.toString lists each entry through DividendDataStructure.toString and shows null for
	 * empty slots.
	 */
	@Override
	public String toString() {
		return "DbcOptBinomialDataStructure [dStockBid="
				+ dStockBid + ", dStockAsk=" + dStockAsk
				+ ", dRiskFreeInterest=" + dRiskFreeInterest + ", dStrike="
				+ dStrike + ", dVolatility=" + dVolatility
				+ ", iDaysToMaturity=" + iDaysToMaturity + ", iSteps=" + iSteps
				+ ", cPutCallIndicator=" + cPutCallIndicator
				+ ", cOptionStyle=" + cOptionStyle + ", iNumDividends="
				+ iNumDividends + ", sDivData=" + Arrays.toString(sDivData)
				+ "]";
	}
}
