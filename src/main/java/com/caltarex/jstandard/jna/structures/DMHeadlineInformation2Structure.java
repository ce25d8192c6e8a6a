/*
 * JNA headline record: an embedded HeadlineLongStructure, a symbol count, a 40-byte symbol area
 * and a 120-byte headline area.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

@Structure.FieldOrder({"sHeadlineLong", "iSymbolCount", "szSymbols", "szHeadline"})
public class DMHeadlineInformation2Structure extends Structure {
    public HeadlineLongStructure sHeadlineLong;
    public int iSymbolCount;
    public byte[] szSymbols = new byte[40];
    public byte[] szHeadline = new byte[120];

}
