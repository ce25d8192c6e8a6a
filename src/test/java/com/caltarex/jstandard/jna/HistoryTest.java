/*
 * Checks history requests against the sample file. Each answer is one type 3 message: a
 * ClientHistoryResponse6Structure header followed by m_iCount DailyBarRecordStructure records.
 * header() takes that message and bar() slices one record out of the same msg buffer, so bars must
 * be read before the next message. The tests cover weekly, daily and two-month merges, the fields
 * the header echoes from the request, and the error and no-data paths.
 */
package com.caltarex.jstandard.jna;

import static com.caltarex.jstandard.jna.constants.DbcAPIEnums.STATUSTYPE.INVALID_SYMBOL;
import static com.caltarex.jstandard.jna.constants.DbcAPIEnums.STATUSTYPE.NO_DATA;
import static org.junit.Assert.assertEquals;

import com.caltarex.jstandard.jna.constants.DbcAPIEnums.HISTTYPE;
import com.caltarex.jstandard.jna.structures.ClientHistoryResponse6Structure;
import com.caltarex.jstandard.jna.structures.DailyBarRecordStructure;
import com.sun.jna.NativeLong;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import org.junit.Test;

/** History requests. */
public class HistoryTest extends DbcTestBase {

    private static NativeLong n(long value) {
        return new NativeLong(value);
    }

    /**
     * The next message must be a history answer, type 3.
     */
    private ClientHistoryResponse6Structure header() {
        next();
        assertEquals(3, type.getValue());
        return new ClientHistoryResponse6Structure(msg);
    }

    private DailyBarRecordStructure bar(int index) {
        // Record n starts n record sizes after the header, so bar(4) starts at SIZE plus 4 record
        // sizes.
        int from = ClientHistoryResponse6Structure.SIZE + index * DailyBarRecordStructure.SIZE;
        return new DailyBarRecordStructure(Arrays.copyOfRange(msg, from, from + DailyBarRecordStructure.SIZE));
    }

    @Test
    public void weeklyBarsMergeTheCalendarWeek() {
        // Session id 7, options "adj" and last argument 99 are all echoed in the header checked
        // below.
        assertEquals(0, api.DbcRequestHistBarData(handle, "IBM", n(20240101), n(20240131), HISTTYPE.WEEKLY.ordinal(), 1, 7, "adj", n(99)));
        ClientHistoryResponse6Structure header = header();
        assertEquals(7, header.m_dwSessionId);
        // m_lBegin is the first weekly bar's date, not the requested start, while m_lEnd keeps the
        // requested end.
        assertEquals(20240105, header.m_lBegin);
        assertEquals(20240131, header.m_lEnd);
        assertEquals(99, header.m_pTurnaround);
        assertEquals("IBM", text(header.m_szSymbol));
        assertEquals(0, header.m_iReturnCode);
        assertEquals(5, header.m_iCount);
        // The option length is 3, the character count of "adj".
        assertEquals(3, header.m_uRequestOptionLen);
        assertEquals("adj", text(header.m_szOptions));
        DailyBarRecordStructure week = bar(0);
        assertEquals("20240105", new SimpleDateFormat("yyyyMMdd").format(week.getDate()));
        assertEquals(159.72, week.dOpen, 1e-9);
        assertEquals(160.34, week.dHigh, 1e-9);
        assertEquals(153.32, week.dLow, 1e-9);
        assertEquals(154.32, week.dClose, 1e-9);
        assertEquals(15514823, week.dVolume, 1e-9);
        assertEquals(20240105, week.iTradeDate);
        assertEquals(20240105, week.iSettlementDate);
        assertEquals(154.32, week.dSettlementPrice, 1e-9);
        // A period of 1 gives bars of length 1.
        assertEquals(1, week.iBarLength);
        // The last of the five weekly bars is dated at the requested end.
        assertEquals(20240131, bar(4).lDate);
        assertEquals(12112090, bar(4).dVolume, 1e-9);
    }

    @Test
    public void dailyAndMergedMonthlyBars() {
        assertEquals(0, api.DbcRequestHistoricalBarData(handle, "IBM", n(20240108), n(20240110), "", n(1)));
        assertEquals(3, header().m_iCount);
        assertEquals(20240108, bar(0).lDate);
        assertEquals(152.78, bar(1).dOpen, 1e-9);
        assertEquals(20240110, bar(2).lDate);
        // A MONTHLY request with period 2 merges both months into one bar of length 2. Its open is
        // the first weekly open seen above, and its date is the last day the file holds in the
        // range.
        assertEquals(0, api.DbcRequestHistBarData2(handle, "IBM", n(20240101), n(20240228), HISTTYPE.MONTHLY.ordinal(), 2, 0, "", n(2)));
        assertEquals(1, header().m_iCount);
        assertEquals(20240209, bar(0).lDate);
        assertEquals(159.72, bar(0).dOpen, 1e-9);
        assertEquals(141.50, bar(0).dClose, 1e-9);
        assertEquals(2, bar(0).iBarLength);
    }

    @Test
    public void historyErrors() {
        // Refused at once: a start after the end, history type 3, and period 0.
        assertEquals(BAD_ARGUMENT, api.DbcRequestHistBarData(handle, "IBM", n(20240201), n(20240101), 0, 1, 0, "", n(1)));
        assertEquals(BAD_ARGUMENT, api.DbcRequestHistBarData(handle, "IBM", n(20240101), n(20240201), 3, 1, 0, "", n(1)));
        assertEquals(BAD_ARGUMENT, api.DbcRequestHistBarData(handle, "IBM", n(20240101), n(20240201), 0, 0, 0, "", n(1)));
        // A range with no bars is accepted, and the answer comes later as a NO_DATA status whose
        // dwArgs[0] is the request's last argument, 5.
        assertEquals(0, api.DbcRequestHistBarData(handle, "IBM", n(20230101), n(20231231), 0, 1, 0, "", n(5)));
        assertEquals(5, status(NO_DATA).dwArgs[0]);
        assertEquals(0, api.DbcRequestHistBarData(handle, "NOPE", n(20240101), n(20240201), 0, 1, 0, "", n(6)));
        assertEquals(6, status(INVALID_SYMBOL).dwArgs[0]);
    }
}
