/*
 * Groups the constants used with the native API: request kinds, status message kinds, symbol
 * conversion directions and history bar categories, plus market sides that carry an explicit
 * native code.
 */
package com.caltarex.jstandard.jna.constants;

public abstract class DbcAPIEnums {
    /**
     * Types of data request.
     */
    public enum REQUESTTYPE
    {
        /**
         * The constants in REQUESTTYPE, STATUSTYPE, ECONVTYPE, HISTTYPE and HISTDAILYTYPE have no
         * explicit values, so only their position gives their ordinal. Inserting or reordering a
         * constant shifts every later ordinal.
         */
        eREQUEST,
        eADVISE,
        ePULSE,
        eREQUESTSNAPSHOT,


    }

    /**
     * Types of status update messages.
     */
    public enum STATUSTYPE
    {
        RECEPTION,
        PASSWORD,
        INVALID_SYMBOL,
        NO_DATA,
        END_OF_LIST,
        NO_PASSWORD_FOR_GLOBALS,
        NEED_HIGHER_SYMBOL_COUNT,
        NEED_HIGHER_AUTHORIZATION,
        SOL_NEED_HIGHER_SYMBOL_COUNT,
        NOT_AUTHORIZED,
        END_OF_SERVER_LIST,
        NOT_AUTHORIZED_FOR_SYMBOL,
        TIMEBASE,				// status only, no text, Arg1 is type, Arg2 is value
        TIMESYNC,				// status only, no text, Arg1 is actual time
        UNKNOWN,
        MAX,
        BACKEND_DISCONNECT
    }

    public enum ECONVTYPE
    {
        // ES_SYM_TO_ALL should not be used
        // It is included here for completeness
        // You should use X_TO_ES_SYMBOL and ES_SYM_TO_X instead

        ES_SYM_TO_ALL,
        ES_SYM_TO_CUSIP,
        ES_SYM_TO_SEDOL,
        ES_SYM_TO_FTEX,
        ES_SYM_TO_ISIN,
        ES_SYM_TO_VALOREN,
        ES_SYM_TO_WKN,
        CUSIP_TO_ES_SYMBOL,
        SEDOL_TO_ES_SYMBOL,
        FTEX_TO_ES_SYMBOL,
        ISIN_TO_ES_SYMBOL,
        VALOREN_TO_ES_SYMBOL,
        WKN_TO_ES_SYMBOL,
        RTS_TO_ES_SYMBOL,
        ES_SYM_TO_RTS,
        ES_SYM_TO_IDINSTRUMENT,
        IDINSTRUMENT_TO_ES_SYMBOL,
        ES_SYM_TO_IDNOTATION,
        IDNOTATION_TO_ES_SYMBOL,
        ES_SYM_TO_MIC,
        ES_SYM_TO_CURRENCY
    }
    ;

    /**
     * Bar category types: daily, weekly and monthly bars.
     */
    public enum HISTTYPE {
        DAILY,
        WEEKLY,
        MONTHLY
    };

    /**
     * Package-private, so only code in this package can name it.
     */
    enum HISTDAILYTYPE {
        DAYS_BY_SYMBOL,
        ADJUSTMENTS_BY_SYMBOL,
        CORPACTIONS_BY_SYMBOL,
        MESSAGE_DAILYTYPE_MAX
    };

    /**    Market side with its native code.
     *
     */
    public enum eMARKET_SIDE
    {
        /**
         * Unlike the other enums, each side stores its code: getCode() gives 0 for BID and 1 for
         * ASK, whatever the declaration order.
         */
        BID(0),  // market bid side
        ASK(1); // market ask side
        private int code;
        private eMARKET_SIDE(int code){
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    };
}
