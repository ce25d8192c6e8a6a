/*
 * Same layout as DMHeadlineInformation2Structure, except that the symbol area is 240 bytes instead
 * of 40.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

@Structure.FieldOrder({"sHeadlineLong", "iSymbolCount", "szSymbols", "szHeadline"})
public class DMHeadlineInformation3Structure extends Structure {
    public HeadlineLongStructure sHeadlineLong;
    public int iSymbolCount;
    public byte[] szSymbols = new byte[240];
    public byte[] szHeadline = new byte[120];

}
