/*
 * Maps a native 20-byte record header through JNA, where the public fields in declaration order
 * form the native layout. toString renders each field on its own line.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Structure.FieldOrder({"m_sequence", "m_lineid", "m_series", "m_flags", "m_beacon", "m_exgtime", "m_secqual"})
public class CidDataStructure extends Structure {
    public int	m_sequence;	   // Original sequence number of the record in the table.
    public short	m_lineid;	   // ID of the feed the field arrived on. For troubleshooting.
    public byte	m_series;	   // Requested series ID.
    public byte	m_flags;       // A collector of random useful nuggets.
    public int	m_beacon;	   // Snapshot of the feed's frq_beacon for CAST security or its t_secs field.
    public int	m_exgtime;	   // The timestamp in _T time_t format.
    /**
     * The fixed length puts 4 bytes inline in the layout, so an array of any other length changes
     * the record.
     */
    public byte [] m_secqual = new byte[4]; // Used for secsym data, where a fourth byte is required.
    /**
     * The field widths sum to 4 + 2 + 1 + 1 + 4 + 4 + 4 = 20. The field is static, so JNA leaves
     * it out of the layout.
     */
    public static final short	size = 20; // Structure size in bytes.

    @Override
    public String toString() {
        final ToStringBuilder tsb = new ToStringBuilder(this,
                ToStringStyle.MULTI_LINE_STYLE)
                .append("m_sequence", m_sequence)
                .append("m_lineid", m_lineid)
                .append("m_series", m_series)
                .append("m_flags", m_flags)
                .append("m_beacon", m_beacon)
                .append("m_exgtime", m_exgtime)
                .append("m_secqual", m_secqual);

        return tsb.toString();
    }
}
