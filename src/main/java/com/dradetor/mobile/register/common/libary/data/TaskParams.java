package com.dradetor.mobile.register.common.libary.data;

/**
 * What NetworkHelper.get fetches: the URL, and a tag naming the request.
 */
public class TaskParams {
	private String urlString;
	private int tag;

	public String getUrlString(){
		return urlString;
	}

	public void setUrlString( String urlString ){
		this.urlString = urlString;
	}

	public int getTag(){
		return tag;
	}

	public void setTag( int tag ){
		this.tag = tag;
	}
}
