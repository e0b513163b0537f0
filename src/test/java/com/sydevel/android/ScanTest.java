/*
 * Robolectric tests of the site screen's scanners. The page calls doOCRRead or doNQRRead on the
 * bridge, the screen starts a capture activity for a result, and the parsed result goes back to
 * the page as a doOCRSetting or doQRSetting script. The class extends SiteScreen, so each test
 * calls open first to fill site, page and bridge. mrz joins a name line to a second line built
 * from a fixed passport number and the given birth date. readPassport checks the capture request
 * and returns it for receiveResult.
 */
package com.sydevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.mercuriete.mrz.reader.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class ScanTest extends SiteScreen {

    /**
     * The expected result joins the two given names into the single first name JINWOO, with PARK
     * as the last name.
     */
    static final String MRZ_NAME = "P<KORPARK<<JIN<WOO<<<<<<<<<<<<<<<<<<<<<<<<<<";

    /**
     * birth must be six digits in YYMMDD form. The rest of the second line fixes the passport
     * number, nationality, sex and expiry, which the first test expects back as M12345678, KOR, M
     * and an eight-digit date.
     */
    static String mrz(String nameLine, String birth) {
        return nameLine + "\n" + "M123456784KOR" + birth + "3M3001019<<<<<<<<<<<<<<02";
    }

    /**
     * Each call must start exactly one capture activity with request code 900. The returned
     * request is the one receiveResult answers.
     */
    ShadowActivity.IntentForResult readPassport() throws Exception {
        bridge.doOCRRead("");
        ShadowActivity.IntentForResult capture = shadowOf(site).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertEquals(900, capture.requestCode);
        return capture;
    }

    @Test
    public void passportScanFillsTheFormInThePage() throws Exception {
        open(null);
        ShadowActivity.IntentForResult capture = readPassport();
        // The test expects birth 850101 to come back as 19850101.
        // singleGivenNameAndBirthYearThisCentury expects last year's two digits to get a 20 prefix
        // instead.
        shadowOf(site).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra(CaptureActivity.MRZ_RESULT, mrz(MRZ_NAME, "850101")));
        Host.idle();
        assertEquals("doOCRSetting({\"firstName\":\"JINWOO\",\"lastName\":\"PARK\",\"sex\":\"M\",\"dateOfBirth\":\"19850101\","
                + "\"region\":\"KOR\",\"passportNumber\":\"M12345678\",\"expirationDate\":\"20300101\",\"issuingContry\":\"KOR\"})",
                lastScript());

        capture = readPassport();
        // A second reading with a different country and sex F is checked field by field, so
        // nothing from the previous scan may carry over.
        shadowOf(site).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.MRZ_RESULT,
                "P<USASMITH<<ANNA<<<<<<<<<<<<<<<<<<<<<<<<<<<<\n" + "X987654321USA920315" + "7F2805207<<<<<<<<<<<<<<04"));
        Host.idle();
        assertEquals("doOCRSetting({\"firstName\":\"ANNA\",\"lastName\":\"SMITH\",\"sex\":\"F\",\"dateOfBirth\":\"19920315\","
                + "\"region\":\"USA\",\"passportNumber\":\"X98765432\",\"expirationDate\":\"20280520\",\"issuingContry\":\"USA\"})",
                lastScript());

        capture = readPassport();
        // A cancelled scan sends no script, so the page still holds only the two doOCRSetting
        // calls.
        shadowOf(site).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertEquals(2, page.scripts().size());
    }

    @Test
    public void singleGivenNameAndBirthYearThisCentury() throws Exception {
        open(null);
        // The birth date is last year's two-digit year followed by 0101. The year is read at run
        // time, so the case always lies in this century, and the expected dateOfBirth is 20
        // followed by it.
        String birth = String.format("%02d0101", (Calendar.getInstance().get(Calendar.YEAR) - 1) % 100);
        // PassPort_Result is called directly, skipping the capture request. The name line has a
        // single given name, MIN.
        site.PassPort_Result(mrz("P<KORLEE<<MIN<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<", birth));
        Host.idle();
        assertTrue(lastScript().contains("\"firstName\":\"MIN\",\"lastName\":\"LEE\""));
        assertTrue(lastScript().contains("\"dateOfBirth\":\"20" + birth + "\""));
    }

    @Test
    public void withoutCameraPermissionBothScannersAskFirst() throws Exception {
        open(null);
        // With CAMERA denied, the QR read asks for permission with request code 113 and the
        // passport read asks with 114.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        bridge.doNQRRead();
        Host.idle();
        assertEquals(113, shadowOf(site).getLastRequestedPermission().requestCode);
        bridge.doOCRRead("");
        assertEquals(114, shadowOf(site).getLastRequestedPermission().requestCode);
        // Granting request 114 is expected to start the passport capture. Any other result
        // requests started before it are skipped until the one with code 900.
        site.onRequestPermissionsResult(114, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        while (shadowOf(site).peekNextStartedActivityForResult() != null
                && shadowOf(site).peekNextStartedActivityForResult().requestCode != 900) {
            shadowOf(site).getNextStartedActivityForResult();
        }
        assertEquals(900, shadowOf(site).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void qrScanUsesTheScannerAppOrOffersToInstallIt() throws Exception {
        open(null);
        bridge.doNQRRead();
        Host.idle();
        // With no app answering the scan intent, the screen offers to install one in a dialog.
        assertEquals("Install Barcode Scanner?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Registering an activity with a SCAN filter in the default category makes the scan intent
        // resolvable, so the next read starts it for a result.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        shadowOf(site.getPackageManager()).addActivityIfNotPresent(scanner);
        IntentFilter scan = new IntentFilter("com.google.zxing.client.android.SCAN");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(site.getPackageManager()).addIntentFilterForActivity(scanner, scan);
        bridge.doNQRRead();
        Host.idle();
        ShadowActivity.IntentForResult request = shadowOf(site).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", request.intent.getAction());
        shadowOf(site).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "AIRLINE-BOARDING-PASS::QR0042::END"));
        Host.idle();
        assertEquals("doQRSetting({\"qrcode\":\"QR0042\"})", lastScript());
        bridge.doNQRRead();
        Host.idle();
        // This result has no separators, unlike the first one.
        shadowOf(site).receiveResult(shadowOf(site).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "QR0043"));
        Host.idle();
        assertEquals(1, page.scripts().stream().filter(script -> script.startsWith("doQRSetting")).count()); // too short: not sent
    }
}
