/*
 * Handles Plengi place-engine callbacks and turns place-tracking results into one server request
 * per client code (LOC_CNTR, LOC_ETKT, LOC_JINIPLAY, LOC_POINT). When no user id is stored yet,
 * the place is saved in preferences and nothing is sent. The path runs listen →
 * sendLoplatResponseToApplication_Trachking → setting_* → init → GetSendHttp. When the reply's
 * notiFlag is set, the reply handler stamps today for that code, opens a code-specific activity
 * and posts a notification through DownloadImagesTask and sendNotification. Instance fields
 * written by init and by the reply handler carry state between these asynchronous steps.
 */
package com.sydevel.android.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sydevel.android.LOC_ETKT_Activity;
import com.sydevel.android.LOC_JINIPLAY_Activity;
import com.sydevel.android.LOC_JINIPLAY_Activity2;
import com.sydevel.android.LOC_JINIPLAY_Activity3;
import com.sydevel.android.MyApplication;
import com.sydevel.android.R;
import com.sydevel.android.WebViewActivityStart;
import com.sydevel.android.item.DataItem;
import com.loplat.placeengine.Plengi;
import com.loplat.placeengine.PlengiListener;
import com.loplat.placeengine.PlengiResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SleetLoplatPlengiListener implements PlengiListener {

	private final String TAG = "SKYAPP";

	public DataItem mDataItem = new DataItem();

	public SleetLoplatPlengiListener() {
	}



	@Override
	public void listen(PlengiResponse response) {

		PlengiResponse.Place place = response.place;

		Log.v("SleetLoplatPlengi", "get in");

		Calendar gc = Calendar.getInstance();
		// The pattern ends with a space. The stamps stored by setEvent1..4 are copied from
		// nowdate, so they keep that space and compare equal on the same day.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd ");
		// nowdate is an instance field that the reply handler in GetSendHttp reads again later, so
		// the stamp it writes is the day this callback ran.
		nowdate = format.format(gc.getTime());

		// a stored event location is only valid on the day it was recorded
		if(!nowdate.equals(getEvent1())){
			setEvent1_location("");
		}
		if(!nowdate.equals(getEvent2())){
			setEvent2_location("");
		}
		if(!nowdate.equals(getEvent3())){
			setEvent3_location("");
		}
		if(!nowdate.equals(getEvent4())){
			setEvent4_location("");
		}

		// 3: place tracking response
		if (response.type==3 ) {
			Log.d("SKYAPP", "PLACE_TRACKING");


			if (response.place != null) 
			{
				// set onstate tracking
				int interval = 31000;
				// Only place-tracking responses that carry a place reach here. Other response
				// types fall through without sending anything.
				Plengi.getInstance(MyApplication.getContext()).setScanPeriodTracking(interval);
			}

			if(response.place != null ){
				if(response.place != null){
					long loplatid = place.loplatid;
					String name = place.name;
					String tags = place.tags;
					String category = place.category;
					double lat = place.lat;
					double lng = place.lng;
					String floor = String.valueOf(place.floor);				
					String client_code = place.client_code;					
					float accuracy = place.accuracy;
					float threshold = place.threshold;

					// Client_code is stored before the null check. init later reads it as
					// info_type, so it always holds the code from the most recent tracking
					// callback.
					Client_code = client_code;

					// Places without a client code are ignored entirely: they are neither stashed
					// nor sent.
					if(client_code == null){
						return;
					}

					String place_id = String.valueOf(place.loplatid);

					// no logged-in user yet: keep the place for later
					if (get_NEW_user_id() == null || get_NEW_user_id().equals(""))
					{
						set_loplatsend(true);
						set_pp(place_id);
						set_name(name);
						set_tags(tags);
						set_floor(floor);
						set_category(category);	
						set_client_code(client_code);
						set_loplatsend(true);						
						Log.d("SKYAPP", "1");
						return;
					}

					// This nesting only chooses which day stamp gates the request and what is
					// logged: each code is gated by the stamp its own reply sets. The request
					// itself is routed by client_code in sendLoplatResponseToApplication_Trachking.
					if(!client_code.equals("LOC_CNTR") ){
						if(!client_code.equals("LOC_ETKT") ){
							if(!client_code.equals("LOC_JINIPLAY") ){
								// Besides LOC_POINT, any code other than the three tested above
								// also enters here when the stored Event4 location differs from
								// tags. The router then matches none of its branches for such a
								// code, so no request goes out.
								if(client_code.equals("LOC_POINT") || !getEvent4_location().equals(tags) ){
									Log.d("SKYAPP", "LOC_POINT");											
									if(!getEvent4().equals(nowdate)){
										sendLoplatResponseToApplication_Trachking("placeevent", "", place_id, name, tags, floor, category,client_code);
									}
								}
							}else{
								Log.d("SKYAPP", "LOC_JINIPLAY");								
								if(!getEvent3().equals(nowdate)){
									sendLoplatResponseToApplication_Trachking("placeevent", "", place_id, name, tags, floor, category,client_code);
								}
							}						
						}else{
							Log.d("SKYAPP", "LOC_ETKT");								
							if(!getEvent2().equals(nowdate)){
								sendLoplatResponseToApplication_Trachking("placeevent", "", place_id, name, tags, floor, category,client_code);
							}								
						}
					}else{
						Log.d("SKYAPP", "LOC_CNTR");							
						if(!getEvent1().equals(nowdate)){

							sendLoplatResponseToApplication_Trachking("placeevent", "", place_id, name, tags, floor, category,client_code);
						}
					}
				}
			}
		}
	}




	/**
	 * Maps a client code to its setting_* method. All four setting_* methods end in the same init
	 * call, so a code outside the four does nothing. eventType and extra are not forwarded.
	 */
	private void sendLoplatResponseToApplication_Trachking(String eventType, String extra, String placeId, String name, String tags, String floor, String category, String client_code) {

		Context mContext = MyApplication.getContext();
		String userId = get_NEW_user_id();
		if(client_code.equals("LOC_CNTR")){
			setting_jinplay(mContext,userId,placeId,"LOC_CNTR",tags);
		}	
		else if(client_code.equals("LOC_ETKT")){
			setting_etkt(mContext,userId,placeId,"LOC_ETKT",tags);
		}
		else if(client_code.equals("LOC_JINIPLAY")){
			setting_jinplay2(mContext,userId,placeId,"LOC_JINIPLAY",tags);
		}
		else if(client_code.equals("LOC_POINT")){
			setting_jinplay3(mContext,userId,placeId,"LOC_POINT",tags);
		}
	} 

	/**
	 * The Context parameter is not passed on; only the user id, place id, event code and location
	 * reach init.
	 */
	public void setting_etkt(Context mContext,String _NEW_user_id, String loplat_place_id,String event_no,String location){
		init(_NEW_user_id, loplat_place_id,event_no,location);
	}

	public void setting_jinplay(Context mContext,String _NEW_user_id, String loplat_place_id,String event_no,String location){
		init(_NEW_user_id, loplat_place_id,event_no,location);
	}	

	public void setting_jinplay2(Context mContext,String _NEW_user_id, String loplat_place_id,String event_no,String location){
		init(_NEW_user_id, loplat_place_id,event_no,location);
	}	

	public void setting_jinplay3(Context mContext,String _NEW_user_id, String loplat_place_id,String event_no,String location){
		init(_NEW_user_id, loplat_place_id,event_no,location);
	}	
	/**
	 * event_no, tags, place_id and user are overwritten on every init call.
	 * GetSendHttp.onPostExecute reads event_no and tags when the reply arrives, so they hold
	 * whatever the latest init set.
	 */
	String event_no;
	String tags;
	String place_id;
	String user;
	String nowdate;
	/**
	 * Builds the JSON request body and starts it asynchronously. It returns immediately, and the
	 * reply is handled in GetSendHttp on the main thread.
	 */
	public void init(String _NEW_user_id, String loplat_place_id,String event_no,String location){



		// When the device is offline nothing is stored and no request is made. No day stamp is
		// written, so the next tracking callback tries again.
		if(!NetworkCheck.isOnline(MyApplication.getContext())){
			return;	
		}				

		this.event_no = event_no; 
		this.tags= location; 
		this.place_id = loplat_place_id;
		this.user = _NEW_user_id;

		try {

			JSONObject jObject = new JSONObject();
			jObject.accumulate("info_type", Client_code);
			// Only a stored language of "KR" or "ko" selects Korean. Any other value, including an
			// empty string, sends "EN".
			if(get_NEW_language().equals("KR") || get_NEW_language().equals("ko")){
				jObject.accumulate("lang", "KR");	
			}else{
				jObject.accumulate("lang", "EN");
			}
			jObject.accumulate("location", tags);
			jObject.accumulate("os_type", "A");
			jObject.accumulate("place_id", place_id);
			jObject.accumulate("profile_id",get_NEW_customer_profile_id());
			jObject.accumulate("user_id", user);

			String params =  jObject.toString(); 
			// Each call creates a new AsyncTask, because an AsyncTask instance can run only once.
			new GetSendHttp().execute(params);


		}catch(JSONException e){
			e.printStackTrace();
		} 

	}

	/**
	 * The eight accessors below read and write day stamps (Event1..4) and last-notified locations
	 * (Event1_location..4) through Pref under fixed keys. Event1 through Event4 belong to
	 * LOC_CNTR, LOC_ETKT, LOC_JINIPLAY and LOC_POINT, in that order.
	 */
	public String getEvent1(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"Event1");
	}
	public void setEvent1(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"Event1",el);
	}
	public String getEvent2(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"Event2");
	}
	public void setEvent2(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"Event2",el);
	}	
	public String getEvent3(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"Event3");
	}
	public void setEvent3(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"Event3",el);
	}
	public String getEvent4(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"Event4");
	}
	public void setEvent4(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"Event4",el);
	}	

	public String getEvent1_location(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"Event1_location");
	}
	public void setEvent1_location(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"Event1_location",el);
	}
	public String getEvent2_location(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"Event2_location");
	}
	public void setEvent2_location(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"Event2_location",el);
	}
	public String getEvent3_location(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"Event3_location");
	}
	public void setEvent3_location(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"Event3_location",el);
	}	
	public String getEvent4_location(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"Event4_location");
	}
	public void setEvent4_location(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"Event4_location",el);
	}			


	public String get_NEW_customer_profile_id(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"NEW_customer_profile_id");
	}
	public void setE_NEW_customer_profile_id(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"NEW_customer_profile_id",el);
	}	
	public String get_NEW_language(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"NEW_language");
	}
	public void setE_NEW_language(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"NEW_language",el);
	}	
	public String get_NEW_user_id(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"NEW_user_id");
	}		





	/**
	 * Sends params as the request body and returns the response text. On any IOException or other
	 * exception it returns the empty string it started with, which makes the JSON parse in
	 * onPostExecute fail and skips the notification.
	 */
	public static String POST(String url, String params){
		InputStream inputStream = null;
		String result = "";
		try {

			URL requestUrl = new URL(url);

			HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();

			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Content-type", "application/json");
			conn.setDoOutput(true);
			conn.setDoInput(true);

			OutputStream out = conn.getOutputStream();
			// The body is encoded as EUC-KR while the Content-type header names no charset.
			out.write(params.getBytes("euc-kr"));
			out.flush();							

			try {	            	
				inputStream = conn.getInputStream();

				// A null stream yields the literal "Did not work!", which is not JSON. The reply
				// handler therefore treats it like a failure.
				if(inputStream != null)
					result = convertStreamToString(inputStream);
				else
					result = "Did not work!";	
			} catch (IOException e) {					
				e.printStackTrace();
			} finally{
				conn.disconnect();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		catch(Exception e)
		{
			Log.d("InputStream", e.getLocalizedMessage());
		}

		return result;
	}


	/**
	 * Reads the stream line by line with the platform default charset and appends "\n" after every
	 * line, including the last. The stream is closed in every case, and read errors return what
	 * was read so far.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	/**
	 * doInBackground runs the POST on a worker thread, and onPostExecute runs on the main thread,
	 * where notifications and intents are sent.
	 */
	private class GetSendHttp extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params) {

			String result_ = "";
			String param = params[0];

			result_ = POST("https://api.skyapp.example/API/GetWifiZoneInfo", param);

			return result_;
		}

		@Override
		protected void onPostExecute(String result_){

			Log.v("SKYAPP","result_ received");

			JSONObject json = null;

			try {
				// An empty or non-JSON reply throws here and leaves json null, so the whole
				// handler does nothing.
				json = new JSONObject(result_);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (json != null)
			{
				try
				{
					if (!json.isNull("notiFlag"))
					{
						String flag = json.getString("notiFlag");
						// Any non-empty flag other than "N" counts as a go-ahead. A missing, empty
						// or "N" flag leaves the day stamp unset, so the same code is requested
						// again on the next callback.
						if (flag != null && !flag.equals("") && !flag.equals("N"))
						{
							Context mContext = MyApplication.getContext();

							// The branch follows event_no from the latest init call, not from the
							// request that produced this reply.
							if(event_no.equals("LOC_CNTR")){									

								// The file write is posted through mHandler to the thread whose
								// Looper the handler was bound to when this listener was built.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
										writeLog("SleetLoplatPlengiListener  in service " + time + "   noti start \n\n\n");
									}
								});		

								String title = json.getString("title");
								String body = json.getString("body");
								String notiImgUrl = json.getString("attachment");
								String notiUrl = json.getString("link_url");

								Intent notificationIntent = new Intent(mContext, LOC_JINIPLAY_Activity.class);
								notificationIntent.putExtra("title", title);
								notificationIntent.putExtra("body", body);
								notificationIntent.putExtra("attachment", notiImgUrl);
								notificationIntent.putExtra("link_url", notiUrl);

								// The stamp is written only after all four getString calls
								// succeed. If a key is missing, the exception skips the rest and
								// the outer catch swallows it.
								setEvent1(nowdate);
								setEvent1_location(tags);
								// Each event code uses its own request code (2 here, then 1, 3 and
								// 4 below). FLAG_CANCEL_CURRENT replaces an earlier pending intent
								// with the same code, so its old extras are not reused.
								PendingIntent pi = PendingIntent.getActivity(mContext,2,notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
								sendIntent=null;
								sendIntent = pi;

								// sendIntent must be set before this call, because
								// sendNotification later uses it as the notification's content
								// intent. The int passed here is not used by sendNotificationCopy.
								sendNotificationCopy(body,notiImgUrl,title,(int)SystemClock.currentThreadTimeMillis());

								try {
									// Sending the pending intent opens the activity right away, in
									// addition to the notification posted in the background.
									pi.send();
								} catch (PendingIntent.CanceledException e) {
									e.printStackTrace();
								}

							}else if(event_no.equals("LOC_ETKT")){									

								String info_type = json.getString("info_type");

								String title = json.getString("title");
								String body = json.getString("body");
								String leg_type = json.getString("leg_type");
								String pnr_no = json.getString("pnr_no");
								String notiImgUrl = json.getString("attachment");
								String notiUrl = json.getString("link_url");

								// Each itinerary entry must have all five keys. One missing key
								// throws before any stamp is set, so the ETKT flow retries on the
								// next callback.
								JSONArray jArray = json.getJSONArray("itinerary_info");
								ArrayList<snd_array> data_array= new ArrayList<snd_array>();

								for (int j = 0; j < jArray.length(); j++) 
								{
									JSONObject tObject = jArray.getJSONObject(j);
									snd_array sdata = new snd_array();
									sdata.setArr_airport(tObject.getString("arr_airport"));
									sdata.setArr_date(tObject.getString("arr_date"));
									sdata.setDep_airport(tObject.getString("dep_airport"));
									sdata.setDep_date(tObject.getString("dep_date"));
									sdata.setFlight(tObject.getString("flight"));
									data_array.add(sdata);
								}																		

								setEvent2(nowdate);
								setEvent2_location(tags);
								Intent notificationIntent = new Intent(mContext, LOC_ETKT_Activity.class);
								notificationIntent.putExtra("title", title);
								notificationIntent.putExtra("body", body);
								notificationIntent.putExtra("pnr_no", pnr_no);
								notificationIntent.putExtra("list",data_array);
								notificationIntent.putExtra("link_url", notiUrl);									

								PendingIntent pi = PendingIntent.getActivity(mContext,1,notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
								sendIntent=null;
								sendIntent = pi;

								sendNotificationCopy(body,notiImgUrl,title,(int)SystemClock.currentThreadTimeMillis());

								try {
									pi.send();											
								} catch (PendingIntent.CanceledException e) {
									e.printStackTrace();
								}

							}else if(event_no.equals("LOC_JINIPLAY")){										

								// In this branch and the LOC_POINT branch, the stamp and location
								// are written before the JSON fields are read. A reply with a
								// missing field still marks today as done.
								setEvent3(nowdate);
								setEvent3_location(tags);
								String title = json.getString("title");
								String body = json.getString("body");
								String notiImgUrl = json.getString("attachment");
								String notiUrl = json.getString("link_url");

								Intent notificationIntent = new Intent(mContext, LOC_JINIPLAY_Activity2.class);
								notificationIntent.putExtra("title", title);
								notificationIntent.putExtra("body", body);
								notificationIntent.putExtra("attachment", notiImgUrl);
								notificationIntent.putExtra("link_url", notiUrl);

								PendingIntent pi = PendingIntent.getActivity(mContext,3,notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
								sendIntent=null;
								sendIntent = pi;

								sendNotificationCopy(body,notiImgUrl,title,(int)SystemClock.currentThreadTimeMillis());

								try {
									pi.send();											
								} catch (PendingIntent.CanceledException e) {
									e.printStackTrace();
								}																		

							}else if(event_no.equals("LOC_POINT")){										
								setEvent4(nowdate);
								setEvent4_location(tags);

								String title = json.getString("title");
								String body = json.getString("body");
								String notiImgUrl = json.getString("attachment");
								String notiUrl = json.getString("link_url");

								Intent notificationIntent = new Intent(mContext, LOC_JINIPLAY_Activity3.class);
								notificationIntent.putExtra("title", title);
								notificationIntent.putExtra("body", body);
								notificationIntent.putExtra("attachment", notiImgUrl);
								notificationIntent.putExtra("link_url", notiUrl);

								PendingIntent pi = PendingIntent.getActivity(mContext,4,notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
								sendIntent=null;
								sendIntent = pi;

								sendNotificationCopy(body,notiImgUrl,title,(int)SystemClock.currentThreadTimeMillis());

								try {
									pi.send();											
								} catch (PendingIntent.CanceledException e) {
									e.printStackTrace();
								}																																				
							}									
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}



	/**
	 * On the first call, when the file is absent, it only creates the file, so that message is not
	 * written. Later calls append. Every I/O error is swallowed.
	 */
	void writeLog(String aMessage){
		String root = Environment.getExternalStorageDirectory().getAbsolutePath(); 
		final String PATH_LOG_FILE = root + "/download/log.txt";

		File fLogfile = new File(PATH_LOG_FILE); 
		boolean bCreateNew;
		try {
			if(fLogfile.exists() == false)
				bCreateNew = fLogfile.createNewFile();
			else{
				try (BufferedWriter buf = new BufferedWriter(new FileWriter(PATH_LOG_FILE, true))) {
					buf.write(aMessage);
					// Each message is followed by two "\n\r" pairs.
					buf.write("\n\r");
					buf.append("\n\r");
					buf.flush();
				} catch (FileNotFoundException e) {
				}
			}
		} catch (IOException e1) {
		}
	}  

	void writeLog2(String aMessage){
		String root = Environment.getExternalStorageDirectory().getAbsolutePath(); 
		final String PATH_LOG_FILE = root + "/download/log.txt";

		File fLogfile = new File(PATH_LOG_FILE); 
		boolean bCreateNew;
		try {
			if(fLogfile.exists() == false)
				bCreateNew = fLogfile.createNewFile();
			else{
				try (BufferedWriter buf = new BufferedWriter(new FileWriter(PATH_LOG_FILE, true))) {
					buf.write(aMessage);
					buf.write("\n\r");
					buf.append("\n\r");
					buf.flush();
				} catch (FileNotFoundException e) {
				}
			}
		} catch (IOException e1) {
		}
	}

	String Client_code; 


	/**
	 * These accessors hold the place stashed by listen while no user id exists, under the keys
	 * loplatid, name, tags, floor, category and client_code.
	 */
	public String get_pp(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"loplatid");
	}
	public void set_pp(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"loplatid",el);
	}
	public String get_name(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"name");
	}
	public void set_name(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"name",el);
	}
	public String get_tags(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"tags");
	}
	public void set_tags(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"tags",el);
	}
	public String get_floor(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"floor");
	}
	public void set_floor(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"floor",el);
	}
	public String get_category(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"category");
	}
	public void set_category(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"category",el);
	}
	public String get_client_code(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getStringValue(mContext,"client_code");
	}
	public void set_client_code(String el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"client_code",el);
	}
	/**
	 * The loplatsend flag is a boolean preference. listen sets it to true whenever it stashes a
	 * place.
	 */
	private boolean get_loplatsend(){
		Context mContext = MyApplication.getContext();
		return Pref.getInstance().getBooleanValue(mContext,"loplatsend"); 
	}
	private void set_loplatsend(boolean el){
		Context mContext = MyApplication.getContext();
		Pref.getInstance().setPreference(mContext,"loplatsend",el); 
	}


	/**
	 * CLEAR_TOP reuses an existing WebViewActivityStart and closes the activities above it instead
	 * of stacking a new one.
	 */
	private Intent getMoveIntent(Context context) {
		Intent intent = new Intent(context, WebViewActivityStart.class);
		intent.setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP
				);
		return intent;
	}

	/**
	 * Starts the image download. The notification itself is posted from
	 * DownloadImagesTask.onPostExecute once the bitmap, or null, is ready.
	 */
	private void sendNotificationCopy(String message,String flimg,String title,int len)
	{
		new DownloadImagesTask().execute(message,flimg,title);

	}
	public class DownloadImagesTask extends AsyncTask<String, Void, Bitmap> {
		String imageView = null;
		String text;
		String imageUrl;
		String title;
		@Override
		protected Bitmap doInBackground(String... params) {

			// These fields are filled on the worker thread and read in onPostExecute. AsyncTask
			// makes the worker's writes visible on the main thread.
			text = params[0];
			imageUrl = params[1];
			title = params[2];
			return download_Image(imageUrl);
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// The notification id comes from the current thread's CPU time in milliseconds, cast
			// to int, so successive notifications usually get different ids and channels.
			sendNotification(text,result,title,(int)SystemClock.currentThreadTimeMillis());
		}

		/**
		 * Returns null for an empty or malformed URL, a failed connection or an undecodable image.
		 * The caller then posts a text-only notification.
		 */
		private Bitmap download_Image(String url) {

			Bitmap bm = null;
			try {
				URL aURL = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
				InputStream is = conn.getInputStream();
				bm = BitmapFactory.decodeStream(is);
				is.close();
				conn.disconnect();

				if (null != bm)
					return bm;

			} catch (Exception e) {
			}
			return bm;

		}
	}


	/**
	 * This is shared between the reply handler, which writes it, and sendNotification, which reads
	 * it. A notification gets whichever pending intent was set last before it is built.
	 */
	PendingIntent sendIntent;

	/**
	 * A Handler built without a Looper argument binds to the Looper of the constructing thread,
	 * and it throws if that thread has none.
	 */
	Handler mHandler = new Handler();

	/**
	 * Opens the URL, decodes the response as a bitmap and returns it. Any exception is printed and
	 * yields null.
	 */
	public Bitmap getBitmapfromUrl(String imageUrl) {
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// posts the notification on its own channel, with the picture when one was downloaded
	private void sendNotification(String message,Bitmap mBitmap,String notititle,int len)
	{

		// The notification id doubles as the channel id, so each distinct id creates its own
		// channel on Android O and later.
		String CHANNEL_ID = String.valueOf(len);

		PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getContext(), len, getMoveIntent(MyApplication.getContext()),PendingIntent.FLAG_ONE_SHOT);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// BigTextStyle shows the full message when expanded. It stays in place only when no bitmap
		// was downloaded.
		NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(MyApplication.getContext(), CHANNEL_ID)
		.setContentTitle(notititle)
		.setSmallIcon(R.drawable.icon)							
		.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
		.setContentText(message)
		.setAutoCancel(true)
		.setLargeIcon(BitmapFactory.decodeResource(MyApplication.getContext().getResources(),R.drawable.icon))									
		.setChannelId(CHANNEL_ID)
		.setContentIntent(sendIntent);

		// BigPictureStyle replaces the text style. The message moves to the summary line, and the
		// large icon is hidden while expanded.
		if(mBitmap != null){
			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(mBitmap)
			.setSummaryText(message)
			.bigLargeIcon(null);
			mBuilder.setStyle(bigPictureStyle);
		}

		NotificationManager notificationManager = (NotificationManager)MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

		// == Oreo 버전 Notification Channel 설정	 	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On API 26 and later, a notification whose channel does not exist is not shown, so
			// the channel is created before notify. Creating a channel whose id already exists
			// does not add a second one.
			NotificationChannel ch = new NotificationChannel(CHANNEL_ID,"Skyapp", NotificationManager.IMPORTANCE_HIGH);
			ch.enableLights(true);  
			ch.setLightColor(Color.RED);
			ch.enableVibration(true);  
			// Android reads this array as alternating off and on durations in milliseconds,
			// starting with an off period.
			ch.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			notificationManager.createNotificationChannel(ch);

		}

		// Reusing an id replaces a visible notification with that id instead of adding a new one.
		notificationManager.notify(len,mBuilder.build());
	}
}
