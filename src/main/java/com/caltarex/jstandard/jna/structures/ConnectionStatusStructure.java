/*
 * Maps through JNA the connection status record that DbcGetStatus takes: a 64-byte server version
 * area followed by eleven 32-bit counters and state codes. toString prints them between start and
 * end marker lines.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

import java.util.Arrays;

@Structure.FieldOrder({"szServerVersion", "tConnect", "lBytesReceived", "lSequenceErrors", "lOutOfSyncs", "lRecords", "lGoodResponse", "lBadResponse", "lHeadlineResponse", "iReceptionState", "iPasswordState", "iConnectionState"})
public class ConnectionStatusStructure extends Structure {
    /**
     * These are raw bytes, and toString shows them as a list of numbers through Arrays.toString,
     * not as text.
     */
    public  byte[]   szServerVersion = new byte[64];
    /**
     * The counters are signed Java ints, so a native value with its top bit set reads back
     * negative.
     */
    public int	tConnect;			// Time this connection was opened
    public int	lBytesReceived;	// Bytes received
    public  int	lSequenceErrors;	// Cumulative count of sequence errors
    public int	lOutOfSyncs;		// The number of times the application went out of sync
    public int	lRecords;			// Records received
    public int	lGoodResponse;		// Cumulative count of good responses
    public int	lBadResponse;		// Cumulative count of bad responses
    public int	lHeadlineResponse;	// Cumulative count of headline responses
    public int	iReceptionState;	// eReceptionState
    public int	iPasswordState;	// status item  eConstants::ePasswordStatus
    public int	iConnectionState;  // status item  eDbConnectionStatus

    @Override
    public String toString() {
        final StringBuffer sb=new StringBuffer();

        sb.append("connection_status tostring .............................................................. start");
        sb.append("\nszServerVersion:"+Arrays.toString(szServerVersion));
        sb.append("\ntConnect:"+tConnect);
        sb.append("\nlBytesReceived:"+lBytesReceived);
        sb.append("\nlSequenceErrors:"+lSequenceErrors);
        sb.append("\nlOutOfSyncs:"+lOutOfSyncs);
        sb.append("\nlRecords:"+lRecords);
        sb.append("\nlGoodResponse:"+lGoodResponse);
        sb.append("\nlBadResponse:"+lBadResponse);
        sb.append("\nlHeadlineResponse:"+lHeadlineResponse);
        sb.append("\niReceptionState:"+iReceptionState);
        sb.append("\niPasswordState:"+iPasswordState);
        sb.append("\niConnectionState:"+iConnectionState);
        sb.append("\nconnection_status tostring .............................................................. end");

        return sb.toString();
    }
}
