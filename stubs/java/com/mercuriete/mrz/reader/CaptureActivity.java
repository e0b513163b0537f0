// Stand-in for the MRZ reader's camera screen: this device has no camera, so it reads nothing and
// closes without a result. The host plays a scan by returning RESULT_OK itself, with the passport's two MRZ
// lines (joined by "\n") in the extra named MRZ_RESULT, as the camera screen hands on its reading.
package com.mercuriete.mrz.reader;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    public static final String MRZ_RESULT = "MRZ_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
