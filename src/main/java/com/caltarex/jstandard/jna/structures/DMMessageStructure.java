/*
 * Maps a status message through JNA with the same two text areas and status type as
 * DMMessageExStructure, but no bitmap or arguments. toString decodes both texts.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Native;
import com.sun.jna.Structure;

@Structure.FieldOrder({"szText1", "szText2", "iStatusType"})
public class DMMessageStructure extends Structure
{

    public  byte[] 		szText1 = new byte[56];
    public  byte[]		szText2 = new byte[256];
    public int 		iStatusType;

    @Override
    public String toString(){
        StringBuffer sb=new StringBuffer();
        sb.append("DMMessageStructure:szText1:"+Native.toString(szText1));
        sb.append("\nszText2:"+Native.toString(szText2));
        sb.append("\niStatusType:"+iStatusType);
        return sb.toString();
    }
}
