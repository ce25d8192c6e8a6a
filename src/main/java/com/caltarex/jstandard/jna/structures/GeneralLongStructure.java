/*
 * Mirrors a native general quote record for JNA, using two inner unions where one native slot
 * carries alternative meanings. The public fields, in declaration order, form the layout. One
 * union field sits inline between Status and Sequence, and the other between Sequence and NewsDay.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.NativeLong;
import com.sun.jna.Structure;
import com.sun.jna.Union;

@Structure.FieldOrder({"Bitmap1", "Bitmap2", "Last", "Bid", "Ask", "High", "Low", "Open", "Open2", "Prev", "Change", "Undefined", "TradeVol", "TotalVol", "OpenInterest", "BidSize", "AskSize", "BidExg", "AskExg", "TradeExg", "ListExg", "Base", "BaseBidAsk", "CategoryCode", "SecondUpdate", "MinuteUpdate", "HourUpdate", "DayUpdate", "MonthUpdate", "YearUpdate", "Ticks", "UpDownTick", "Status", "cusipUnion", "Sequence", "newsTimeUnion", "NewsDay", "NewsCount", "HeadlineCount", "MinutesDelayed", "SecondDataChange", "MinuteDataChange", "HourDataChange", "DayDataChange", "MonthDataChange", "YearDataChange"})
public class GeneralLongStructure extends Structure {

  public int 		Bitmap1;
  public int 		Bitmap2;
  public NativeLong   	Last;
  public NativeLong   	Bid;
  public NativeLong   	Ask;
  public NativeLong   	High;
  public NativeLong   	Low;
  public NativeLong   	Open;
  public NativeLong   	Open2;
  public NativeLong   	Prev;
  public NativeLong   	Change;
  public NativeLong   	Undefined;
  public NativeLong   	TradeVol;
  public NativeLong   	TotalVol;
  public NativeLong   	OpenInterest;
  public NativeLong   	BidSize;
  public NativeLong   	AskSize;
  public byte [] BidExg = new byte [4];
  public byte [] AskExg = new byte [4];
  public byte [] TradeExg = new byte [4];
  public byte [] ListExg = new byte [4];
  public byte 		Base;
  public byte 		BaseBidAsk;
  public byte 		CategoryCode;
  public byte 		SecondUpdate;
  public byte 		MinuteUpdate;
  public byte 		HourUpdate;
  public byte 		DayUpdate;
  public byte 		MonthUpdate;
  public short		YearUpdate;
  public short		Ticks;
  public byte []UpDownTick = new byte [4];
  public byte []Status = new byte [6];
  /**
   * Cusip and TradeTime share the same 4 bytes; JNA writes only a union's active member, chosen
   * with setType.
   */
  public CusipUnion cusipUnion = new CusipUnion();
  public int 		Sequence;
  /**
   * NewsTime and AuthCode overlap in the same 2 bytes, so setting one changes what the other
   * reads.
   */
  public NewsTimeUnion newsTimeUnion = new NewsTimeUnion(); 
  public byte 		NewsDay;
  public byte 		NewsCount;
  public short		HeadlineCount;
  public byte  		MinutesDelayed;
  public byte 		SecondDataChange;
  public byte 		MinuteDataChange;
  public byte 		HourDataChange;
  public byte 		DayDataChange;
  public byte 		MonthDataChange;
  public short		YearDataChange;
  
  @Structure.FieldOrder({"Cusip", "TradeTime"})
  public static class CusipUnion extends Union 
  {
	  public int 		Cusip;
	  public int 		TradeTime;
  }
  
  @Structure.FieldOrder({"NewsTime", "AuthCode"})
  public static class NewsTimeUnion extends Union
  {
	  public short		NewsTime;
	  public short		AuthCode;

  }
}
