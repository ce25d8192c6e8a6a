/*
 * Checks subscriptions and other requests on the connection from DbcTestBase. Quotes are built
 * from the file's last two bars. Each depth feed is added and deleted by name through reflection
 * and answers with a NO_DATA status. Depth is subscribed by numeric id, and the remaining requests
 * answer with their serial. The tests also cover the symbol-key conversions, the international
 * symbol check and the refusal of empty symbols.
 */
package com.caltarex.jstandard.jna;

import static com.caltarex.jstandard.jna.constants.DbcAPIEnums.STATUSTYPE.INVALID_SYMBOL;
import static com.caltarex.jstandard.jna.constants.DbcAPIEnums.STATUSTYPE.NO_DATA;
import static com.caltarex.jstandard.jna.constants.DbcAPIEnums.STATUSTYPE.RECEPTION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltarex.jstandard.jna.constants.DbcAPIEnums.ECONVTYPE;
import com.caltarex.jstandard.jna.structures.DMMessageExStructure;
import com.caltarex.jstandard.jna.structures.DMSymbolKeyStructure;
import com.caltarex.jstandard.jna.structures.GeneralLongStructure;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import java.lang.reflect.Method;
import org.junit.Test;

/** Quotes, feeds, depth by id, other requests, keys and international symbols. */
public class SubscriptionTest extends DbcTestBase {

    @Test
    public void quoteIsMadeFromTheLastTwoBars() {
        // The first subscription on a connection gets symbol id 1, checked below.
        assertEquals(0, api.DbcAddDMSymbol(handle, "IBM", 0));
        next();
        assertEquals(2, type.getValue());
        assertEquals(1, symbolId.getValue());
        GeneralLongStructure quote = decode(new GeneralLongStructure());
        // Prices are in hundredths: the last close gives Last 14150, the previous bar's close
        // gives Prev 14298, and Change = 14150 - 14298 = -148.
        assertEquals(new NativeLong(14150), quote.Last);
        assertEquals(new NativeLong(14279), quote.Open);
        assertEquals(new NativeLong(14352), quote.High);
        assertEquals(new NativeLong(14065), quote.Low);
        assertEquals(new NativeLong(14298), quote.Prev);
        assertEquals(new NativeLong(-148), quote.Change);
        assertEquals(new NativeLong(4114293), quote.TotalVol);
        assertEquals(2, quote.Base);
        assertEquals(2024, quote.YearUpdate);
        assertEquals(2, quote.MonthUpdate);
        assertEquals(9, quote.DayUpdate);
        // A second delete answers "not subscribed".
        assertEquals(0, api.DbcDeleteDMSymbol(handle, "IBM"));
        assertEquals(NOT_SUBSCRIBED, api.DbcDeleteDMSymbol(handle, "IBM"));
        // A request with mode 1 answers once but leaves nothing to delete.
        api.DbcAddDMSymbol(handle, "IBM", 1);
        assertEquals(NOT_SUBSCRIBED, api.DbcDeleteDMSymbol(handle, "IBM"));
        assertEquals(0, api.DbcAddPrimeSymbolWithDepth(handle, "MSFT", true));
        next();
        assertEquals(2, type.getValue());
        assertEquals(0, api.DbcDeletePrimeSymbol(handle, "MSFT"));
        assertEquals(NOT_SUBSCRIBED, api.DbcDeletePrimeSymbol(handle, "MSFT"));
    }

    @Test
    public void feedsKeepTheirSubscriptionAndAnswerNoData() throws Exception {
        String[] feeds = {"NL2", "NYOB", "LSEDepth", "EUN2", "CBTDepth", "CMEDepth", "OTC",
                "ECN", "TSX2", "AggregateDepth", "OrderBook"};
        for (String feed : feeds) {
            // These four feeds take a mode argument; the rest take only the symbol.
            boolean withMode = feed.matches("ECN|TSX2|AggregateDepth|OrderBook");
            assertEquals(feed, 0, call("DbcAdd" + feed + "Symbol", withMode, "IBM", 3));
            DMMessageExStructure status = status(NO_DATA);
            assertEquals(feed, text(status.szText1));
            assertEquals("IBM", text(status.szText2));
            // The status echoes the mode in dwArgs[0], or 0 for feeds without one.
            assertEquals(withMode ? 3 : 0, status.dwArgs[0]);
            // Deleting with a mode other than the one subscribed is refused.
            if (withMode) assertEquals(feed, NOT_SUBSCRIBED, call("DbcDelete" + feed + "Symbol", true, "IBM", 4));
            assertEquals(feed, 0, call("DbcDelete" + feed + "Symbol", withMode, "IBM", 3));
            assertEquals(feed, NOT_SUBSCRIBED, call("DbcDelete" + feed + "Symbol", withMode, "IBM", 3));
            assertEquals(feed, 0, call("DbcAdd" + feed + "Symbol", withMode, "NOPE", 3));
            status(INVALID_SYMBOL);
        }
    }

    private int call(String name, boolean withMode, String symbol, int mode) throws Exception {
        // Looks the method up by name and exact parameter types; invoke returns the native int
        // boxed as an Integer.
        if (!withMode) return (Integer) DbcAPI.class.getMethod(name, Pointer.class, String.class).invoke(api, handle, symbol);
        Method method = DbcAPI.class.getMethod(name, Pointer.class, String.class, int.class);
        return (Integer) method.invoke(api, handle, symbol, mode);
    }

