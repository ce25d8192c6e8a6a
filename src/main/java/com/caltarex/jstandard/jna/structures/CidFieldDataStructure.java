/*
 * Maps a native per-field record through JNA: a value and optional size, the exchange time,
 * sequence and feed data, then two 4-byte text slots. Field order defines the native layout, and
 * toString prints every field on its own line.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Structure.FieldOrder({"m_value", "m_size", "m_time", "m_sequence", "m_lineid", "m_series", "m_flags", "m_qual", "m_exg"})
public class CidFieldDataStructure extends Structure {
    public double	m_value;	  // The value of the field.
    public double	m_size;	      // Used optionally by INTAT. Takes the place of secondary and tertiary values in INT32 fields.
    public int	    m_time;		  // The exchange timestamp in time_t format.
    public int	    m_sequence;	  // Original sequence number of the record in the table
    public short	m_lineid;	  // ID of the feed the field arrived on. MyData for troubleshooting.
    public byte	    m_series;	  // ID of the series.
    public byte	    m_flags;	  // Important metrics
    /**
     * m_qual and m_exg are raw bytes, and toString prints them as numbers, not as text.
     */
    public byte	    [] m_qual= new byte[4]; // Qualifier for non-numeric data.
    public byte	    [] m_exg = new byte[4];	  // Exchange string if any.
    /**
     * The widths sum to 8 + 8 + 4 + 4 + 2 + 1 + 1 + 4 + 4 = 36 bytes. The field is static, so JNA
     * excludes it from the layout.
     */
    public static final short size = 36; // Determines the size of the structure in bytes.


    @Override
    public String toString() {

        final ToStringBuilder tsb = new ToStringBuilder(this,
                ToStringStyle.MULTI_LINE_STYLE)
                .append("m_value", m_value)
                .append("m_size", m_size)
                .append("m_time", m_time)
                .append("m_sequence", m_sequence)
                .append("m_lineid", m_lineid)
                .append("m_series", m_series)
                .append("m_flags", m_flags)
                .append("m_qual", m_qual)
                .append("m_exg", m_exg);
        return tsb.toString();
    }
}
