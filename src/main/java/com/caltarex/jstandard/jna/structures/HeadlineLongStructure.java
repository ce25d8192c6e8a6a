/*
 * Mirrors a native news headline record for JNA: bitmap ints, an Id and two story-location
 * NativeLongs, the headline's year, month, day, hour, minute and second, then update and
 * data-change timestamps.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.NativeLong;
import com.sun.jna.Structure;

@Structure.FieldOrder({"Bitmap1", "Bitmap2", "Id", "StoryLoc1", "StoryLoc2", "Year", "Month", "Day", "Hour", "Minute", "Second", "SecondUpdate", "MinuteUpdate", "HourUpdate", "DayUpdate", "MonthUpdate", "YearUpdate", "Status", "Service", "Cusip", "Sequence", "CategoryCode", "SecondDataChange", "MinuteDataChange", "HourDataChange", "DayDataChange", "MonthDataChange", "YearDataChange"})
public class HeadlineLongStructure extends Structure
{
  public int 		Bitmap1;
  public int 		Bitmap2;
  public NativeLong   	Id;
  public NativeLong   	StoryLoc1;
  public NativeLong   	StoryLoc2;
  public short		Year;
  public byte 		Month;
  public byte 		Day;
  public byte 		Hour;
  public byte 		Minute;
  public byte 		Second;
  public byte 		SecondUpdate;
  public byte 		MinuteUpdate;
  public byte 		HourUpdate;
  public byte 		DayUpdate;
  public byte 		MonthUpdate;
  public short		YearUpdate;
  public byte [] Status = new byte[6];
  /**
   * A two-byte array whose length is fixed by the native layout.
   */
  public byte [] Service = new byte[2];
  public int 		Cusip;
  public int 		Sequence;
  public byte 		CategoryCode;
  public byte 		SecondDataChange;
  public byte 		MinuteDataChange;
  public byte 		HourDataChange;
  public byte 		DayDataChange;
  public byte 		MonthDataChange;
  public short		YearDataChange;
}
