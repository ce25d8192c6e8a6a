/*
 * Mirrors a native gainer quote record for JNA; its public fields, read in declaration order, form
 * the struct layout, so adding, removing or reordering one shifts every field after it.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.NativeLong;
import com.sun.jna.Structure;

@Structure.FieldOrder({"Bitmap1", "Bitmap2", "Last", "Prev", "Change", "PcChange", "Undefined1", "Undefined2", "Undefined3", "TotalVol", "UndefinedVol2", "UndefinedVol3", "ExgTraded", "Base", "PcBase", "CategoryCode", "Number", "Month", "Day", "Hour", "Minute", "SecondUpdate", "MinuteUpdate", "HourUpdate", "DayUpdate", "MonthUpdate", "YearUpdate", "Status", "Cusip", "Sequence", "MinutesDelayed", "SecondDataChange", "MinuteDataChange", "HourDataChange", "DayDataChange", "MonthDataChange", "YearDataChange"})
public class GainerLongStructure extends Structure {

  public int 		Bitmap1;
  public int 		Bitmap2;
  public NativeLong   	Last;
  public NativeLong   	Prev;
  public NativeLong   	Change;
  public NativeLong   	PcChange;
  public NativeLong   	Undefined1;
  public NativeLong   	Undefined2;
  public NativeLong   	Undefined3;
  public NativeLong   	TotalVol;
  public NativeLong   	UndefinedVol2;
  public NativeLong   	UndefinedVol3;
  /**
   * Fixed-length arrays are allocated here because their length is part of the layout; replacing
   * one with an array of another length changes the struct size.
   */
  public byte [] ExgTraded = new byte [4];
  public byte 		Base;
  public byte 		PcBase;
  public byte 		CategoryCode;
  public byte 		Number;
  public byte 		Month;
  public byte 		Day;
  public byte 		Hour;
  public byte 		Minute;
  public byte 		SecondUpdate;
  public byte 		MinuteUpdate;
  public byte 		HourUpdate;
  public byte 		DayUpdate;
  public byte 		MonthUpdate;
  public short		YearUpdate;
  public byte  []Status = new byte [6];
  public int 		Cusip;
  public int 		Sequence;
  public byte 		MinutesDelayed;
  public byte 		SecondDataChange;
  public byte 		MinuteDataChange;
  public byte 		HourDataChange;
  public byte 		DayDataChange;
  public byte 		MonthDataChange;
  public short		YearDataChange;

}