    @Test
    public void depthByIdAndItsInfo() {
        // 5000000000 does not fit 32 bits, and the status reports it as 705032704, which is
        // 5000000000 - 4294967296.
        assertEquals(0, api.SubscribeDepthSymbol(handle, "VOD-LSE", 5000000000L, 1, 10, 0, true));
        assertEquals(705032704, status(NO_DATA).dwArgs[0]);
        api.SubscribeDepthSymbol(handle, "VOD-LSE", 8, 1, 5, 0, false);
        status(NO_DATA);
        assertEquals(0, api.GetDepthInfo(handle, "VOD-LSE"));
        String info = text(status(RECEPTION).szText2);
        assertTrue(info, info.contains("exchange LSE") && info.contains("10 levels real time") && info.contains("5 levels snapshot"));
        // The subscription is kept under the full id, so the truncated value does not find it.
        assertEquals(NOT_SUBSCRIBED, api.UnsubscribeDepthSymbol(handle, "VOD-LSE", 705032704L));
        assertEquals(0, api.UnsubscribeDepthSymbol(handle, "VOD-LSE", 5000000000L));
        assertEquals(0, api.SubscribeNetOrderSymbols(handle, "IBM", 2, true));
        status(NO_DATA);
        // The mode must match the one used to subscribe.
        assertEquals(NOT_SUBSCRIBED, api.UnsubscribeNetOrderSymbols(handle, "IBM", 3));
        assertEquals(0, api.UnsubscribeNetOrderSymbols(handle, "IBM", 2));
        api.GetDepthInfo(handle, "NOPE");
        status(INVALID_SYMBOL);
    }

    @Test
    public void otherRequestsAnswerNoDataWithTheirSerial() {
        // The last argument is the serial echoed in the status's dwArgs[0].
        assertEquals(0, api.DbcRequestTicDataMx(handle, "IBM", 10, 0, "", new NativeLong(0), 11));
        assertEquals(11, status(NO_DATA).dwArgs[0]);
        assertEquals(0, api.DbcRequestBarDataMx(handle, "IBM", 0, 0, 60, "", new NativeLong(0), 12));
        assertEquals(12, status(NO_DATA).dwArgs[0]);
        assertEquals(0, api.DbcRequestAnalytics(handle, 1, "MSFT", 13));
        assertEquals(13, status(NO_DATA).dwArgs[0]);
        assertEquals(0, api.DbcRequestContent(handle, 0, "NOPE", 14));
        assertEquals(14, status(INVALID_SYMBOL).dwArgs[0]);
    }

    @Test
    public void keysBothWays() {
        assertEquals(0, api.DbcRequestKey(handle, "IBM", ECONVTYPE.ES_SYM_TO_ISIN.ordinal(), ""));
        assertKey("US4592001014", ECONVTYPE.ES_SYM_TO_ISIN);
        api.DbcRequestKey(handle, "", ECONVTYPE.ISIN_TO_ES_SYMBOL.ordinal(), "US5949181045");
        assertKey("MSFT", ECONVTYPE.ISIN_TO_ES_SYMBOL);
        // Asking for all keys queues three answers, in the order checked below.
        api.DbcRequestKey(handle, "VOD-LSE", ECONVTYPE.ES_SYM_TO_ALL.ordinal(), "");
        assertKey("BH4HKS3", ECONVTYPE.ES_SYM_TO_SEDOL);
        assertKey("GB00BH4HKS39", ECONVTYPE.ES_SYM_TO_ISIN);
        assertKey("XLON", ECONVTYPE.ES_SYM_TO_MIC);
        // A key type with no value for the symbol answers NO_DATA.
        api.DbcRequestKey(handle, "IBM", ECONVTYPE.ES_SYM_TO_SEDOL.ordinal(), "");
        status(NO_DATA);
        api.DbcRequestKey(handle, "", ECONVTYPE.CUSIP_TO_ES_SYMBOL.ordinal(), "000000000");
        status(NO_DATA);
        // values().length is one past the last valid key type, so it is refused at once.
        assertEquals(BAD_ARGUMENT, api.DbcRequestKey(handle, "IBM", ECONVTYPE.values().length, ""));
    }

    private void assertKey(String key, ECONVTYPE keyType) {
        next();
        // Key answers are message type 4.
        assertEquals(4, type.getValue());
        DMSymbolKeyStructure answer = decode(new DMSymbolKeyStructure());
        assertEquals(key, text(answer.szKey));
        assertEquals(keyType.ordinal(), answer.iKeyType);
    }

    @Test
    public void internationalSymbolsHaveAnExchangeSuffix() {
        // A symbol with an exchange suffix counts as international; a plain one does not.
        assertEquals(1, api.DbcIsInternationalSymbol("VOD-LSE"));
        assertEquals(0, api.DbcIsInternationalSymbol("IBM"));
    }

    @Test
    public void requestsRefuseAnEmptySymbol() {
        assertEquals(BAD_ARGUMENT, api.DbcAddDMSymbol(handle, "", 0));
        assertEquals(BAD_ARGUMENT, api.DbcAddECNSymbol(handle, "", 1));
        assertEquals(BAD_ARGUMENT, api.SubscribeDepthSymbol(handle, "", 1, 1, 1, 0, true));
    }
}
