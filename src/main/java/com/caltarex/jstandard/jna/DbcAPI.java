/*
 * Declares the JNA binding to the native data-connection library, and the constant dbcapi holds
 * the single proxy that every call goes through. Each method binds by name to a native export. The
 * Java parameter types set the native argument shapes: Pointer for opaque handles, ByReference
 * classes and byte arrays for values the native side writes back, Structure subclasses for records
 * passed by pointer, and NativeLong where the width follows the platform's C long.
 * DbcOpenConnection returns a handle through a PointerByReference, and the other calls take that
 * handle as their Pointer argument.
 */
package com.caltarex.jstandard.jna;

import com.caltarex.jstandard.jna.structures.ConnectionStatusStructure;
import com.caltarex.jstandard.jna.structures.DbcApiVersionStructure;
import com.caltarex.jstandard.jna.structures.DbcApplicationVersionStructure;
import com.caltarex.jstandard.jna.structures.DbcOptAnalyticsDataStructure;
import com.caltarex.jstandard.jna.structures.DbcOptBinomialDataStructure;
import com.caltarex.jstandard.jna.structures.DbcVolatilityDataStructure;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * Extending Library lets Native.loadLibrary build a proxy of this interface. Method names and
 * parameter order must match the native exports exactly, because JNA looks each function up by
 * name when it is called.
 */
public interface DbcAPI extends Library {

    /**
     * Interface fields are implicitly static final, so the library loads once, when the interface
     * is first initialized. A missing library fails that initialization with UnsatisfiedLinkError.
     * The nested conditional picks the name: 64-bit Windows gives dbcapi_64VC8, 32-bit Windows
     * gives dbcapi_VC8, and every other platform gives dbcapi64.
     */
    DbcAPI dbcapi = Native.loadLibrary(
            Platform.isWindows()?Platform.is64Bit()?"dbcapi_64VC8":"dbcapi_VC8":"dbcapi64", DbcAPI.class);

    /**
     * A plain Java holder, not a JNA Structure, so JNA never maps it to native memory. size is the
     * width of its two shorts: 2 + 2 = 4 bytes.
     */
    public final class TEXTGROUPHEADER {
        public short TextGroupLength;
        public short TextCount;
        public static final short size = 4;
    }


    /**
     * Both version structures are passed by pointer. JNA writes their Java fields to native memory
     * before the call and reads them back afterwards, so values the library fills in are visible
     * on return.
     */
    int DbcInitializeEx(short version, DbcApplicationVersionStructure appVersion, DbcApiVersionStructure dllVersion);

    int DbcInitializeProxySettings(String proxyServerPort, short proxyLoginRequired, int optionFlags, String proxyLogin,
                                   String proxyPassword);

    /**
     * DbcHandle receives the connection handle from the native side. Read it with getValue() and
     * pass that Pointer to the handle-taking calls. pSessionHandle and DbcCallback are raw
     * Pointers and go through unchanged.
     */
    int DbcOpenConnection(String serverSpec, String username, String password, int typeOfAsynchrony, PointerByReference DbcHandle,
                          Pointer pSessionHandle, Pointer DbcCallback, int extendedOptions1, int extendedOptions2);

    int DbcCloseConnection(Pointer handle);

    int DbcCleanup();

    int DbcGetStatus(Pointer handle, ConnectionStatusStructure status);

    /**
     * The caller allocates msg and contextInfo. JNA copies each array to native memory for the
     * call and back afterwards. The two lengths are passed by reference, so native code can read
     * the capacity and write back a value. Keep each length no larger than its array.
     */
    int DbcGetMessageEx(Pointer handle, IntByReference outMsgType, IntByReference symbolId, byte[] msg, IntByReference maxMsgLeng,
                        byte[] contextInfo, IntByReference maxContextLeng);

    /**
     * Uses the same buffer contract as DbcGetMessageEx and adds asUtf8. By default JNA passes a
     * Java boolean as a 4-byte native int.
     */
    int DbcGetMessageMx(Pointer handle, IntByReference outMsgType, IntByReference symbolId, byte[] msg, IntByReference maxMsgLeng,
                        byte[] contextInfo, IntByReference maxContextLeng, boolean asUtf8);

    int DbcIsInternationalSymbol(String symbol);

    /**
     * The Add and Delete methods that follow come in pairs with the same handle and symbol
     * parameters. Wherever an Add takes eMode, its Delete takes it too, so a removal should pass
     * the values used to add. validOnce here is a plain int.
     */
    int DbcAddDMSymbol(Pointer handle, String symbol, int validOnce);

    int DbcDeleteDMSymbol(Pointer handle, String symbol);

    int DbcRequestKey(Pointer handle, String symbol, int keyType, String keyValue);

    int DbcAddNL2Symbol(Pointer handle, String symbol);

    int DbcDeleteNL2Symbol(Pointer handle, String symbol);

    int DbcAddNYOBSymbol(Pointer handle, String symbol);

    int DbcDeleteNYOBSymbol(Pointer handle, String symbol);

    int DbcAddLSEDepthSymbol(Pointer handle, String symbol);

    int DbcDeleteLSEDepthSymbol(Pointer handle, String symbol);

    int DbcAddEUN2Symbol(Pointer handle, String symbol);

    int DbcDeleteEUN2Symbol(Pointer handle, String symbol);

    int DbcAddCBTDepthSymbol(Pointer handle, String symbol);

    int DbcDeleteCBTDepthSymbol(Pointer handle, String symbol);

