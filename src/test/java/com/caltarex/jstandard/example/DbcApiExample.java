/*
 * Runs the DbcAPI calls end to end, for one data file named first on the command line. It
 * initializes with an application version record and opens one connection. For each further
 * argument it subscribes and requests weekly history. It then drains the message queue, decoding
 * each message by its type code. Once the queue is empty it prints the connection status and
 * prices one call option, which needs no connection, then closes the connection before cleanup.
 * Every return code passes through check, so any failure other than an empty queue ends the run
 * with an exception.
 */
package com.caltarex.jstandard.example;

import com.caltarex.jstandard.jna.DbcAPI;
import com.caltarex.jstandard.jna.constants.DbcAPIEnums.HISTTYPE;
import com.caltarex.jstandard.jna.constants.DbcAPIEnums.STATUSTYPE;
import com.caltarex.jstandard.jna.structures.ClientHistoryResponse6Structure;
import com.caltarex.jstandard.jna.structures.ConnectionStatusStructure;
import com.caltarex.jstandard.jna.structures.DMMessageExStructure;
import com.caltarex.jstandard.jna.structures.DailyBarRecordStructure;
import com.caltarex.jstandard.jna.structures.DbcApiVersionStructure;
import com.caltarex.jstandard.jna.structures.DbcApplicationVersionStructure;
import com.caltarex.jstandard.jna.structures.DbcOptAnalyticsDataStructure;
import com.caltarex.jstandard.jna.structures.GeneralLongStructure;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import java.util.Arrays;

/**
 * What a caller of DbcAPI.dbcapi does: initialize, open a connection on a data file, ask for a
 * quote and a weekly history of each symbol, print the messages decoded, the connection's status
 * and one option price, then close and clean up. Arguments: the data file, then the symbols.
 */
public class DbcApiExample {
    /**
     * DbcGetMessageEx answers with this code when the queue is empty; it ends the drain loop and
     * is the one nonzero code that check lets through.
     */
    private static final int NO_MESSAGE = -5;

