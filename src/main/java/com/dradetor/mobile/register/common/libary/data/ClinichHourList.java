/*
 * Holds one timetable session and passes it between components as a Parcelable; the setters store
 * values as given, with no range checks.
 */
package com.dradetor.mobile.register.common.libary.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One clinic session of the timetable: department, weekday (1..7), day time (0..2), room, and
 * the doctor's name and id.
 */
public class ClinichHourList implements Parcelable {
	private int deptNo;
	private int weekDay;
	private int dayTime;
	private String docName;
	private int roomNO;
	/**
	 * Has a setter but no getter, so it is only carried through parcels.
	 */
	private String docID;

	public ClinichHourList(){
	}

	/**
	 * Reads four ints and two strings in exactly the order writeToParcel writes them; changing the
	 * order on one side only would shift every later value into the wrong field.
	 */
	private ClinichHourList( Parcel in ){
		deptNo = in.readInt();
		weekDay = in.readInt();
		dayTime = in.readInt();
		docName = in.readString();
		roomNO = in.readInt();
		docID = in.readString();
	}

	@Override
	public void writeToParcel( Parcel out, int flags ){
		out.writeInt( deptNo );
		out.writeInt( weekDay );
		out.writeInt( dayTime );
		out.writeString( docName );
		out.writeInt( roomNO );
		out.writeString( docID );
	}

	@Override
	public int describeContents(){
		return 0;
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances and typed arrays from a
	 * Parcel.
	 */
	public static final Creator<ClinichHourList> CREATOR = new Creator<ClinichHourList>() {
		public ClinichHourList createFromParcel( Parcel in ){
			return new ClinichHourList( in );
		}

		public ClinichHourList[] newArray( int size ){
			return new ClinichHourList[ size ];
		}
	};

	public int getDeptNo(){
		return deptNo;
	}

	public void setDeptNo( int deptNo ){
		this.deptNo = deptNo;
	}

	public int getWeekDay(){
		return weekDay;
	}

	public void setWeekDay( int weekDay ){
		this.weekDay = weekDay;
	}

	public int getDayTime(){
		return dayTime;
	}

	public void setDayTime( int dayTime ){
		this.dayTime = dayTime;
	}

	public String getDocName(){
		return docName;
	}

	public void setDocName( String docName ){
		this.docName = docName;
	}

	public int getRoomNO(){
		return roomNO;
	}

	public void setRoomNO( int roomNO ){
		this.roomNO = roomNO;
	}

	public void setDocID( String docID ){
		this.docID = docID;
	}
}
