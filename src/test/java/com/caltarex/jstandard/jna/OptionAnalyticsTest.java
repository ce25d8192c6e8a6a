/*
 * Checks the option analytics calls, which need neither initialization nor a handle. option()
 * builds the base case: bid 99 and ask 101, so a stock price of 100, strike 100, 5% rate, 0.2
 * volatility and 365 days. Its option price fields matter only for implied volatility. The tests
 * compare Black-Scholes with known values and put-call parity, and binomial results with
 * Black-Scholes. They check that both implied volatility calls recover the volatility used for
 * pricing, and that bad input answers -3.
 */
package com.caltarex.jstandard.jna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltarex.jstandard.jna.structures.DbcOptAnalyticsDataStructure;
import com.caltarex.jstandard.jna.structures.DbcOptBinomialDataStructure;
import com.caltarex.jstandard.jna.structures.DbcVolatilityDataStructure;
import com.caltarex.jstandard.jna.structures.DividendDataStructure;
import com.caltarex.jstandard.jna.structures.VolOptDataStructure;
import com.sun.jna.ptr.DoubleByReference;
import org.junit.Test;

/** Option analytics: no handle and no initialization. */
public class OptionAnalyticsTest {
    private static final DbcAPI api = DbcAPI.dbcapi;
    private final DoubleByReference result = new DoubleByReference();

    private static DbcOptAnalyticsDataStructure option(char putOrCall, double optionPrice) {
        return new DbcOptAnalyticsDataStructure(99, 101, 50, optionPrice, optionPrice, 0.05, 0.05, 100, 0.2, 365, (byte) putOrCall, 0);
    }

    private double blackScholes(char putOrCall, DbcOptAnalyticsDataStructure data) {
        assertEquals(0, api.DbcAnalyzeOptBlackScholes(putOrCall, data, result));
        return result.getValue();
    }

    private double binomial(char putOrCall, char style, int dividends) {
        // The array has the fixed length the structure expects; only entry 0 is filled, a dividend
        // of 3 in 100 days, and the dividends argument says whether it is used.
        DividendDataStructure[] dividend = new DividendDataStructure[DbcOptBinomialDataStructure.DIVIDEND_DATA_MAX_SIZE];
        dividend[0] = new DividendDataStructure();
        dividend[0].iDaysToMaturity = 100;
        dividend[0].dDividend = 3;
        dividend[0].dInterest = 0.05;
        // 500 steps, which is why the binomial tests allow a tolerance of 0.02.
        DbcOptBinomialDataStructure data = new DbcOptBinomialDataStructure(99, 101, 0.05, 100, 0.2, 365, 500,
                (byte) putOrCall, (byte) style, dividends, dividend);
        assertEquals(0, api.DbcAnalyzeOptBinomial(putOrCall, data, result));
        return result.getValue();
    }

    @Test
    public void blackScholesCallPutAndParity() {
        double call = blackScholes('C', option('C', 0)), put = blackScholes('P', option('P', 0));
        assertEquals(10.4506, call, 1e-4);
        assertEquals(5.5735, put, 1e-4);
        // Parity: call minus put equals S - K·e^(-rT), here 100 - 100·e^(-0.05), about 4.877.
        assertEquals(100 - 100 * Math.exp(-0.05), call - put, 1e-9);
        DbcOptAnalyticsDataStructure lastOnly = option('C', 0);
        // A zero bid makes pricing use the last price, 50, so it must match pricing with bid and
        // ask both at 50.
        lastOnly.dStockBid = 0;
        DbcOptAnalyticsDataStructure atLast = option('C', 0);
        atLast.dStockBid = atLast.dStockAsk = 50;
        assertEquals(blackScholes('C', atLast), blackScholes('C', lastOnly), 1e-12);
    }

    @Test
    public void binomialConvergesAndAmericanPutIsWorthMore() {
        assertEquals(10.4506, binomial('C', 'E', 0), 0.02);
        double european = binomial('P', 'E', 0);
        assertEquals(5.5735, european, 0.02);
        // Early exercise must add more than 0.2 to the put.
        assertTrue(binomial('P', 'A', 0) > european + 0.2);
        DbcOptAnalyticsDataStructure lessDividend = option('C', 0);
        // Removing the dividend's present value gives 100 - 3·e^(-0.05·100/365), about 100 - 2.959
        // = 97.041. A European call on that stock must match the binomial price with the dividend.
        lessDividend.dStockBid = lessDividend.dStockAsk = 100 - 3 * Math.exp(-0.05 * 100 / 365);
        assertEquals(blackScholes('C', lessDividend), binomial('C', 'E', 1), 0.02);
    }

    @Test
    public void impliedVolatilityReturnsToThePricingVolatility() {
        DbcOptAnalyticsDataStructure priced = option('P', 0);
        priced.dVolatility = 0.3;
        double put = blackScholes('P', priced);
        // The put priced at volatility 0.3 is fed back as the option price, and the call must
        // return 0.3.
        assertEquals(0, api.DbcAnalyzeOptVolatilityInt(option('P', put), result));
        assertEquals(0.3, result.getValue(), 1e-6);

        VolOptDataStructure[] entries = new VolOptDataStructure[DbcVolatilityDataStructure.VOLOPT_DATA_MAX_SIZE];
        double[] volatilities = {0.25, 0.35};
        for (int i = 0; i < volatilities.length; i++) {
            DbcOptAnalyticsDataStructure call = option('C', 0);
            // Two calls, strike 90 priced at 0.25 and strike 110 priced at 0.35; the combined
            // result is expected at 0.30, midway between them.
            call.dStrike = 90 + 20 * i;
            call.dVolatility = volatilities[i];
            entries[i] = new VolOptDataStructure();
            entries[i].dOptionBid = entries[i].dOptionAsk = blackScholes('C', call);
            entries[i].dStrike = call.dStrike;
            entries[i].cPutCallIndicator = 'C';
        }
        assertEquals(0, api.DbcAnalyzeOptVolatility(new DbcVolatilityDataStructure(99, 101, 0.05, 365, entries), result));
        assertEquals(0.30, result.getValue(), 1e-6);
    }

    @Test
    public void badInputAnswersBadArgument() {
        // 'X' is neither 'C' nor 'P'.
        assertEquals(-3, api.DbcAnalyzeOptBlackScholes('X', option('C', 0), result));
        DbcOptAnalyticsDataStructure noStrike = option('C', 0);
        noStrike.dStrike = 0;
        assertEquals(-3, api.DbcAnalyzeOptBlackScholes('C', noStrike, result));
        DbcOptBinomialDataStructure noSteps = new DbcOptBinomialDataStructure(99, 101, 0.05, 100, 0.2, 365, 0,
                (byte) 'C', (byte) 'E', 0, new DividendDataStructure[DbcOptBinomialDataStructure.DIVIDEND_DATA_MAX_SIZE]);
        assertEquals(-3, api.DbcAnalyzeOptBinomial('C', noSteps, result));
        // A call price of 0.01 is below the zero-volatility value of about 4.877, so no volatility
        // can produce it.
        assertEquals(-3, api.DbcAnalyzeOptVolatilityInt(option('C', 0.01), result));
        // A volatility request whose entries are all null is refused.
        assertEquals(-3, api.DbcAnalyzeOptVolatility(new DbcVolatilityDataStructure(99, 101, 0.05, 365,
                new VolOptDataStructure[DbcVolatilityDataStructure.VOLOPT_DATA_MAX_SIZE]), result));
    }
}
