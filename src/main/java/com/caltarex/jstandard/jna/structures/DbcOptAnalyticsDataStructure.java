/*
 * Holds the inputs of an option analytics request as a JNA structure: stock and option quotes,
 * rate, carry, strike, volatility, days to maturity, a put/call byte and flags. The public fields
 * are the native layout, and the full constructor fills them in one step. The getters and setters
 * read and write those same fields, so a setter's change is what JNA copies to native memory on
 * the next write.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

@Structure.FieldOrder({"dStockBid", "dStockAsk", "dStockLast", "dOptionBid", "dOptionAsk", "dRiskInterest", "dCarry", "dStrike", "dVolatility", "iDaysToMaturity", "cPutCallIndicator", "iFlags"})
public class DbcOptAnalyticsDataStructure extends Structure {
	/**
	 * JNA maps these public fields onto the native struct in declaration order, so their order and
	 * types must match it; each double takes 8 bytes, the ints 4 and the byte 1, with padding
	 * placed by JNA's alignment rules.
	 */
	public double dStockBid;
	public double dStockAsk;
	public double dStockLast;
	public double dOptionBid;
	public double dOptionAsk;
	public double dRiskInterest;
	public double dCarry;
	public double dStrike;
	public double dVolatility;
	public int iDaysToMaturity;
	public byte cPutCallIndicator;
	public int iFlags;
	
	public DbcOptAnalyticsDataStructure() {
		super();
	}
	
	/**
	 * Assigns every field and checks none of them, so the caller must supply values in range.
	 */
	public DbcOptAnalyticsDataStructure(double dStockBid, double dStockAsk,
			double dStockLast, double dOptionBid, double dOptionAsk,
			double dRiskInterest, double dCarry, double dStrike,
			double dVolatility, int iDaysToMaturity, byte cPutCallIndicator,
			int iFlags) {
		super();
		this.dStockBid = dStockBid;
		this.dStockAsk = dStockAsk;
		this.dStockLast = dStockLast;
		this.dOptionBid = dOptionBid;
		this.dOptionAsk = dOptionAsk;
		this.dRiskInterest = dRiskInterest;
		this.dCarry = dCarry;
		this.dStrike = dStrike;
		this.dVolatility = dVolatility;
		this.iDaysToMaturity = iDaysToMaturity;
		this.cPutCallIndicator = cPutCallIndicator;
		this.iFlags = iFlags;
	}

	/**
	 * These plain accessors share state with the public fields, which callers can also set
	 * directly.
	 */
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
	public double getdStockLast() {
		return dStockLast;
	}
	public void setdStockLast(double dStockLast) {
		this.dStockLast = dStockLast;
	}
	public double getdOptionBid() {
		return dOptionBid;
	}
	public void setdOptionBid(double dOptionBid) {
		this.dOptionBid = dOptionBid;
	}
	public double getdOptionAsk() {
		return dOptionAsk;
	}
	public void setdOptionAsk(double dOptionAsk) {
		this.dOptionAsk = dOptionAsk;
	}
	public double getdRiskInterest() {
		return dRiskInterest;
	}
	public void setdRiskInterest(double dRiskInterest) {
		this.dRiskInterest = dRiskInterest;
	}
	public double getdCarry() {
		return dCarry;
	}
	public void setdCarry(double dCarry) {
		this.dCarry = dCarry;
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
	public byte getcPutCallIndicator() {
		return cPutCallIndicator;
	}
	public void setcPutCallIndicator(byte cPutCallIndicator) {
		this.cPutCallIndicator = cPutCallIndicator;
	}
	public int getiFlags() {
		return iFlags;
	}
	public void setiFlags(int iFlags) {
		this.iFlags = iFlags;
	}
	
	/**
	 * Prints cPutCallIndicator as a signed number, not as a character, because it is a byte.
	 */
	@Override
	public String toString() {
		return "DbcOptAnalyticsDataStructure [dStockBid="
				+ dStockBid + ", dStockAsk=" + dStockAsk + ", dStockLast="
				+ dStockLast + ", dOptionBid=" + dOptionBid + ", dOptionAsk="
				+ dOptionAsk + ", dRiskInterest=" + dRiskInterest + ", dCarry="
				+ dCarry + ", dStrike=" + dStrike + ", dVolatility="
				+ dVolatility + ", iDaysToMaturity=" + iDaysToMaturity
				+ ", cPutCallIndicator=" + cPutCallIndicator + ", iFlags="
				+ iFlags + "]";
	}
}
