/*
 * Maps a native price record through JNA and, unlike the other Structure classes here, sets GNU C
 * alignment in its constructor. toString prints each field on its own line.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Structure.FieldOrder({"m_sequence", "m_value", "m_time", "m_lineid", "m_series", "m_flags", "m_qual"})
public class CidPriceFieldDataStructure extends Structure {
    public int	    m_sequence;	   // Original sequence number of the record in the table.
    public double	m_value;	   // The value of the field.
    public int	    m_time;	       // The exchange timestamp in time_t format.
    public short	m_lineid;	   // ID of the feed the field arrived on. MyData for troubleshooting.
    public byte	    m_series;	   // ID of the series.
    public byte	    m_flags;	   // Important metrics
    public byte	    [] m_qual = new byte[4]; // Qualifier for non-numeric data.
    /**
     * The widths sum to 4 + 8 + 4 + 2 + 1 + 1 + 4 = 24 with no padding. The field is static, so it
     * is outside the layout.
     */
    public static final short size = 24;		   // Structure size in bytes.
    public CidPriceFieldDataStructure(){
        // Pointer.NULL wraps no existing native memory, so JNA allocates its own. ALIGN_GNUC
        // applies GCC's alignment rules to the field offsets instead of the platform default.
        super(Pointer.NULL, Structure.ALIGN_GNUC);
    }

    @Override
    public String toString() {

        final ToStringBuilder tsb = new ToStringBuilder(this,
                ToStringStyle.MULTI_LINE_STYLE)
                .append("m_sequence", m_sequence)
                .append("m_value", m_value)
                .append("m_time", m_time)
                .append("m_lineid", m_lineid)
                .append("m_series", m_series)
                .append("m_flags", m_flags)
                .append("m_qual", m_qual);
        return tsb.toString();
    }
}
