package com.dradetor.mobile.register.common.libary.data;

/**
 * What NetworkHelper.get answers: the HTTP status code and the body text.
 */
public class TaskReturn {
	private int responseCode;
	private String responseMessage;

	public int getResponseCode(){
		return responseCode;
	}

	public void setResponseCode( int responseCode ){
		this.responseCode = responseCode;
	}

	public String getResponseMessage(){
		return responseMessage;
	}

	public void setResponseMessage( String responseMessage ){
		this.responseMessage = responseMessage;
	}
}
