/*
 * Describes an application's name, build number, date and extra text as a native struct for JNA,
 * with setters that turn Java values into its raw fields. The string date setter parses its input
 * and passes the result to the Date setter, which splits the date into the nested day, month and
 * year fields. The name and extra-text setters clear their fixed-size arrays, copy the string bytes
 * into them and throw on anything too long.
 */
package com.caltarex.jstandard.jna.structures;

import com.sun.jna.Structure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@Structure.FieldOrder({"szProgramName", "wBuildNumber", "sDate", "szMisc"})
public class DbcApplicationVersionStructure extends Structure {
	
	public static final int APPLICATION_PROGRAM_NAME_MAX_STRING_SIZE = 13;
	public static final int APPLICATION_MISC_MAX_STRING_SIZE = 5;

	/**
	 * These arrays are allocated at their maximum size because the array length fixes the struct
	 * layout; the setters write into them rather than replacing them.
	 */
	public byte [] szProgramName = new byte[APPLICATION_PROGRAM_NAME_MAX_STRING_SIZE];
    public short wBuildNumber;
    public SDateStructure sDate = new SDateStructure();
    public byte[] szMisc = new byte[APPLICATION_MISC_MAX_STRING_SIZE];
    
    @Structure.FieldOrder({"nMonth", "nDay", "nYear"})
    protected static class SDateStructure extends Structure {
    	
    	public SDateStructure () {
    		super();
    	}
    	
    	public byte nMonth;
    	public byte nDay;
    	public short nYear;    	
    }

	public void setDate (String date) throws DbcStructureException {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		try {
			setDate(sdf.parse(date));
		} catch (ParseException e) {
			throw new DbcStructureException("The date should be in the MM/dd/yyyy format", e);
		}
	}
	
	public void setDate (Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		this.sDate.nDay = (byte)cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero; for 03/15/2021 it returns 2, which is stored as 3.
		this.sDate.nMonth = (byte)(cal.get(Calendar.MONTH) + 1);
		this.sDate.nYear = (short)cal.get(Calendar.YEAR);
	}

	public void setProgramName(String programName) throws DbcStructureException {
		// The limit counts bytes in the platform default charset, not characters, and bytes past
		// the copied length are zero; for example, "ABC" writes indices 0 to 2.
		if (programName.getBytes().length <= APPLICATION_PROGRAM_NAME_MAX_STRING_SIZE) {
			Arrays.fill(this.szProgramName, (byte) 0);
			for (int i = 0; i < programName.getBytes().length; i++) {
				this.szProgramName[i] = programName.getBytes()[i];
			}
		}
		else {
			throw new DbcStructureException("Program Name length should not be greater than" 
				+ APPLICATION_PROGRAM_NAME_MAX_STRING_SIZE); 
		}
	}

	public void setExtraInfo(String extraInfo) throws DbcStructureException {
		if (extraInfo.getBytes().length <= APPLICATION_MISC_MAX_STRING_SIZE) {
			Arrays.fill(this.szMisc, (byte) 0);
			for (int i = 0; i < extraInfo.getBytes().length; i++) {
				this.szMisc[i] = extraInfo.getBytes()[i];
			}
		}
		else {
			throw new DbcStructureException("Extra Information length should not be greater than" 
				+ APPLICATION_MISC_MAX_STRING_SIZE); 
		}
	}
	
	public void setBuildNumber(int buildNumber) {
		// Narrowing to short keeps the low 16 bits, so 70000 becomes 4464.
		this.wBuildNumber = (short)buildNumber;
	}
}
