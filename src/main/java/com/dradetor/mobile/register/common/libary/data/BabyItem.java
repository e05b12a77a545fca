/*
 * Holds a baby's name, date and picture URL list and carries them between components as a
 * Parcelable. The private Parcel constructor reads the fields in the same order writeToParcel
 * writes them, so a field added to one must be added to the other at the same position.
 */
package com.dradetor.mobile.register.common.libary.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One entry of the baby-picture pages: the baby's name, the date and up to three picture URLs.
 */
public class BabyItem implements Parcelable {
	private String name;
	private String date;
	private ArrayList<String> pictureURL;

	public BabyItem(){
	}

	private BabyItem( Parcel in ){
		name = in.readString();
		date = in.readString();
		// A null list written by writeStringList comes back null here, not empty.
		pictureURL = in.createStringArrayList();
	}

	@Override
	public void writeToParcel( Parcel out, int flags ){
		out.writeString( name );
		out.writeString( date );
		out.writeStringList( pictureURL );
	}

	@Override
	public int describeContents(){
		return 0;
	}

	public static final Creator<BabyItem> CREATOR = new Creator<BabyItem>() {
		public BabyItem createFromParcel( Parcel in ){
			return new BabyItem( in );
		}

		public BabyItem[] newArray( int size ){
			return new BabyItem[ size ];
		}
	};

	public void setName( String name ){
		this.name = name;
	}

	public void setDate( String date ){
		this.date = date;
	}

	public void setPictureURL( ArrayList<String> pictureURL ){
		this.pictureURL = pictureURL;
	}
}
