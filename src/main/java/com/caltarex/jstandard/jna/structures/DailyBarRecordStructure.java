/*
 * Decodes one 84-byte packed daily bar record from a byte array in native byte order, reading each
 * field from a fixed offset in declaration order. The two getters turn the integer dates into
 * java.util.Date using the yyyyMMdd pattern and return null when parsing fails.
 */
package com.caltarex.jstandard.jna.structures;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Parsed from a packed (1-byte aligned) native record.
 */
public class DailyBarRecordStructure {
    /**
     * The sizes sum to 4+4+8×7+4+4+8+4 = 84. The offsets are: flags 4, open 8 through adjustments
     * 56, trade date 64, settlement date 68, settlement price 72, bar length 80. The constructor's
     * array needs at least SIZE bytes, or an absolute get throws IndexOutOfBoundsException.
     */
    public static final int SIZE=4+4+8+8+8+8+8+8+8+4+4+8+4;

    public int	lDate;
    public long	uFlags; //  Flags meanings vary by BarType

    public double dOpen;
    public double dHigh;
    public double dLow;
    public double dClose;
    public double dVolume;
    public double dOpenInterest;
    public double dAdjustments;
    public int	iTradeDate;
    public int	iSettlementDate;
    public double  dSettlementPrice;	// closing settlement price
    public int iBarLength;

    public DailyBarRecordStructure(byte[] recordBytes){
        int nextPosition =0;
        ByteBuffer byteBuffer = ByteBuffer.wrap(recordBytes);
        byteBuffer.order(ByteOrder.nativeOrder());//set order to native BIG_ENDIAN or LITTLE_ENDIAN, depending on the client machine's endiness

        lDate = byteBuffer.getInt(nextPosition);

        nextPosition+=4;
        uFlags = (byteBuffer.getInt(nextPosition)) & 0x00ffffffffL; //0x00ffffffffL prevents interpreting sign bit

        nextPosition+=4;
        dOpen = byteBuffer.getDouble(nextPosition);

        nextPosition+=8;
        dHigh = byteBuffer.getDouble(nextPosition);

        nextPosition+=8;
        dLow = byteBuffer.getDouble(nextPosition);

        nextPosition+=8;
        dClose = byteBuffer.getDouble(nextPosition);

        nextPosition+=8;
        dVolume = byteBuffer.getDouble(nextPosition);

        nextPosition+=8;
        dOpenInterest = byteBuffer.getDouble(nextPosition);

        nextPosition+=8;
        dAdjustments = byteBuffer.getDouble(nextPosition);

        nextPosition+=8;
        iTradeDate = byteBuffer.getInt(nextPosition);

        nextPosition+=4;
        iSettlementDate = byteBuffer.getInt(nextPosition);

        nextPosition+=4;
        dSettlementPrice = byteBuffer.getDouble(nextPosition);

        nextPosition+=8;
        // The last field sits at offset 80, and its 4 bytes end the record at 84, equal to SIZE.
        // Adding a field means changing both SIZE and this read sequence.
        iBarLength = byteBuffer.getInt(nextPosition);

    }


    @Override
    public String toString() {
        final ToStringBuilder tsb = new ToStringBuilder(this,
                ToStringStyle.MULTI_LINE_STYLE)
                .append("lDate", lDate)
                .append("uFlags", uFlags)
                .append("dOpen", dOpen)
                .append("dHigh", dHigh)
                .append("dLow", dLow)
                .append("dClose", dClose)
                .append("dVolume", dVolume)
                .append("dOpenInterest", dOpenInterest)
                .append("dAdjustments", dAdjustments)
                .append("iTradeDate", iTradeDate)
                .append("iSettlementDate", iSettlementDate)
                .append("dSettlementPrice", dSettlementPrice)
                .append("iBarLength", iBarLength);

        return tsb.toString();


    }
    /**
     * Converts lDate to decimal text and parses it with the yyyyMMdd pattern. A ParseException
     * yields null, so callers must check the result. A new formatter is created on every call, so
     * no instance is shared between threads.
     */
    public java.util.Date getDate(){
        java.util.Date date=null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try{
            date = sdf.parse(String.valueOf(lDate));
        }catch(ParseException px) {
            // unparsable date yields null
        }

        return date;
    }
    /**
     * Same conversion as getDate, applied to iSettlementDate.
     */
    public java.util.Date getSettlementDate(){
        java.util.Date date=null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try{
            date = sdf.parse(String.valueOf(iSettlementDate));
        }catch(ParseException px) {
            // unparsable date yields null
        }

        return date;

    }

}
