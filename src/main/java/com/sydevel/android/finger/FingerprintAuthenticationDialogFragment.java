/*
 * Shows a dialog that waits for a fingerprint and, on sensor error, switches to a password field;
 * the result goes to the hosting activity, which must be a WebViewActivityStart, through
 * onPurchased. Callers set the crypto object and stage before showing it. onCreateView finds the
 * views, builds the FingerprintUiHelper and applies the stage. onResume starts the sensor only in
 * the fingerprint stage, and onPause always stops it. The helper's callbacks either finish the
 * dialog (onAuthenticated) or switch it to the password stage (onError).
 */
package com.sydevel.android.finger;

import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.android.R;
import com.sydevel.android.WebViewActivityStart;

/**
 * 지문 인증 다이얼로그: FINGERPRINT 단계는 FingerprintUiHelper 로 지문을 기다리고,
 * PASSWORD 단계(또는 지문 오류 후)는 비밀번호 입력으로 대신한다.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements FingerprintUiHelper.Callback {

    public enum Stage {
        FINGERPRINT,
        PASSWORD
    }

    private FingerprintManager.CryptoObject mCryptoObject;
    /**
     * Defaults to FINGERPRINT, so a caller that never calls setStage gets the fingerprint prompt.
     */
    private Stage mStage = Stage.FINGERPRINT;
    private FingerprintUiHelper mFingerprintUiHelper;
    private EditText mPassword;
    private Button mSecondDialogButton;

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        mCryptoObject = cryptoObject;
    }

    public void setStage(Stage stage) {
        mStage = stage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.fingerprint_title);
        View v = inflater.inflate(R.layout.fingerprint_dialog, container, false);
        mPassword = (EditText) v.findViewById(R.id.password);
        mSecondDialogButton = (Button) v.findViewById(R.id.second_dialog_button);
        v.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // With an empty field a click does nothing and the dialog stays open. Any non-empty text
        // reports a non-fingerprint result with no crypto object; the typed text itself is not
        // passed on.
        mSecondDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPassword.getText().length() > 0) {
                    ((WebViewActivityStart) getActivity()).onPurchased(false, null);
                    dismiss();
                }
            }
        });
        mFingerprintUiHelper = new FingerprintUiHelper(
                getActivity().getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status), this);
        // updateStage needs mPassword and mSecondDialogButton, so it must run after they are
        // found. A later setStage alone does not refresh the views.
        updateStage();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In the PASSWORD stage the sensor is not listened to, so resuming after a fingerprint
        // error does not start it again.
        if (mStage == Stage.FINGERPRINT) {
            mFingerprintUiHelper.startListening(mCryptoObject);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on every pause releases the sensor whenever the dialog is hidden. The next
        // onResume starts it again if the stage is still FINGERPRINT.
        mFingerprintUiHelper.stopListening();
    }

    private void updateStage() {
        boolean password = mStage == Stage.PASSWORD;
        mPassword.setVisibility(password ? View.VISIBLE : View.GONE);
        mSecondDialogButton.setVisibility(password ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAuthenticated() {
        ((WebViewActivityStart) getActivity()).onPurchased(true, mCryptoObject);
        dismiss();
    }

    // 지문 오류: 리스닝을 멈추고 비밀번호 단계로 넘어간다
    @Override
    public void onError() {
        mFingerprintUiHelper.stopListening();
        // The stage is set before updateStage and before any later onResume, which is what keeps
        // the sensor off from then on.
        mStage = Stage.PASSWORD;
        updateStage();
    }
}
