// Stand-in for the MRZ reader's camera screen: this device has no camera, so it reads nothing and
// closes without a result. The host plays a scan by returning the result itself.
package com.mercuriete.mrz.reader;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
