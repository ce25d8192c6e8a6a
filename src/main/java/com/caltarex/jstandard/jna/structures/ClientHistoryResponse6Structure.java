/*
 * Decodes a 324-byte packed native history response from a byte array without JNA. The constructor
 * moves a cursor through the buffer in native byte order and copies each field from its fixed
 * offset. toString prints the decoded fields.
 */
package com.caltarex.jstandard.jna.structures;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Parsed from a packed (1-byte aligned) native record.
 */
public class ClientHistoryResponse6Structure{
    /**
     * The sizes sum to 4+4+4+4+8+32+4+4+4+256 = 324. The array given to the constructor needs at
     * least this many bytes, or an absolute get throws IndexOutOfBoundsException.
     */
    public static final int SIZE = 4 + 4 + 4 + 4 + 8 + 32 + 4 + 4 + 4 + 256;
    public long m_dwSessionId;			//  session identifier
    public long m_iFlags;					// status information for server turnaround
    public long m_lBegin;					// first trading ordinal being returned
    public long m_lEnd;					// last trading ordinal being returned
    public long m_pTurnaround;			//  return structure to user intact for backwards compatibility
    public byte [] m_szSymbol = new byte[32];		// Symbol being requested
    public int m_iReturnCode;		// return code from the data server
    public int m_iCount;					// Count of data elements following structure in response
    public int  m_uRequestOptionLen;//		Length of options string
    public byte [] m_szOptions = new byte[256];

    public ClientHistoryResponse6Structure(byte [] packet){
        int currentPosition=0;
        ByteBuffer byteBuffer = ByteBuffer.wrap(packet);
        // ByteBuffer reads big-endian unless told otherwise. nativeOrder matches the byte order of
        // the machine running this code.
        byteBuffer.order(ByteOrder.nativeOrder());
        // Masking with 0x00ffffffffL reads the 32 bits as unsigned. For example, a stored -1
        // becomes 4294967295 instead of staying negative.
        m_dwSessionId = byteBuffer.getInt(currentPosition) & 0x00ffffffffL;
        currentPosition += 4;
        m_iFlags = byteBuffer.getInt(currentPosition) & 0x00ffffffffL;
        currentPosition += 4;
        m_lBegin = byteBuffer.getInt(currentPosition) & 0x00ffffffffL;
        currentPosition += 4;
        m_lEnd = byteBuffer.getInt(currentPosition) & 0x00ffffffffL;
        currentPosition += 4;
        // The turnaround slot spans 8 bytes of the record, so the cursor advances 8 after reading
        // 4. The later offsets are: symbol 24, return code 56, count 60, option length 64, options
        // 68.
        m_pTurnaround = byteBuffer.getInt(currentPosition);
        currentPosition += 8;
        // Copies all 32 symbol bytes, trailing padding included, leaving the cursor at 56.
        for(int i=0;i<m_szSymbol.length;i++){
            m_szSymbol[i]= byteBuffer.get(currentPosition++);
        }
        m_iReturnCode = byteBuffer.getInt(currentPosition);
        currentPosition += 4;
        m_iCount = byteBuffer.getInt(currentPosition);
        currentPosition += 4;
        m_uRequestOptionLen = byteBuffer.getInt(currentPosition);
        currentPosition += 4;
        // Copies the full 256-byte options area whatever m_uRequestOptionLen holds, so the cursor
        // ends at 324, equal to SIZE.
        for(int i=0;i<m_szOptions.length;i++) {
            m_szOptions[i] = byteBuffer.get(currentPosition++);
        }

    }
    @Override
    public String toString(){
        final ToStringBuilder tsb = new ToStringBuilder(this,
                ToStringStyle.MULTI_LINE_STYLE)
                .append("m_dwSessionId", m_dwSessionId)
                .append("m_iFlags", m_iFlags)
                .append("m_lBegin", m_lBegin)
                .append("m_lEnd", m_lEnd)
                .append("m_pTurnaround", m_pTurnaround)
                .append("m_szSymbol", Arrays.toString(m_szSymbol))
                .append("m_iReturnCode", m_iReturnCode)
                .append("m_iCount", m_iCount)
                .append("m_uRequestOptionLen", m_uRequestOptionLen)
                .append("m_szOptions", m_szOptions);
        return tsb.toString();
    }
}
