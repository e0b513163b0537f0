/*
 * Turns a DataItem into a JSON string and encrypts it with AndroidCryptAES under the given key.
 * getJsonstrToDataItem calls getRead on the item before taking its map, and getJsonstrToMap builds
 * the JSON from that map. getEncrypt packs the source and the cipher text into a new DataItem.
 */
package com.sydevel.android.util;

import com.sydevel.android.item.DataItem;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LpEnCoding {


    public static String getStringEncrypt(DataItem dataItem,String keyValue){
        return AndroidCryptAES.encrypt(getJsonstrToDataItem(dataItem),keyValue);
    }
    public static DataItem getEncrypt(DataItem dataItem,String keyValue){
        DataItem item = new DataItem();
        String strResult = AndroidCryptAES.encrypt(getJsonstrToDataItem(dataItem),keyValue);
        item.setData("DataItem",dataItem);
        // The returned item holds the source under "DataItem" and the encrypted JSON under "ev".
        item.setData("ev",strResult);
        return item;
    }

    public static String getJsonstrToDataItem(DataItem dataItem){
        STLog.v("json", "getStrtingToDataItem");
        dataItem.getRead();
        return getJsonstrToMap( dataItem.getMap() );
    }

    /**
     * Only String and String[] values are written, and any other value type is skipped without
     * notice. An empty map yields "{}", and a String[] such as {"a","b"} becomes the JSON array
     * ["a","b"].
     */
    public static String getJsonstrToMap(Map<String, Object> map){
        STLog.v("json", "getJsonstrToMap");

        String strReturnJson="";

        JSONObject object = new JSONObject();

        STLog.v("json", "map.size() = " + map.size());

        Set<String> keys = map.keySet();

        Iterator<String> iterator = keys.iterator();
        while( iterator.hasNext() ){
            String key = iterator.next();
            Object value = map.get(key);

            try{
                if( value instanceof String ){
                    STLog.v(key + "  value : " + (String) value);
                    object.put(key, (String) value );

                } else if( value instanceof String[] ){

                    JSONArray array = new JSONArray();
                    for(String s : (String[]) value ){
                        array.put( s );
                    }
                    object.put(key, array );
                }
            }catch(JSONException e){
                // A failed put is printed and skipped, so the remaining keys are still written.
                e.printStackTrace();
            }
        }

        strReturnJson = object.toString();

        STLog.v("json", "strReturnJson = " + strReturnJson);

        return strReturnJson;
    }
}