    public static void main(String[] args) throws Exception {
        DbcAPI api = DbcAPI.dbcapi;
        DbcApplicationVersionStructure app = new DbcApplicationVersionStructure();
        app.setProgramName("DbcApiExample");
        app.setBuildNumber(1);
        // Each setter can throw DbcStructureException, which main passes on through its throws
        // clause.
        app.setDate("12/24/2026");
        app.setExtraInfo("demo");
        DbcApiVersionStructure version = new DbcApiVersionStructure();
        // Must come before any connection call; the native side fills the version record, whose
        // description is printed next.
        check("DbcInitializeEx", api.DbcInitializeEx((short) 1, app, version));
        System.out.println("version: " + Native.toString(version.szDescription));

        PointerByReference ref = new PointerByReference();
        // args[0] must be present; the new connection's handle comes back through ref and is used
        // by every later call.
        check("DbcOpenConnection", api.DbcOpenConnection(args[0], "user", "password", 0, ref, null, null, 0, 0));
        Pointer handle = ref.getValue();
        for (int i = 1; i < args.length; i++) {
            check("DbcAddDMSymbol", api.DbcAddDMSymbol(handle, args[i], 1));
            // The numeric date range is wide enough to take every bar in the file; the loop index
            // goes in as the last argument, which HistoryTest shows coming back in the header's
            // m_pTurnaround.
            check("DbcRequestHistBarData", api.DbcRequestHistBarData(handle, args[i], new NativeLong(19000101),
                    new NativeLong(29991231), HISTTYPE.WEEKLY.ordinal(), 1, 0, "", new NativeLong(i)));
        }

        IntByReference type = new IntByReference(), symbolId = new IntByReference();
        byte[] msg = new byte[65536], context = new byte[256];
        // Both lengths are in/out: the caller passes the buffer's capacity and the call overwrites
        // it with the size actually written.
        IntByReference length = new IntByReference(msg.length), contextLength = new IntByReference(context.length);
        // The loop runs while the call returns 0; any error other than "no message" throws inside
        // check.
        while (check("DbcGetMessageEx", api.DbcGetMessageEx(handle, type, symbolId, msg, length, context, contextLength)) != NO_MESSAGE) {
            String symbol = Native.toString(context);
            // Type codes as the tests assert them: 1 is a status, 2 a quote, 3 a history answer;
            // other types, such as 4 for key answers, are skipped.
            if (type.getValue() == 1) {
                DMMessageExStructure status = read(new DMMessageExStructure(), msg);
                System.out.println(symbol + " status " + STATUSTYPE.values()[status.iStatusType] + ": "
                        + Native.toString(status.szText1));
            } else if (type.getValue() == 2) {
                GeneralLongStructure quote = read(new GeneralLongStructure(), msg);
                // Quote prices are whole hundredths, so cents turns 14150 into 141.50.
                System.out.printf("%s quote: last %.2f open %.2f high %.2f low %.2f prev %.2f change %.2f volume %d%n",
                        symbol, cents(quote.Last), cents(quote.Open), cents(quote.High), cents(quote.Low),
                        cents(quote.Prev), cents(quote.Change), quote.TotalVol.longValue());
            } else if (type.getValue() == 3) {
                ClientHistoryResponse6Structure header = new ClientHistoryResponse6Structure(msg);
                System.out.println(symbol + " weekly bars: " + header.m_iCount);
                for (int bar = 0; bar < header.m_iCount; bar++) {
                    // Bars follow the header back to back: bar n starts at the header size plus n
                    // record sizes, so bar 2 starts two records after the header.
                    int from = ClientHistoryResponse6Structure.SIZE + bar * DailyBarRecordStructure.SIZE;
                    DailyBarRecordStructure record = new DailyBarRecordStructure(
                            Arrays.copyOfRange(msg, from, from + DailyBarRecordStructure.SIZE));
                    System.out.printf("  %d open %.2f high %.2f low %.2f close %.2f volume %.0f%n", record.lDate,
                            record.dOpen, record.dHigh, record.dLow, record.dClose, record.dVolume);
                }
            }
            // Capacities are reset because the last call overwrote them with the sizes of the
            // message it returned; otherwise the next call could see a smaller capacity than the
            // buffers hold.
            length.setValue(msg.length);
            contextLength.setValue(context.length);
        }

        ConnectionStatusStructure status = new ConnectionStatusStructure();
        check("DbcGetStatus", api.DbcGetStatus(handle, status));
        System.out.println("status: " + Native.toString(status.szServerVersion) + ", records " + status.lRecords
                + ", bytes " + status.lBytesReceived + ", good " + status.lGoodResponse + ", bad " + status.lBadResponse);

        // With a zero bid the stock price comes from the third argument, as OptionAnalyticsTest
        // shows. This prices stock 100, strike 100, 5% rate, 0.2 volatility and 365 days, for
        // which that test expects about 10.4506.
        DbcOptAnalyticsDataStructure option = new DbcOptAnalyticsDataStructure(0, 0, 100, 0, 0, 0.05, 0.05, 100, 0.2, 365, (byte) 'C', 0);
        DoubleByReference price = new DoubleByReference();
        check("DbcAnalyzeOptBlackScholes", api.DbcAnalyzeOptBlackScholes('C', option, price));
        System.out.printf("Black-Scholes call, stock 100, strike 100, 1 year, 5%%, volatility 20%%: %.4f%n", price.getValue());

        // The connection is closed before cleanup.
        check("DbcCloseConnection", api.DbcCloseConnection(handle));
        check("DbcCleanup", api.DbcCleanup());
    }

    /** Stops on any return code but 0 and "no message". */
    private static int check(String call, int code) {
        // NO_MESSAGE is let through so the drain loop can see it and stop.
        if (code != 0 && code != NO_MESSAGE) {
            throw new IllegalStateException(call + " returned " + code);
        }
        return code;
    }

    /**
     * Copies the first size() bytes of msg into the structure's native memory, then read() loads
     * the Java fields from it; msg must hold at least that many bytes.
     */
    private static <T extends Structure> T read(T record, byte[] msg) {
        record.getPointer().write(0, msg, 0, record.size());
        record.read();
        return record;
    }

    private static double cents(NativeLong price) {
        return price.longValue() / 100.0;
    }
}