    int DbcAddCMEDepthSymbol(Pointer handle, String symbol);

    int DbcDeleteCMEDepthSymbol(Pointer handle, String symbol);

    int DbcAddECNSymbol(Pointer handle, String symbol, int eMode);

    int DbcDeleteECNSymbol(Pointer handle, String symbol, int eMode);

    int DbcAddTSX2Symbol(Pointer handle, String symbol, int eMode);

    int DbcDeleteTSX2Symbol(Pointer handle, String symbol, int eMode);

    int DbcAddAggregateDepthSymbol(Pointer handle, String symbol, int eMode);

    int DbcDeleteAggregateDepthSymbol(Pointer handle, String symbol, int eMode);

    int DbcAddOTCSymbol(Pointer handle, String symbol);

    int DbcDeleteOTCSymbol(Pointer handle, String symbol);

    int DbcAddOrderBookSymbol(Pointer handle, String symbol, int eMode);

    int DbcDeleteOrderBookSymbol(Pointer handle, String symbol, int eMode);

    /**
     * pulse is passed as a 4-byte native int. The matching DbcDeletePrimeSymbol takes no flag.
     */
    int DbcAddPrimeSymbolWithDepth(Pointer handle, String symbol, boolean pulse);

    int DbcDeletePrimeSymbol(Pointer handle, String symbol);

    /** Requests depth data of any type for a symbol.
     *
     * @param handle A valid DbConnection handle.
     * @param symbol   Target symbol.
     * @param lID   A subscription ID to be assigned to the symbol.
     * @param lType The type of depth data requested.
     * @param lLevels The number of depth levels requested.
     * @param lMMIDMask A bitmask of MMIDs.
     * @param bRealTime true to subscribe for real time values, false for snapshots.
     */
    int SubscribeDepthSymbol(Pointer handle, String symbol, long lID, int lType,
                             int lLevels, int lMMIDMask, boolean bRealTime);

    /** Cancels a depth data request.
     * @param handle A valid DbConnection handle.
     * @param symbol The symbol of the request.
     * @param lID The subscription ID of the request.
     */
    int UnsubscribeDepthSymbol(Pointer handle, String symbol, long lID);

    /** Requests net order data for a symbol.
     *
     * @param handle A valid DbConnection handle.
     * @param symbolNetOrder The net order symbol.
     * @param lType The type of net order data requested.
     * @param bRealTime Boolean value to request real time data.
     */
    int SubscribeNetOrderSymbols(Pointer handle, String symbolNetOrder, int lType, boolean bRealTime);

    /** Cancels a net order data request.
     * @param handle A valid DbConnection handle.
     * @param symbolNetOrder The net order symbol of the request.
     * @param lType The type of net order data of the request.
     */
    int UnsubscribeNetOrderSymbols(Pointer handle, String symbolNetOrder, int lType);

    /**
     * Show EXG and period / frequency information about a given depth symbol.
     */
    int GetDepthInfo(Pointer handle, String symbol);

    /**
     * NativeLong follows the platform's C long: 32 bits on Windows and 64 bits on 64-bit Linux.
     * That keeps the dates and the serial number at the width the native side reads.
     */
    int DbcRequestHistBarData(Pointer handle, String symbol, NativeLong startDate, NativeLong endDate,
                              int barType, int barLength, int sessionToUse, String advancedFilter, NativeLong lReqSerialNum);

    int DbcRequestHistBarData2(Pointer handle, String symbol, NativeLong startDate, NativeLong endDate,
                               int barType, int barLength, int sessionToUse, String advancedFilter, NativeLong lReqSerialNum);

    int DbcRequestHistoricalBarData(Pointer handle, String symbol, NativeLong startDate, NativeLong endDate,
                                    String advancedFilter, NativeLong lReqSerialNum);

    /** Requests tick data for a symbol. */
    int DbcRequestTicDataMx(Pointer handle, String symbol, int lTicCount, int lMBS, String pszOptions,
                            NativeLong uRefTime, long lReqSerialNum);


    /** Requests bar data for a symbol. */
    int DbcRequestBarDataMx(Pointer clientHandle, String clientItem, int lBeg, int lMBS, int uResolution,
                            String pStartTime, NativeLong uRefTime, long lTransID);

    /**
     * iTrans is a Java long, which JNA always passes as 64 bits, unlike the NativeLong serial
     * numbers of the history requests.
     */
    int DbcRequestAnalytics(Pointer pHandle, int lType, String pSymbol, long iTrans);

    /** Requests global content data associated with a symbol. */
    int DbcRequestContent(Pointer pHandle, int lMBS, String pSymbolLabel, long iTrans);

    /**
     * Takes no handle. The inputs travel in the structure, and the result is written into
     * pResult, which is read with getValue() after the call.
     */
    int DbcAnalyzeOptBlackScholes(int putOrCall, DbcOptAnalyticsDataStructure pocad, DoubleByReference pResult);

    int DbcAnalyzeOptBinomial(int putOrCall, DbcOptBinomialDataStructure pocad, DoubleByReference pResult);

    int DbcAnalyzeOptVolatility(DbcVolatilityDataStructure pocad, DoubleByReference pResult);

    /**
     * Takes the same structure type as DbcAnalyzeOptBlackScholes but has no put/call selector.
     */
    int DbcAnalyzeOptVolatilityInt(DbcOptAnalyticsDataStructure pocad, DoubleByReference pResult);

}
