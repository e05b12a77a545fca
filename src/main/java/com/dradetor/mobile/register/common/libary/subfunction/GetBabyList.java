/*
 * Downloads one page of a baby-picture listing over HTTP on an AsyncTask. It parses the HTML with
 * string splits into BabyItem entries holding a name, a date and up to three picture links. It
 * reports the page back through the GetInternetDataCallBack taken from the constructor's context.
 * Each fetch replaces the list with the current page, and the total page count is worked out from
 * the first response that shows page links. Constructors fetch at once; getNewPage,
 * startGetBabyList and getBabyListBack start further fetches, the last one only when nothing is
 * cached.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.GetInternetDataCallBack;
import com.dradetor.mobile.register.common.libary.NetworkHelper;
import com.dradetor.mobile.register.common.libary.data.BabyItem;
import com.dradetor.mobile.register.common.libary.data.TaskParams;
import com.dradetor.mobile.register.common.libary.data.TaskReturn;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class GetBabyList {
	private ArrayList< BabyItem > babyList;
	public AsyncTask< Void, Void, Void > startGetBabyList;
	/**
	 * -1 means not yet known; it stays -1 until a response contains page links, so every fetch
	 * retries the count until then.
	 */
	private int totalPage;
	private int pageIndex;
	GetInternetDataCallBack parentFunction;
	private boolean isGetList;

	public ArrayList< BabyItem > getBabyList(){
		return this.babyList;
	}

	public void setBabyList( ArrayList< BabyItem > babyList ){
		this.babyList = babyList;
	}

	public int getPageIndex(){
		return pageIndex;
	}

	public void setPageIndex( int pageIndex ){
		this.pageIndex = pageIndex;
	}

	public boolean isGetList(){
		return isGetList;
	}

	public void setGetList( boolean isGetList ){
		this.isGetList = isGetList;
	}

	public GetBabyList( Context context ){
		this.setGetList( false );
		// The context must implement GetInternetDataCallBack, or this cast throws
		// ClassCastException.
		parentFunction = (GetInternetDataCallBack) context;
		babyList = new ArrayList< BabyItem >();
		this.totalPage = -1;
		this.pageIndex = 1;
		startGetBabyList();
	}

	public GetBabyList( Context context, int pageIndex ){
		this.setGetList( false );
		parentFunction = (GetInternetDataCallBack) context;
		babyList = new ArrayList< BabyItem >();
		this.totalPage = -1;
		this.pageIndex = pageIndex;
		startGetBabyList();
	}

	/**
	 * The known total page count is kept, so only the list content is refetched.
	 */
	public void getNewPage( int newPageIndex ){
		this.pageIndex = newPageIndex;
		startGetBabyList = new GetBabyListFromInternet().execute();
	}

	public void startGetBabyList(){
		startGetBabyList = new GetBabyListFromInternet().execute();
	}

	public void getBabyListBack(){
		if ( babyList.size() > 0 ){
			sendBabyListBack();
		}else{
			startGetBabyList = new GetBabyListFromInternet().execute();
		}
	}

	public void sendBabyListBack(){
		Bundle bundle = new Bundle();
		// Carries the page index and total page count with the list so the receiver can page
		// through it; totalPage may still be -1.
		bundle.putInt( CommandPool.intenType, CommandPool.isGetBabyPictureList_Finish );
		bundle.putInt( CommandPool.babyPictureIndex, this.pageIndex );
		bundle.putInt( CommandPool.babyPictureTotalPage, this.totalPage );
		bundle.putParcelableArrayList( CommandPool.babyPictureList, babyList );
		parentFunction.getMessageFromSubClassByBundle( bundle );
	}

	private class GetBabyListFromInternet extends AsyncTask< Void, Void, Void > {
		@Override
		protected Void doInBackground( Void... arg0 ){
			TaskParams taskParams = new TaskParams();
			taskParams.setUrlString( String.format( "http://www.clinic.example/baby.asp?page=%d", pageIndex ) );
			taskParams.setTag( 101 );

			try {
				TaskReturn taskReturn = NetworkHelper.get( taskParams );
				if ( taskReturn.getResponseCode() == HttpURLConnection.HTTP_OK ){
					String totalMsg = taskReturn.getResponseMessage();
					String checkString = "\\<a href=\"baby.asp[?]page=";
					// Example: links ending page=2, page=3 and page=10 split into pieces that
					// begin 2, 3 and 10 before a quote; each number is parsed and the largest, 10,
					// becomes totalPage. A non-numeric piece throws and ends in the
					// unknown-failure report.
					if ( totalPage == -1 ){
						int newTotalPage = -1;
						String[] total_page_ad = totalMsg.split( checkString );
						for ( int idx = 1; idx < total_page_ad.length; idx++ ){
							int x = Integer.parseInt( total_page_ad[ idx ].split( "\"" )[ 0 ] );
							if ( newTotalPage < x ){
								newTotalPage = x;
							}
						}
						totalPage = newTotalPage;
						nslog( "total page=" + String.valueOf( totalPage ) );
					}

					// Cleared before parsing, so the list holds only the page just fetched; a
					// fetch that fails before this point keeps the previous page.
					babyList.clear();
					String checkString2 = "\\<li\\>\\<span style=\" \"\\>";

					String[] loadItem = totalMsg.split( checkString2 );
					for ( int ll = 1; ll < loadItem.length; ll++ ){
						// Each item is the text after the list-item marker, up to the closing ul
						// tag.
						String parseOut = loadItem[ ll ].split( "\\</ul\\>" )[ 0 ];

						// strip tags, line breaks and spaces; the leading Chinese run is the name, the rest the date
						String txtout = parseOut.replaceAll( "<{1}[^>]{1,}>{1}", "" );
						txtout = txtout.replaceAll( "\n", "" );
						txtout = txtout.replaceAll( " ", "" );
						int idx2 = -1;
						// nameStart is the first CJK character; the second loop moves idx2 to the
						// first non-CJK character after it, or to the end of the text. The name is
						// everything before idx2, including any leading non-CJK text. With no CJK
						// character, nameStart stays -1 and substring throws, which is reported as
						// the unknown failure.
						for ( int i = 0; i < txtout.length(); i++ ){
							String s = txtout.substring( i, i + 1 );
							if ( s.matches( "[\\u4e00-\\u9fa5]+" ) ){
								idx2 = i;
								break;
							}
						}
						int nameStart = idx2;
						idx2 = txtout.length();
						for ( int i = nameStart; i < txtout.length(); i++ ){
							String s = txtout.substring( i, i + 1 );
							if ( !s.matches( "[\\u4e00-\\u9fa5]+" ) ){
								idx2 = i;
								break;
							}
						}

						BabyItem bi = new BabyItem();
						bi.setName( txtout.substring( 0, idx2 ) );
						bi.setDate( txtout.substring( idx2, txtout.length() ).trim() );

						ArrayList< String > pictureURLLst = new ArrayList< String >();
						String checkString1 = "\\<a href=\"";
						String[] tmpPics = parseOut.split( checkString1 );
						for ( int i = 1; i < tmpPics.length; i++ ){
							// Only the first three anchors, with i from 1 to 3, become picture
							// URLs, each prefixed with the site's address.
							if ( i < 4 ){
								String link = String.format( "http://www.clinic.example/%s", tmpPics[ i ].split( "\"" )[ 0 ] );
								pictureURLLst.add( link );
							}
						}
						bi.setPictureURL( pictureURLLst );
						babyList.add( bi );
					}

					// Runs on the background thread, so the callback and its broadcast happen off
					// the main thread.
					sendBabyListBack();
				}else{
					// A non-200 status reports the network-error flag; any exception, including a
					// parse error, reports the unknown flag instead.
					parentFunction.getMessageFromSubClass( CommandPool.isGetBabyPictureList_Fail_NetworkError );
				}
			} catch ( Exception e ){
				nslog( e.getMessage() );
				parentFunction.getMessageFromSubClass( CommandPool.isGetBabyPictureList_Fail_unknow );
			}

			return null;
		}

		@Override
		public void onPreExecute(){
		}
	}

	public void nslog( String msg ){
		if ( msg != null ){
			Log.d( this.getClass().getSimpleName(), msg );
		}
	}

	public int getTotalPage(){
		return totalPage;
	}

	public void setTotalPage( int totalPage ){
		this.totalPage = totalPage;
	}
}
