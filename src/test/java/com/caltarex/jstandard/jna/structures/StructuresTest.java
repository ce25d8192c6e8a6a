/*
 * Checks JNA records by building each one reflectively, filling its native memory with a byte
 * pattern, and confirming that a read and write round trip copied into a fresh instance prints the
 * same fields. create supplies the instances and fields strips identity text so the two printouts
 * compare equal. A second test pins the native byte sizes, one of which depends on the native long
 * width.
 */
package com.caltarex.jstandard.jna.structures;

import static org.junit.Assert.assertEquals;

import com.sun.jna.Structure;
import java.lang.reflect.Constructor;
import org.junit.Test;

/** Every Structure and Union here can be created, sized, written and read. */
public class StructuresTest {

    /**
     * A non-static nested class's constructor takes the enclosing instance as its first argument,
     * so one is built with the outer class's no-arg constructor. Top-level and static nested
     * classes use their own no-arg constructor. setAccessible lets non-public constructors run.
     */
    private static Structure create(Class<?> type) throws Exception {
        Class<?> outer = type.getEnclosingClass();
        if (outer == null || java.lang.reflect.Modifier.isStatic(type.getModifiers())) {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (Structure) constructor.newInstance();
        }
        Constructor<?> constructor = type.getDeclaredConstructor(outer);
        constructor.setAccessible(true);
        return (Structure) constructor.newInstance(outer.getDeclaredConstructor().newInstance());
    }

    private static String fields(Structure record) {
        // Removes native and allocated memory addresses and array identity hashes such as
        // "[I@1b6d" from the dump, since these differ between two instances even when every field
        // matches.
        return record.toString(false).replaceAll("(native|allocated)@0x[0-9a-f]+|\\[[\\w.;$]+@[0-9a-f]+", "");
    }

    @Test
    public void everyRecordWritesWhatItReads() throws Exception {
        Class<?>[] types = {CidDataStructure.class, CidFieldDataStructure.class, CidPriceFieldDataStructure.class,
                ConnectionStatusStructure.class, DMHeadlineInformation2Structure.class,
                DMHeadlineInformation3Structure.class, DMMessageExStructure.class, DMMessageStructure.class,
                DMSymbolKeyStructure.class, DbcApiVersionStructure.class, DbcApplicationVersionStructure.class,
                DbcApplicationVersionStructure.SDateStructure.class, DbcOptAnalyticsDataStructure.class,
                DbcOptBinomialDataStructure.class, DbcVolatilityDataStructure.class, DividendDataStructure.class,
                FundLongStructure.class, GainerLongStructure.class, GeneralLongStructure.class,
                GeneralLongStructure.CusipUnion.class, GeneralLongStructure.NewsTimeUnion.class,
                HeadlineLongStructure.class, InternationalLongStructure.class, NewInternationalLongStructure.class,
                LastRecordTypeStructure.class, VolOptDataStructure.class};
        java.util.List<Class<?>> all = new java.util.ArrayList<>(java.util.Arrays.asList(types));
        // Adds every class declared inside InternationalLongStructure, so its nested records are
        // checked without being listed.
        all.addAll(java.util.Arrays.asList(InternationalLongStructure.class.getDeclaredClasses()));
        for (Class<?> type : all) {
            Structure record = create(type), copy = create(type);
            int size = record.size();
            // The pattern gives bytes 1, 8, 15, …, so neighbouring bytes differ; past 127 the cast
            // wraps.
            for (int i = 0; i < size; i++) record.getPointer().setByte(i, (byte) (i * 7 + 1));
            // read then write makes the memory hold exactly what the fields now hold, so copying
            // those bytes and reading them into copy must give the same dump.
            record.read();
            record.write();
            copy.getPointer().write(0, record.getPointer().getByteArray(0, size), 0, size);
            copy.read();
            assertEquals(type.getName(), fields(record), fields(copy));
        }
    }

    /** The records that the native stand-in shares with Java, at the sizes its C structs have. */
    @Test
    public void sharedRecordsHaveTheNativeSizes() {
        boolean lp64 = com.sun.jna.Native.LONG_SIZE == 8;
        assertEquals(26, new DbcApplicationVersionStructure().size());
        assertEquals(390, new DbcApiVersionStructure().size());
        assertEquals(108, new ConnectionStatusStructure().size());
        assertEquals(336, new DMMessageExStructure().size());
        assertEquals(84, new DMSymbolKeyStructure().size());
        // The size grows with the native long width: 192 bytes when LONG_SIZE is 8, otherwise 120.
        assertEquals(lp64 ? 192 : 120, new GeneralLongStructure().size());
        assertEquals(88, new DbcOptAnalyticsDataStructure().size());
        assertEquals(344, new DbcOptBinomialDataStructure().size());
        assertEquals(224, new DbcVolatilityDataStructure().size());
    }
}
