/*
 * Checks initialization, connections and messages. Each test starts from the initialized library
 * and open connection that DbcTestBase sets up. The tests cover the version text built from the
 * application record, the setters' limits and the state after cleanup. They also cover proxy
 * validation, status counters, and error codes for bad files and handles. The rest checks message
 * order, buffer sizing, and how the Mx message call handles bytes above ASCII.
 */
package com.caltarex.jstandard.jna;

import static com.caltarex.jstandard.jna.constants.DbcAPIEnums.STATUSTYPE.INVALID_SYMBOL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltarex.jstandard.jna.structures.ConnectionStatusStructure;
import com.caltarex.jstandard.jna.structures.DMMessageExStructure;
import com.caltarex.jstandard.jna.structures.DMMessageStructure;
import com.caltarex.jstandard.jna.structures.DbcApplicationVersionStructure;
import com.caltarex.jstandard.jna.structures.DbcStructureException;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import org.junit.Test;

/** Initialization and clean up, proxy settings, connections and messages. */
public class ConnectionTest extends DbcTestBase {

    @Test
    public void initializeFillsTheVersionFromTheApplication() {
        // The name, build number, date and extra text set in DbcTestBase.open must each appear in
        // the description.
        String description = text(version.szDescription);
        for (String part : new String[] {"stand-in", "jstandard", "build 42", "03/15/2021", "XY"})
            assertTrue(description, description.contains(part));
    }

    @Test
    public void settersRefuseWhatDoesNotFit() {
        DbcApplicationVersionStructure app = new DbcApplicationVersionStructure();
        // Each pair breaks one limit: a 14-character name, a 6-character extra text, and a date
        // not in MM/dd/yyyy.
        String[][] calls = {{"name", "fourteen chars"}, {"extra", "sixsix"}, {"date", "2021-03-15"}};
        for (String[] call : calls) {
            try {
                if (call[0].equals("name")) app.setProgramName(call[1]);
                else if (call[0].equals("extra")) app.setExtraInfo(call[1]);
                else app.setDate(call[1]);
                // Reached only when the setter did not throw; the AssertionError from fail is not
                // a DbcStructureException, so it escapes the catch and fails the test.
                fail(call[0]);
            } catch (DbcStructureException expected) {
            }
        }
    }

    @Test
    public void cleanupClosesEverythingAndCallsAnswerNotInitialized() {
        assertEquals(0, api.DbcCleanup());
        // After cleanup the handle opened in @Before answers "not initialized" rather than "bad
        // handle".
        assertEquals(NOT_INITIALIZED, api.DbcGetStatus(handle, new ConnectionStatusStructure()));
        assertEquals(NOT_INITIALIZED, api.DbcOpenConnection("stubs/bars.csv", "", "", 0, new PointerByReference(), null, null, 0, 0));
        assertEquals(NOT_INITIALIZED, api.DbcInitializeProxySettings("proxy:8080", (short) 0, 0, "", ""));
        // A second cleanup also answers "not initialized"; the @After cleanup repeats it and
        // ignores the result.
        assertEquals(NOT_INITIALIZED, api.DbcCleanup());
        // This symbol check works without initialization.
        assertEquals(1, api.DbcIsInternationalSymbol("VOD-LSE"));
    }

    @Test
    public void proxyIsNamedInTheStatusOfALaterConnection() {
        // A proxy without a port is refused, and with the flag 1 an empty user name is refused as
        // well.
        assertEquals(BAD_ARGUMENT, api.DbcInitializeProxySettings("proxy.local", (short) 0, 0, "", ""));
        assertEquals(BAD_ARGUMENT, api.DbcInitializeProxySettings("proxy.local:8080", (short) 1, 0, "", "pw"));
        assertEquals(0, api.DbcInitializeProxySettings("proxy.local:8080", (short) 1, 0, "me", "pw"));
        ConnectionStatusStructure status = new ConnectionStatusStructure();
        // The proxy is set after @Before has opened its connection, so a new connection is opened
        // to pick it up.
        assertEquals(0, api.DbcGetStatus(connect(), status));
        assertTrue(text(status.szServerVersion).contains("proxy.local:8080"));
    }

