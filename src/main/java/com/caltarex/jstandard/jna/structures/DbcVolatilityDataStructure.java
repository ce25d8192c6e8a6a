/*
 * Holds a volatility request as a JNA structure: stock bid and ask, interest rate, days to
 * maturity, and an inline array of VolOptDataStructure entries. The default constructor sizes that
 * array to VOLOPT_DATA_MAX_SIZE, while the full constructor and setsOptData keep whatever array
 * they are given.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

import java.util.Arrays;

@Structure.FieldOrder({"dStockBid", "dStockAsk", "dRiskInterest", "iDaysToMaturity", "sOptData"})
public class DbcVolatilityDataStructure extends Structure {
	
	/**
	 * Six slots; the array length sets how many entries the native layout holds inline.
	 */
	public static final int VOLOPT_DATA_MAX_SIZE = 6;

	public double dStockBid;
	public double dStockAsk;
	public double dRiskInterest;
	public int iDaysToMaturity;
	public VolOptDataStructure [] sOptData;

	public DbcVolatilityDataStructure() {
		this.sOptData = new VolOptDataStructure[VOLOPT_DATA_MAX_SIZE];
	}

	public DbcVolatilityDataStructure(double dStockBid, double dStockAsk,
			double dRiskInterest, int iDaysToMaturity,
			VolOptDataStructure[] sOptData) {
		super();
		this.dStockBid = dStockBid;
		this.dStockAsk = dStockAsk;
		this.dRiskInterest = dRiskInterest;
		this.iDaysToMaturity = iDaysToMaturity;
		// Stores the caller's array by reference, so its length directly sizes the structure.
		this.sOptData = sOptData;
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

	public double getdRiskInterest() {
		return dRiskInterest;
	}

	public void setdRiskInterest(double dRiskInterest) {
		this.dRiskInterest = dRiskInterest;
	}

	public int getiDaysToMaturity() {
		return iDaysToMaturity;
	}

	public void setiDaysToMaturity(int iDaysToMaturity) {
		this.iDaysToMaturity = iDaysToMaturity;
	}

	public VolOptDataStructure[] getsOptData() {
		return sOptData;
	}

	public void setsOptData(VolOptDataStructure[] sOptData) {
		this.sOptData = sOptData;
	}

	/**
	 * Arrays.toString relies on each element's own toString and prints null for unset slots.
	 */
	@Override
	public String toString() {
		return "DbcVolatilityDataStructure [dStockBid="
				+ dStockBid + ", dStockAsk=" + dStockAsk
				+ ", dRiskInterest=" + dRiskInterest + ", iDaysToMaturity="
				+ iDaysToMaturity + ", sOptData=" + Arrays.toString(sOptData)
				+ "]";
	}	
}
