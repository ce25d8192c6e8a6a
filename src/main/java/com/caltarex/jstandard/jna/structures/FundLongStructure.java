/*
 * Mirrors a native fund quote record for JNA, with public fields laid out in declaration order:
 * two bitmap ints, a run of NativeLong values, exchange and status byte arrays, and update and
 * data-change timestamps split into byte and short parts.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.NativeLong;
import com.sun.jna.Structure;

@Structure.FieldOrder({"Bitmap1", "Bitmap2", "Nav", "Prev", "Offer", "SevenDayYield", "EffectiveYield", "Maturity", "Change", "Undefined1", "Undefined2", "Undefined3", "UndefinedVol1", "Assets", "UndefinedVol2", "Day", "TradeExg", "ListExg", "Base", "CategoryCode", "SecondUpdate", "MinuteUpdate", "HourUpdate", "DayUpdate", "MonthUpdate", "YearUpdate", "Ticks", "UpDownTick", "Status", "Cusip", "Sequence", "MinutesDelayed", "SecondDataChange", "MinuteDataChange", "HourDataChange", "DayDataChange", "MonthDataChange", "YearDataChange"})
public class FundLongStructure extends Structure
{
  public int Bitmap1;
  public int Bitmap2;
  /**
   * NativeLong follows the platform's C long, which is 4 bytes on Windows and 8 on 64-bit
   * Unix-like systems, so the struct size differs by platform.
   */
  public NativeLong Nav;
  public NativeLong Prev;
  public NativeLong Offer;
  public NativeLong SevenDayYield;
  public NativeLong EffectiveYield;
  public NativeLong Maturity;
  public NativeLong Change;
  public NativeLong Undefined1;
  public NativeLong Undefined2;
  public NativeLong Undefined3;
  public NativeLong UndefinedVol1;
  public NativeLong Assets;
  public NativeLong UndefinedVol2;
  public byte Day;
  public byte [] TradeExg = new byte[4];
  public byte [] ListExg = new byte[4];
  public byte Base;
  public byte CategoryCode;
  public byte SecondUpdate;
  public byte MinuteUpdate;
  public byte HourUpdate;
  public byte DayUpdate;
  public byte MonthUpdate;
  public short YearUpdate;
  public short Ticks;
  public byte [] UpDownTick = new byte[4];
  public byte [] Status = new byte[6];
  public int Cusip;
  public int Sequence;
  public byte MinutesDelayed;
  public byte SecondDataChange;
  public byte MinuteDataChange;
  public byte HourDataChange;
  public byte DayDataChange;
  public byte MonthDataChange;
  public short YearDataChange;
}