    @Test
    public void statusCountsTheConnectionsOwnTraffic() {
        assertEquals(0, api.DbcAddDMSymbol(handle, "IBM", 1));
        assertEquals(0, api.DbcAddDMSymbol(handle, "NOPE", 1));
        // Both answers must be taken from the queue; their summed lengths are what lBytesReceived
        // must count.
        int bytes = next() + next();
        ConnectionStatusStructure status = new ConnectionStatusStructure();
        assertEquals(0, api.DbcGetStatus(handle, status));
        assertTrue(text(status.szServerVersion).contains("bars.csv"));
        // tConnect is in seconds since the epoch and must lie within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - status.tConnect) < 60);
        // Two requests count as two records: IBM as the good response, NOPE as the bad one.
        assertEquals(2, status.lRecords);
        assertEquals(bytes, status.lBytesReceived);
        assertEquals(1, status.lGoodResponse);
        assertEquals(1, status.lBadResponse);
        assertEquals(1, status.iConnectionState);
        assertEquals(0, api.DbcCloseConnection(handle));
        // Once closed, the same handle answers "bad handle".
        assertEquals(BAD_HANDLE, api.DbcGetStatus(handle, status));
    }

    @Test
    public void connectionErrors() {
        PointerByReference ref = new PointerByReference();
        assertEquals(CANNOT_OPEN, api.DbcOpenConnection("stubs/missing.csv", "", "", 0, ref, null, null, 0, 0));
        // A directory fails the same way as a missing file.
        assertEquals(CANNOT_OPEN, api.DbcOpenConnection("stubs", "", "", 0, ref, null, null, 0, 0));
        // Memory that DbcOpenConnection did not return is refused as a handle.
        Pointer foreign = new Memory(64);
        assertEquals(BAD_HANDLE, api.DbcAddDMSymbol(foreign, "IBM", 1));
        assertEquals(BAD_HANDLE, api.DbcCloseConnection(foreign));
    }

    @Test
    public void messagesComeOldestFirstAndWaitForABufferLargeEnough() {
        IntByReference length = new IntByReference(), contextLength = new IntByReference(context.length);
        // An empty queue answers "no message" even with zero capacity.
        assertEquals(NO_MESSAGE, api.DbcGetMessageEx(handle, type, symbolId, msg, length, context, contextLength));
        api.DbcAddDMSymbol(handle, "UNKNOWN", 1);
        api.DbcAddDMSymbol(handle, "IBM", 1);
        length.setValue(10);
        // Too small a buffer leaves the message queued and writes the size it needs into length.
        assertEquals(BUFFER_TOO_SMALL, api.DbcGetMessageEx(handle, type, symbolId, msg, length, context, contextLength));
        assertEquals(new DMMessageExStructure().size(), length.getValue());
        // length now holds exactly the needed size, so the retry succeeds and returns the older
        // UNKNOWN status first.
        assertEquals(0, api.DbcGetMessageEx(handle, type, symbolId, msg, length, context, contextLength));
        assertEquals("UNKNOWN", text(context));
        // 8 is the 7 characters of the symbol plus the terminating zero.
        assertEquals(8, contextLength.getValue());
        // The shorter DMMessageStructure layout is read from the same bytes and still finds
        // iStatusType and szText2.
        DMMessageStructure status = decode(new DMMessageStructure());
        assertEquals(INVALID_SYMBOL.ordinal(), status.iStatusType);
        assertEquals("UNKNOWN", text(status.szText2));
        // The second message, for IBM, is a quote.
        next();
        assertEquals(2, type.getValue());
        assertEquals("IBM", text(context));
    }

    @Test
    public void mxWithoutUtf8TurnsHighBytesIntoQuestionMarks() {
        IntByReference length = new IntByReference(msg.length), contextLength = new IntByReference(context.length);
        // Subscribing twice queues two messages, one for each Mx call below.
        api.DbcAddDMSymbol(handle, "\u00c4BC", 1);
        api.DbcAddDMSymbol(handle, "\u00c4BC", 1);
        // With false, each of the two UTF-8 bytes of Ä comes back as a question mark, in both the
        // context and the decoded text.
        assertEquals(0, api.DbcGetMessageMx(handle, type, symbolId, msg, length, context, contextLength, false));
        assertEquals("??BC", text(context));
        assertEquals("??BC", text(decode(new DMMessageExStructure()).szText2));
        assertEquals(0, api.DbcGetMessageMx(handle, type, symbolId, msg, length, context, contextLength, true));
        assertEquals("\u00c4BC", text(decode(new DMMessageExStructure()).szText2));
    }
}
