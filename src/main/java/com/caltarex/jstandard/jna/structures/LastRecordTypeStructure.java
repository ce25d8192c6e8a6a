/*
 * Mirrors a native buffer descriptor for JNA: two pointers and three int counters, with a toString
 * that prints each one on its own line.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({"pBuffer", "pData", "nDataLength", "nAllocLength", "nDataRead"})
public class LastRecordTypeStructure extends Structure
{
  public Pointer pBuffer;
  public Pointer pData;
  public int nDataLength;
  public int nAllocLength;
  public int nDataRead;

  /**
   * Maps onto existing native memory at the pointer; the fields hold that memory's values only
   * after read().
   */
  public LastRecordTypeStructure(Pointer pointer) {
    super(pointer);
  }

  public LastRecordTypeStructure() {
    super();
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("LastRecordTypeStructure---\npBuffer:" + this.pBuffer);
    sb.append("\npData:" + this.pData);
    sb.append("\nnDataLength:" + this.nDataLength);
    sb.append("\nnAllocLength:" + this.nAllocLength);
    sb.append("\nnDataRead:" + this.nDataRead);
    return sb.toString();
  }
}
