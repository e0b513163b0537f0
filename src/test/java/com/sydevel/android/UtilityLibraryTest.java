/*
 * Unit checks for the app's helper classes. They cover DataItem as a keyed store with child rows,
 * JSON writing and AES sealing through LpEnCoding and AndroidCryptAES, RSA, and the BaseTActivity
 * Encrypt/Decrypt pair. They also cover URL and money formatting, input checks, phone formatting
 * and Pref-backed settings. Helpers that need an activity use a notisample1Activity built by
 * Robolectric as the BaseTActivity instance.
 */
package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.sydevel.android.item.DataItem;
import com.sydevel.android.util.AndroidCryptAES;
import com.sydevel.android.util.AndroidCryptRSA;
import com.sydevel.android.util.CallViewIdxResult;
import com.sydevel.android.util.DataCheck;
import com.sydevel.android.util.DataCoding;
import com.sydevel.android.util.LpEnCoding;
import com.sydevel.android.util.Pref;
import com.sydevel.android.util.STStrUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityLibraryTest {

    static final String KEY = "000102030405060708090a0b0c0d0e0f";

    @Test
    public void dataItemKeepsValuesChildrenAndJsonRows() throws Exception {
        DataItem item = new DataItem();
        item.setData("name", "Jin");
        // An int key with an int value reads back as the string "5".
        item.setData(7, 5);
        assertEquals("Jin", item.getData("name"));
        assertEquals("5", item.getData(7));
        // A missing key reads as an empty string, not null.
        assertEquals("", item.getData("missing"));
        assertTrue(item.isEmpty(8));

        item.setDataItemArrays(new JSONArray("[{\"str\":\"a\",\"flag\":\"y\"},{\"str\":\"b\",\"n\":{\"x\":1}},3,{\"str\":\"c\"}]"));
        assertEquals(2, item.size());
        assertTrue(item.getItem(0).isData("flag"));
        // A nested object is returned as its JSON text.
        assertEquals("{\"x\":1}", item.getItemData(1, "n"));

        item.setData("list", item.getItemList());
        // After devide, the parent answers isData for the rows' "str" values "a" and "b".
        item.devide("list");
        assertTrue(item.isData("a"));
        assertTrue(item.isData("b"));
        assertFalse(item.isData("c"));
        // getArray gives an empty list for an absent key but null for a key holding a String.
        assertTrue(item.getArray("none").isEmpty());
        assertNull(item.getArray("name"));
        item.setData("gate", (Object) null);
        // A null value stays stored, and toString prints it with the "<object >" marker.
        assertTrue(item.toString().contains("gate <object >:null"));
    }

    @Test
    public void removeEvenDropsOnlyThatViewsClick() {
        DataItem row = new DataItem();
        CallViewIdxResult title = (view, idx) -> { };
        row.setEven(R.id.title_view, title);
        row.setEven(R.id.message_view, (view, idx) -> { });
        // Removing the message view's callback leaves the title's callback as the same instance.
        row.removeEven(R.id.message_view);
        assertNull(row.getEven(R.id.message_view));
        assertEquals(title, row.getEven(R.id.title_view));
    }

    @Test
    public void lpEnCodingWritesJsonAndEncryptsItForAes() throws Exception {
        DataItem item = new DataItem();
        item.setData("user", "u1");
        item.setData("seats", new String[]{"1A", "1B"});
        item.setData("child", new DataItem());
        // Strings and String arrays are written into the JSON, while a child DataItem is left out.
        JSONObject json = new JSONObject(LpEnCoding.getJsonstrToDataItem(item));
        assertEquals("u1", json.getString("user"));
        assertEquals("1B", json.getJSONArray("seats").getString(1));
        assertFalse(json.has("child"));

        String sealed = LpEnCoding.getStringEncrypt(item, KEY);
        // Sealing is AES over the same JSON text with KEY, so decrypting gives back exactly that
        // text. Because of the fresh IV, ciphertexts are compared only by length, never by value.
        assertEquals(json.toString(), AndroidCryptAES.decrypt(sealed, KEY));
        assertNotEquals(sealed, LpEnCoding.getStringEncrypt(item, KEY)); // a fresh IV each time
        // getEncrypt puts the ciphertext in a DataItem under "ev".
        assertEquals(sealed.length(), LpEnCoding.getEncrypt(item, KEY).getData("ev").length());
        assertNull(AndroidCryptAES.encrypt("x", "0011")); // a 2-byte key
        assertNull(AndroidCryptAES.decrypt("AAAA", KEY)); // shorter than its IV
    }

    @Test
    public void rsaEncryptsWithItsPublicKeyAndBaseActivityRoundTrips() throws Exception {
        String sealed = AndroidCryptRSA.encrypt("passport M12345678");
        // The Base64 output decodes to 128 bytes.
        assertEquals(128, Base64.decode(sealed, Base64.DEFAULT).length);
        // A 200-character input yields null rather than an exception.
        assertNull(AndroidCryptRSA.encrypt(new String(new char[200]).replace('\0', 'x'))); // over 117 bytes

        BaseTActivity activity = Robolectric.buildActivity(notisample1Activity.class).setup().get();
        String encrypted = activity.Encrypt("secret 42");
        // Encrypt gives lowercase letters and digits only, which Decrypt turns back into the plain
        // text.
        assertTrue(encrypted.matches("[0-9a-z]+"));
        assertEquals("secret 42", activity.Decrypt(encrypted));
        activity.Encrypt("secret 43"); // a later call keeps the key
        BaseTActivity recreated = Robolectric.buildActivity(notisample1Activity.class).setup().get();
        assertEquals("secret 42", recreated.Decrypt(encrypted));
    }

    @Test
    public void codingFormattingAndChecks() {
        // UTF-8 URL encoding turns the space into "+". The EUC-KR form uses two bytes per
        // syllable, so two syllables give four escapes.
        assertEquals("%ED%95%9C+%EA%B8%80", DataCoding.getEncodeUtf8("한 글"));
        assertEquals("%C7%D1%B1%DB", DataCoding.getEncodeEucKr("한글"));
        assertEquals("한글", DataCoding.getDecodeEucKr("%C7%D1%B1%DB"));
        assertEquals("한 글", DataCoding.getDecodeUTF8("%ED%95%9C+%EA%B8%80"));
        // A null input decodes to an empty string.
        assertEquals("", DataCoding.getDecodeUTF8(null));
        assertEquals("1,234,567.00", DataCoding.getCommaWon("1234567"));
        // getCommaWon always shows two decimals and gives "0.00" for input that is not a number.
        assertEquals("0.00", DataCoding.getCommaWon("abc"));
        assertEquals("1,234,567", DataCoding.getWonAddDot("1234567"));
        assertEquals("12,345,678", DataCoding.getWonAddDot("12345678"));
        assertEquals("123,456", DataCoding.getWonAddDot("123456"));
        // getWonAddDot groups digits in threes from the right and leaves a value below 1000
        // unchanged.
        assertEquals("999", DataCoding.getWonAddDot("999"));
        assertTrue(DataCoding.randomString(12).matches("[0-9a-f]{12}"));

        assertTrue(DataCheck.isIdCheck("jin2026"));
        // Ids allow letters and digits only, so an underscore fails.
        assertFalse(DataCheck.isIdCheck("jin_2026"));
        assertTrue(DataCheck.isPwdCheck("abc1"));
        // A password must mix a letter and a digit, and two characters are too short even when
        // mixed.
        assertFalse(DataCheck.isPwdCheck("abcd"));
        assertFalse(DataCheck.isPwdCheck("a1"));
        assertTrue(DataCheck.isMailCheck("jin@example.com"));
        assertFalse(DataCheck.isMailCheck("jin@"));
        assertTrue(DataCheck.isLengthCheck("abc", 3, 5));
        assertFalse(DataCheck.isLengthCheck("abcdef", 3, 5));
        // Both length bounds are inclusive, and a null string fails.
        assertFalse(DataCheck.isLengthCheck((String) null, 0, 5));
        assertTrue(DataCheck.isEtry(""));
        assertFalse(DataCheck.isEtry(" "));

        assertEquals("02-1234-5678", STStrUtil.getPhoneNumber("0212345678"));
        // A number that already has hyphens is returned as it is. A "02" prefix keeps two digits,
        // while "010" and "031" keep three.
        assertEquals("02-123-4567", STStrUtil.getPhoneNumber("02-123-4567"));
        assertEquals("010-1234-5678", STStrUtil.getPhoneNumber("01012345678"));
        assertEquals("031-123-4567", STStrUtil.getPhoneNumber("0311234567"));
        assertTrue(STStrUtil.isEmpty("  "));
        assertTrue(STStrUtil.isConpare("b", new String[]{"a", "b"}));

        BaseTActivity activity = Robolectric.buildActivity(notisample1Activity.class).setup().get();
        assertEquals("1,234,567", activity.number_format("1234567"));
        // number_format returns "" when any character is not a digit.
        assertEquals("", activity.number_format("12a"));
        assertTrue(BaseTActivity.isEmpty(null));
        // BaseTActivity.isEmpty is true for null but false for a blank string.
        assertFalse(BaseTActivity.isEmpty(" "));
    }

    @Test
    public void prefKeepsTypedValuesAndSettingsHaveTheirDefaults() {
        BaseTActivity activity = Robolectric.buildActivity(notisample1Activity.class).setup().get();
        // Pref is a shared instance that stores each value type under its own key in the
        // activity's preferences.
        Pref pref = Pref.getInstance();
        pref.setPreference(activity, "s", "text");
        pref.setPreference(activity, "b", true);
        pref.setPreference(activity, "i", 7);
        pref.setPreference(activity, "l", 8L);
        pref.setPreference(activity, "f", 2.5f);
        assertEquals("text", pref.getStringValue(activity, "s"));
        assertTrue(pref.getBooleanValue(activity, "b"));
        assertEquals(7, pref.getIntValue(activity, "i"));
        assertEquals(8L, pref.getLongValue(activity, "l"));
        assertEquals(2.5f, pref.getFloatValue(activity, "f"), 0f);
        // A missing float reads as 1, while getIntValue takes the caller's default.
        assertEquals(1f, pref.getFloatValue(activity, "none"), 0f);
        assertEquals(3, pref.getIntValue(activity, "none", 3));
        pref.setUserPW(activity, "pw1");
        assertEquals("pw1", pref.getUserPW(activity));

        // On fresh preferences, auto-login checks and id saving default to true, get_auto_login to
        // false, the start page to 1 and the login type to an empty string.
        assertTrue(activity.autologin_check());
        assertTrue(activity.isAutoLogin());
        assertTrue(activity.get_id_save());
        assertFalse(activity.get_auto_login());
        assertEquals(1, activity.getStartPage());
        assertEquals("", activity.getLoginType());
        activity.setStartPage(4);
        activity.setLoginType("SNS");
        activity.setAutoLogin(false);
        assertEquals(4, activity.getStartPage());
        assertEquals("SNS", activity.getLoginType());
        assertFalse(activity.isAutoLogin());
    }
}
