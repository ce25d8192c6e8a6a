/*
 * Mirrors a native international quote record for JNA, with quote, volume, exchange, timestamp,
 * coupon, yield and trade-type fields laid out in declaration order. It also declares inner union
 * types whose members overlap in memory, plus a two-byte CidFeedStructure that serves as one union
 * member. Only the declared fields, not these inner types, make up the record's layout.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.NativeLong;
import com.sun.jna.Structure;
import com.sun.jna.Union;

@Structure.FieldOrder({"Bitmap1", "Bitmap2", "Last", "Bid", "Ask", "High", "Low", "Open", "Open2", "Prev", "Change", "TradeVol", "TotalVol", "OpenInterest", "BidSize", "AskSize", "BidExg", "AskExg", "TradeExg", "ListExg", "Base", "BaseBidAsk", "CategoryCode", "SecondUpdate", "MinuteUpdate", "HourUpdate", "DayUpdate", "MonthUpdate", "YearUpdate", "Ticks", "UpDownTick", "Status", "Sequence", "MinutesDelayed", "SecondDataChange", "MinuteDataChange", "HourDataChange", "DayDataChange", "MonthDataChange", "YearDataChange", "Coupon", "Yield", "SubCategory", "SecondData", "MinuteData", "HourData", "DayData", "MonthData", "YearData", "UndLong1", "UndLong2", "UndLong3", "TradeType", "Spare", "Undefined2", "Undefined3", "Nominal"})
public class InternationalLongStructure extends Structure
{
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
  public NativeLong   	TradeVol;
  public NativeLong   	TotalVol;
  public NativeLong   	OpenInterest;
  public NativeLong   	BidSize;
  public NativeLong   	AskSize;
  public byte []BidExg = new byte [4];
  public byte []AskExg = new byte [4];
  public byte []TradeExg = new byte [4];
  public byte []ListExg = new byte [4];
  public byte 		Base;
  public byte 		BaseBidAsk;
  public byte 		CategoryCode;
  public byte 		SecondUpdate;
  public byte 		MinuteUpdate;
  public byte 		HourUpdate;
  public byte 		DayUpdate;
  public byte 		MonthUpdate;
  /**
   * A single byte here, so Ticks follows it after whatever padding JNA's alignment inserts.
   */
  public byte 		YearUpdate;
  public short		Ticks;
  public byte [] UpDownTick = new byte[4];
  public byte []Status = new byte[6];
  public int 		Sequence;
  public byte 		MinutesDelayed;
  public byte 		SecondDataChange;
  public byte 		MinuteDataChange;
  public byte 		HourDataChange;
  public byte 		DayDataChange;
  public byte 		MonthDataChange;
  public short		YearDataChange;
  public NativeLong	Coupon;
  public NativeLong 	Yield;
  public byte		SubCategory;
  public byte		SecondData;
  public byte		MinuteData;
  public byte		HourData;
  public byte		DayData;
  public byte		MonthData;
  public short		YearData;
  public NativeLong	UndLong1;
  public NativeLong	UndLong2;
  public NativeLong	UndLong3;
  public byte		TradeType;
  public byte		Spare;
  public NativeLong	Undefined2;
  public NativeLong	Undefined3;
  public NativeLong	Nominal;
  
  /**
   * Three NativeLong members share one slot, so the union is one NativeLong wide.
   */
  @Structure.FieldOrder({"Undefined", "Formt", "QualifiedTrade"})
  public class UndefinedUnion extends Union
  {
	  public NativeLong	Undefined;
	  public NativeLong	Formt;
	  public NativeLong	QualifiedTrade;
  }

  @Structure.FieldOrder({"Cusip", "TradeTime"})
  public class CusipUnion extends Union
  {
	  public int 		Cusip;
	  public int 		TradeTime;
  }
  
  @Structure.FieldOrder({"NewsTime", "AuthCode"})
  public class NewsTimeUnion extends Union
  {
	  public short		NewsTime;
	  public short		AuthCode;
  }
  
  @Structure.FieldOrder({"NewsDay", "BidType"})
  public class NewsDayUnion extends Union
  {
	  public byte 		NewsDay;
	  public byte 		BidType;
  }

  @Structure.FieldOrder({"NewsCount", "AskType"})
  public class NewsCountUnion extends Union
  {
	  public byte 		NewsCount;
	  public byte 		AskType;  
  }
  
  /**
   * Its size is the larger of a 2-byte short and the 2-byte CidFeedStructure, which is 2 bytes.
   */
  @Structure.FieldOrder({"HeadlineCount", "CidFeed"})
  public class HeadlineCountUnion extends Union
  {
	  public short		HeadlineCount;
	  public CidFeedStructure	CidFeed;
  }
  
  /**
   * Both members are doubles, so the union occupies 8 bytes.
   */
  @Structure.FieldOrder({"Turnover", "DoubleVolume"})
  public class TurnOverUnion extends Union
  {
	  public double		Turnover;
	  public double		DoubleVolume;
  }
  
  /**
   * Two single-byte fields make this structure 2 bytes.
   */
  @Structure.FieldOrder({"Series", "LineId"})
  public static class CidFeedStructure extends Structure
  {
	  public byte 		Series;
	  public byte		LineId;
  }  

}
