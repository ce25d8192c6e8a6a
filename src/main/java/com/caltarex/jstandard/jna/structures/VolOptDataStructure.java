/*
 * Holds one option of a volatility request, its bid, ask, strike and a put/call byte, as a JNA
 * structure that DbcVolatilityDataStructure embeds in its option array.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

@Structure.FieldOrder({"dOptionBid", "dOptionAsk", "dStrike", "cPutCallIndicator"})
public class VolOptDataStructure extends Structure {

	public double dOptionBid;
	public double dOptionAsk;
	public double dStrike;
	public byte cPutCallIndicator;

	@Override
	public String toString() {
		return "VolOptDataStructure [dOptionBid=" + dOptionBid
				+ ", dOptionAsk=" + dOptionAsk + ", dStrike=" + dStrike
				+ ", cPutCallIndicator=" + cPutCallIndicator + "]";
	}
}
