/*
 * Holds one room's current register state and passes it between components as a Parcelable; the
 * setters store values as given, with no range checks.
 */
package com.dradetor.mobile.register.common.libary.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One room's current register number: day time (1..3), number, room, department, status
 * (1..3), doctor's title and doctor id.
 */
public class RegisterItem implements Parcelable {
	private int time;
	private int no;
	private int room;
	private int deptNO;
	private int status;
	private int title;
	private String doctorIDString;

	public RegisterItem(){
	}

	/**
	 * Reads six ints and then the doctor id string, mirroring writeToParcel field for field; the
	 * two methods must change together, or values land in the wrong fields.
	 */
	private RegisterItem( Parcel in ){
		time = in.readInt();
		no = in.readInt();
		room = in.readInt();
		deptNO = in.readInt();
		status = in.readInt();
		title = in.readInt();
		doctorIDString = in.readString();
	}

	@Override
	public void writeToParcel( Parcel out, int flags ){
		out.writeInt( time );
		out.writeInt( no );
		out.writeInt( room );
		out.writeInt( deptNO );
		out.writeInt( status );
		out.writeInt( title );
		out.writeString( doctorIDString );
	}

	@Override
	public int describeContents(){
		return 0;
	}

	/**
	 * Android finds this static CREATOR by name to rebuild instances and typed arrays from a
	 * Parcel.
	 */
	public static final Creator<RegisterItem> CREATOR = new Creator<RegisterItem>() {
		public RegisterItem createFromParcel( Parcel in ){
			return new RegisterItem( in );
		}

		public RegisterItem[] newArray( int size ){
			return new RegisterItem[ size ];
		}
	};

	public int getTime(){
		return time;
	}

	public void setTime( int time ){
		this.time = time;
	}

	public int getNo(){
		return no;
	}

	public void setNo( int no ){
		this.no = no;
	}

	public int getRoom(){
		return room;
	}

	public void setRoom( int room ){
		this.room = room;
	}

	public int getDeptNO(){
		return deptNO;
	}

	public void setDeptNO( int deptNO ){
		this.deptNO = deptNO;
	}

	public int getStatus(){
		return status;
	}

	public void setStatus( int status ){
		this.status = status;
	}

	public int getTitle(){
		return title;
	}

	public void setTitle( int title ){
		this.title = title;
	}

	public String getDoctorIDString(){
		return doctorIDString;
	}

	public void setDoctorIDString( String doctorIDString ){
		this.doctorIDString = doctorIDString;
	}
}
