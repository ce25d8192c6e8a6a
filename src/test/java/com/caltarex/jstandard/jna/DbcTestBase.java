/*
 * Shared fixture for the tests that use a connection. Before each test it initializes with a known
 * application record and opens a connection on the sample bar file; after each test it calls
 * cleanup. The helpers read the oldest message into the shared msg, context, type and symbolId
 * fields, which tests then assert on or decode into JNA structures.
 */
package com.caltarex.jstandard.jna;

import static org.junit.Assert.assertEquals;

import com.caltarex.jstandard.jna.structures.DMMessageExStructure;
import com.caltarex.jstandard.jna.structures.DbcApiVersionStructure;
import com.caltarex.jstandard.jna.structures.DbcApplicationVersionStructure;
import com.caltarex.jstandard.jna.constants.DbcAPIEnums.STATUSTYPE;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import org.junit.After;
import org.junit.Before;

/** Initializes the stand-in, opens a connection on the sample file and reads its messages. */
public abstract class DbcTestBase {
    /**
     * Return codes as the tests observe them from the library.
     */
    static final int NOT_INITIALIZED = -1, BAD_HANDLE = -2, BAD_ARGUMENT = -3, NOT_SUBSCRIBED = -4,
            NO_MESSAGE = -5, BUFFER_TOO_SMALL = -6, CANNOT_OPEN = -7;
    static final DbcAPI api = DbcAPI.dbcapi;
    final DbcApiVersionStructure version = new DbcApiVersionStructure();
    final IntByReference type = new IntByReference(), symbolId = new IntByReference();
    /**
     * Shared buffers overwritten by each next() call, so a decode must happen before the next
     * read.
     */
    final byte[] msg = new byte[8192], context = new byte[256];
    Pointer handle;

    @Before
    public void open() throws Exception {
        DbcApplicationVersionStructure app = new DbcApplicationVersionStructure();
        app.setProgramName("jstandard");
        app.setBuildNumber(42);
        app.setDate("03/15/2021");
        app.setExtraInfo("XY");
        assertEquals(0, api.DbcInitializeEx((short) 1, app, version));
        handle = connect();
    }

    @After
    public void cleanup() {
        // The result is ignored because a test may already have cleaned up, as ConnectionTest
        // does.
        api.DbcCleanup();
    }

    Pointer connect() {
        PointerByReference ref = new PointerByReference();
        assertEquals(0, api.DbcOpenConnection("stubs/bars.csv", "user", "pw", 0, ref, null, null, 0, 0));
        return ref.getValue();
    }

    /** Takes the oldest message; returns its length. */
    int next() {
        // Fresh capacities on each call, because every call overwrites them.
        IntByReference length = new IntByReference(msg.length), contextLength = new IntByReference(context.length);
        assertEquals(0, api.DbcGetMessageEx(handle, type, symbolId, msg, length, context, contextLength));
        return length.getValue();
    }

    <T extends Structure> T decode(T record) {
        // Copies the first size() bytes of msg into the structure's native memory, then loads the
        // Java fields from it.
        record.getPointer().write(0, msg, 0, record.size());
        record.read();
        return record;
    }

    /** Takes the next message, which must be a status of the given type. */
    DMMessageExStructure status(STATUSTYPE expected) {
        next();
        assertEquals(1, type.getValue());
        DMMessageExStructure status = decode(new DMMessageExStructure());
        // iStatusType holds the enum's position, so it is compared with ordinal().
        assertEquals(expected.ordinal(), status.iStatusType);
        return status;
    }

    static String text(byte[] bytes) {
        return Native.toString(bytes);
    }
}
