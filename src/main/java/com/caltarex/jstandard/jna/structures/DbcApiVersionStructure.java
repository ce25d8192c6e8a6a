/*
 * Maps through JNA the native API version record that DbcInitializeEx takes: description text,
 * build number and type, supported API bits, and a reserved area. The array sizes are fixed at
 * construction.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

import java.util.Arrays;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

@Structure.FieldOrder({"szDescription", "wBuildNumber", "cBuildType", "wApiSupport", "reserved"})
public class DbcApiVersionStructure extends Structure {

    public static final int API_DESCRIPTION_MAX_STRING_SIZE = 128;
    public static final int API_RESERVED_MAX_STRING_SIZE = 255;

    public byte szDescription[];          // NULL terminated version string
    public short wBuildNumber;
    public byte cBuildType;               // bit mapped build type flags
    public short wApiSupport;             // Bit map of supported APIs
    public byte[] reserved;

    /**
     * The default sizes are 128 and 255, the values of the two size constants.
     */
    public DbcApiVersionStructure(){
        szDescription = new byte[API_DESCRIPTION_MAX_STRING_SIZE];
        reserved = new byte[API_RESERVED_MAX_STRING_SIZE];
    }

    /**
     * The array lengths fix the structure's native size, so they must match what the library
     * expects.
     */
    public DbcApiVersionStructure(int apiStringSize, int reservedSize){
        szDescription = new byte[apiStringSize];
        reserved = new byte[reservedSize];
    }

    /**
     * Both arrays print as lists of numbers, so the description does not appear as a string.
     */
    @Override
    public String toString() {
        final ToStringBuilder tsb = new ToStringBuilder(this,
                ToStringStyle.MULTI_LINE_STYLE)
                .append("szDescription", Arrays.toString(szDescription))
                .append("wBuildNumber", wBuildNumber)
                .append("cBuildType", cBuildType)
                .append("wApiSupport", wApiSupport)
                .append("reserved", Arrays.toString(reserved));
        return tsb.toString();
    }
}
