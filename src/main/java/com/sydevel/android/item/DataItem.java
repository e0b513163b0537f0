/*
 * Holds a loosely typed record in two value maps, one keyed by String and one by Integer, plus a
 * list of child DataItems and a separate map of CallViewIdxResult entries. Numbers are stored as
 * decimal text so that the getData readers, which cast to String, can return them. A missing
 * value, or one that DataCheck.isEtry rejects, reads as "". setData(JSONObject) fills the String
 * map from JSON, and setDataItemArrays turns each object of a JSONArray into a child item, so
 * parsed responses are then read by key or by child index.
 */
package com.sydevel.android.item;

import com.sydevel.android.util.CallViewIdxResult;
import com.sydevel.android.util.DataCheck;
import com.sydevel.android.util.STLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataItem {
	public static final String D_MODE		= "mode";
	public static final String D_TEXT		= "text";
	public static final String D_COLOR		= "color";
	public static final class MODE{
		public static final String Y			= "Y";
		public static final String N			= "N";
		public static final String G			= "G";
	}

	/**
	 * Child records addressed by position in getItem, getItemData and setCopyData.
	 */
	ArrayList<DataItem> itemList = new ArrayList<DataItem>();
	/**
	 * Can hold Strings, nested DataItems, lists or nulls side by side, so each reader's cast only
	 * works for the matching kind.
	 */
	Map<String, Object> mainDataMap = new HashMap<String, Object>();
	/**
	 * Also stores the nested animation records written by setAni.
	 */
	Map<Integer, Object> mainIntDataMap = new HashMap<Integer, Object>();
	/**
	 * Kept apart from the value maps, so setData, toString and the copy methods never touch it.
	 */
	Map<Integer, CallViewIdxResult> evenMap = new HashMap<Integer, CallViewIdxResult>();

	public void setEven(int key, CallViewIdxResult evenData){ evenMap.put(key, evenData); }
	public Iterator<Integer> getIteratorEven(){ return evenMap.keySet().iterator();}
	public CallViewIdxResult getEven(int key){ return evenMap.get(key);}
	public void removeEven(int key){ evenMap.remove(key);}
	public void removeAllEven(){ evenMap.clear(); }

	/**
	 * Replaces whatever was under key with a nested record, so read it with getDataItem, because
	 * getData would fail its String cast. lastTime is the current time plus delay as text, e.g.
	 * now 1000 and delay 200 give "1200".
	 */
	public void setAni(int key, boolean isShow, int time, int delay){
		DataItem item = new DataItem();
		item.setData("visible", isShow?"Y":"N");
		item.setData("ani", "Y");
		item.setData("anires", time+"");
		item.setData("lastTime", (System.currentTimeMillis() + delay)+"");
		mainIntDataMap.put(key,item);
	}
	/**
	 * Same record with a fixed delay of 300 ms.
	 */
	public void setAni(int key, boolean isShow, int time){
		DataItem item = new DataItem();
		item.setData("visible", isShow?"Y":"N");
		item.setData("ani", "Y");
		item.setData("anires", time+"");
		item.setData("lastTime", (System.currentTimeMillis() + 300)+"");
		mainIntDataMap.put(key,item);
	}

	public Iterator<Integer> getIteratorIntKey(){ return mainIntDataMap.keySet().iterator();}
	/**
	 * Stored as text, e.g. 5 becomes "5", so getData can read it back.
	 */
	public void setData(int key, int data){ mainIntDataMap.put(key, data+""); }
	public void setData(int key, String data){ mainIntDataMap.put(key, data); }
	public void setData(int key, Object data){ mainIntDataMap.put(key, data); }
	public void setData(int key, DataItem data){ mainIntDataMap.put(key, data); }
	/**
	 * Returns null when the key is absent and fails its cast if a String is stored there.
	 */
	public DataItem getDataItem(int key){ return (DataItem)mainIntDataMap.get(key); }
	public Object getObject(int key){ return mainIntDataMap.get(key); }
	public void setData(int key, ArrayList<DataItem> data){ mainIntDataMap.put(key, data); }
	public String getItemData(int n , int key){ return itemList.get(n).getData(key); }
	/**
	 * Reads from child n's String map and writes into that child's Integer map; a missing source
	 * copies "".
	 */
	public void setCopyData(int n, int toKey , String fromKey){ DataItem item = itemList.get(n);
	item.setData(toKey, item.getData(fromKey)); }
	/**
	 * Copies the stored reference itself without a String cast, so a nested item ends up shared
	 * under both keys.
	 */
	public void setCopyData(int toKey , String fromKey) {setData(toKey, getObject(fromKey)); }
	public void removeData(int key){ mainIntDataMap.remove(key);};
	/**
	 * The cast comes before the empty check, so a nested item or list under this key throws
	 * instead of returning "".
	 */
	public String getData(int key){
		String returnObj = (String)mainIntDataMap.get(key);
		if(DataCheck.isEtry(returnObj)) return "";
		return returnObj;
	}
	/**
	 * True exactly when getData returns "", so also for absent keys and values DataCheck.isEtry
	 * rejects.
	 */
	public boolean isEmpty(int key){
		String temp = getData(key);
		if(temp.equals("")) return true;
		return false;
	}

	public Iterator<String> getIteratorStringKey(){ return mainDataMap.keySet().iterator();}
	public void setData(String key, int data){ mainDataMap.put(key, data+""); }
	public void setData(String key, Object data){ mainDataMap.put(key, data); }
	public void setData(String key, String data){ mainDataMap.put(key, data); }
	public void setData(String key, DataItem data){ mainDataMap.put(key, data); }
	public void setData(String key, ArrayList<DataItem> data){ mainDataMap.put(key, data); }
	public String getItemData(int n , String key){ return itemList.get(n).getData(key); }
	public DataItem getDataItem(String key){
		Object data = mainDataMap.get(key);
		if(data!=null) return (DataItem) data;
		return null;
	}
	public Object getDataObject(String key){ return mainDataMap.get(key); }
	public void setCopyData(int n, String toKey , String fromKey){ DataItem item = itemList.get(n);
	item.setData(toKey, item.getData(fromKey)); }
	/**
	 * Unlike the Integer-key version, this goes through getData, so a missing source stores "" and
	 * a non-String source throws.
	 */
	public void setCopyData(String toKey , String fromKey) {
		setData(toKey, getData(fromKey));
	}
	public void removeData(String key){ mainDataMap.remove(key);};
	public Object getObject(String key){ return mainDataMap.get(key);}
	/**
	 * The null check comes first so an absent key gives "" without reaching the cast.
	 */
	public String getData(String key){
		Object temp = mainDataMap.get(key);
		if(temp==null) return "";
		String returnObj = (String)temp;
		if(DataCheck.isEtry(returnObj)) return "";
		return returnObj;
	}
	/**
	 * Case-insensitive flag test: "y" or "Y" is true, anything else or absent is false.
	 */
	public boolean isData(String key){
		String temp = getData(key);
		if(temp.toUpperCase().equals("Y")) return true;
		return false;
	}
	public boolean isEmpty(String key){
		String temp = getData(key);
		if(temp.equals("")) return true;
		return false;
	}

	/**
	 * key 목록 각 항목의 "str" 값을 키로 하여 "Y"로 설정
	 * @param key 목록이 저장된 키
	 */
	@SuppressWarnings("ConstantConditions")
	public void devide(String key){
		// Each child's "str" value becomes a key set to "Y". For example, children with str "a"
		// and "b" make isData("a") and isData("b") true, and a child with no "str" sets the key
		// "".
		ArrayList<DataItem> tempList = (ArrayList<DataItem>)mainDataMap.get(key);
		if(tempList ==null) return;
		for(int i=0;i< tempList.size();i++) setData(tempList.get(i).getData("str"), "Y");
	}

	public ArrayList<DataItem> getArray(int key){
		// No type check: null when absent, and a ClassCastException if something other than a list
		// is stored.
		return (ArrayList<DataItem>) mainIntDataMap.get(key);
	}

	/**
	 * An absent key yields a fresh empty list that is not stored, while a non-list value yields
	 * null, so callers can tell the two apart.
	 */
	public ArrayList<DataItem> getArray(String key){
		Object data = mainDataMap.get(key);
		if(data != null){
			if(data instanceof ArrayList) return (ArrayList<DataItem>) data;
			else return null;
		}else return (new ArrayList<DataItem>());
	}

	public ArrayList<DataItem> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<DataItem> itemList) {
		// Keeps the caller's list itself, so later addItem or rmoveItem calls change that list.
		this.itemList = itemList;
	}

	public void addItem(DataItem item){itemList.add(item);}
	/**
	 * Appends the other item's children, not the other item.
	 */
	public void addItemAll(DataItem items){itemList.addAll(items.getItemList());}
	public DataItem getItem(int n){return itemList.get(n);}
	public void rmoveItem(int n){ itemList.remove(n); }
	public void rmoveItem(DataItem item){itemList.remove(item);}

	/**
	 * The loop stops at the first element that is not an object. Items already added stay, and the
	 * rest are skipped without any signal.
	 */
	public void setDataItemArrays(JSONArray array){
		try {
			for (int i = 0; i < array.length(); i++)
				itemList.add(newData(array.getJSONObject(i)));
		} catch (Exception ignored){}
	}

	private DataItem newData(JSONObject object){
		DataItem temp = new DataItem();
		temp.setData(object);
		return temp;
	}
	/**
	 * getString turns numbers and booleans into text. A key whose read throws is stored as null,
	 * which getData reads as "". Keys merge into the existing map, overwriting equal keys.
	 */
	public void setData(JSONObject json){
		Iterator<String> iterator = json.keys();
		while(iterator.hasNext()) {
			String key = iterator.next();
			Object obj = null;
			try { obj = json.getString(key); } catch (JSONException e) { e.printStackTrace(); }
			mainDataMap.put(key, obj);
		}
	}
	
	/**
	 * Returns the live map, so changes made through it affect this item.
	 */
	public Map<String, Object> getMap(){ return mainDataMap; }
	
	/**
	 * Counts children only, not map entries.
	 */
	public int size(){ return itemList.size();}
	
	/**
	 * Lists only the String-keyed map. Nested items go through toString(1), which also logs each
	 * entry.
	 */
	public String toString() {
		Object d;
		String temp = "";
		for(String key : mainDataMap.keySet()) {
			d = mainDataMap.get(key);
			if (d instanceof String) temp += key + ":" + d + "   ";
			else if(d instanceof DataItem) temp += key+":"+ ((DataItem)d).toString(1)+"   ";
			else temp += key+" <object >:"+ String.valueOf(d)+"   ";
		}
		return temp;
	}
	/**
	 * cnt is the nesting depth shown in each log line and grows by one for each nested DataItem.
	 */
	public String toString(int cnt) {
		Object d;
		String temp = "";
		for(String key : mainDataMap.keySet()) {
			d = mainDataMap.get(key);
			if (d instanceof String) {
				temp += key + ":" + d + "   ";
				STLog.v("  <" + cnt + "> key = " + key + "  value : " + d);
			}
			else if(d instanceof DataItem){
				DataItem item = (DataItem)d;
				STLog.v("  <" + cnt + "> key = " + key);
				temp += key+":"+ item.toString(cnt+1)+"   ";
			}
			else temp += key+":"+ String.valueOf(d)+"   ";
		}
		return temp;
	}
	/**
	 * Logs only entries that are neither String nor Integer, skipping the "ev" key, and returns
	 * nothing.
	 */
	public void getRead(){
		Object d;
		for(String key : mainDataMap.keySet()) {
			d = mainDataMap.get(key);
			if(key.equals("ev")) continue;
			if(d instanceof String){

			}
			else if(d instanceof Integer){

			}

			else if(d==null) STLog.v("read 2>>  key : "+key+",  null");
			else STLog.v("read 2>>  key : "+key+",  object value : "+d.toString());
		}
	}
	
	public DataItem getDataItem(){ return this; }
}
