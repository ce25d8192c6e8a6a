/*
 * Maps a status message through JNA: two fixed text areas, a status type, a bitmap and four
 * integer arguments, laid out in declaration order. toString decodes the text areas as strings.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Native;
import com.sun.jna.Structure;

import java.util.Arrays;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Structure.FieldOrder({"szText1", "szText2", "iStatusType", "dwBitmap", "dwArgs"})
public  class DMMessageExStructure extends Structure {
    public byte[] 		szText1 = new byte[56];		// description of the status event
    public byte[]		szText2 = new byte[256];		// context thereof, often the symbol
    public int 		iStatusType;	// one of the STATUSTYPE enumerators
    public int			dwBitmap;		// Bitmap of additional appended Text Strings
    public int			dwArgs[] = new int[4];		// Process Agnostic Arguments



    @Override
    public String toString() {
        // Native.toString stops at the first zero byte and decodes with JNA's default encoding, so
        // unused trailing bytes do not appear.
        final ToStringBuilder tsb = new ToStringBuilder(this,
                ToStringStyle.MULTI_LINE_STYLE)
                .append("szText1", Native.toString(szText1))
                .append("szText2", Native.toString(szText2))
                .append("iStatusType", iStatusType)
                .append("dwBitmap", dwBitmap)
                .append("dwArgs", Arrays.toString(dwArgs));
        return tsb.toString();
    }
}
