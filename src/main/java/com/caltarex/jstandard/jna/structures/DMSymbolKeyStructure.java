/*
 * JNA mapping of a symbol key: an 80-byte key area followed by its key type.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

@Structure.FieldOrder({"szKey", "iKeyType"})
public class DMSymbolKeyStructure extends Structure {
    public 	byte[]  szKey = new byte[80];
    public int 	iKeyType;
}
