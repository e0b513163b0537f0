/*
 * Drives the fingerprint icon and message text during one authentication request and reports the
 * outcome through a Callback. startListening starts authentication with this object as the
 * listener, and the four overridden methods then receive the results. Help and failed attempts
 * show a warning that reverts to the hint after a timeout. Success and errors are passed to the
 * Callback after a short delay so the user can see the message first. stopListening cancels the
 * request and sets a flag so that the error caused by its own cancellation is not reported.
 */
package com.sydevel.android.finger;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.android.R;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    /**
     * Serves as both how long a warning stays before the hint returns and the delay before
     * Callback.onError runs.
     */
    private static final long ERROR_TIMEOUT_MILLIS = 1600;
    /**
     * Keeps the success icon and text visible for this long before Callback.onAuthenticated runs.
     */
    private static final long SUCCESS_DELAY_MILLIS = 1300;

    private final FingerprintManager mFingerprintManager;
    private final ImageView mIcon;
    private final TextView mErrorTextView;
    private final Callback mCallback;
    /**
     * Non-null only between a successful startListening and stopListening. A new one is made for
     * each start because a cancelled signal stays cancelled.
     */
    private CancellationSignal mCancellationSignal;

    /**
     * True while the current request was ended by stopListening, so onAuthenticationError ignores
     * the error the cancellation produces.
     */
    private boolean mSelfCancelled;

    FingerprintUiHelper(FingerprintManager fingerprintManager,
                        ImageView icon, TextView errorTextView, Callback callback) {
        mFingerprintManager = fingerprintManager;
        mIcon = icon;
        mErrorTextView = errorTextView;
        mCallback = callback;
    }

    /**
     * Determine if the fingerprint authentication can be started
     * 지문인식 가능 여부를 확인
     * @return true if fingerprint authentication is possible, i.e. there is a sensor present and
     * it is already set up to accept fingerprints, false otherwise
     */
    public boolean isFingerprintAuthAvailable() {
        return mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * 지문 인식 시작
     * @param cryptoObject
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Without a sensor or an enrolled fingerprint nothing starts and no signal is created, so
        // a later stopListening does nothing.
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        mCancellationSignal = new CancellationSignal();
        // Cleared so that errors from this new request are shown again.
        mSelfCancelled = false;
        mFingerprintManager
                .authenticate(cryptoObject, mCancellationSignal, 0 /* flags */, this, null);
        mIcon.setImageResource(R.drawable.ic_fp_40px);
    }

    /**
     * 지문 인식 종료
     */
    public void stopListening() {
        if (mCancellationSignal != null) {
            // Set before cancel(), because the cancellation is delivered back as an authentication
            // error that must be ignored.
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    /**
     * 지문 인식 상태 값
     * @param errMsgId id
     * @param errString 상태
     */
    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        // Errors from any other cause show the message, then call onError once
        // ERROR_TIMEOUT_MILLIS has passed.
        if (!mSelfCancelled) {
            showError(errString);
            mIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onError();
                }
            }, ERROR_TIMEOUT_MILLIS);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help messages use the same warning display and never reach the Callback.
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        // A fingerprint that does not match shows a fixed warning string, and the request stays
        // active.
        showError(mIcon.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Drops any pending reset from an earlier warning, which would otherwise overwrite the
        // success text with the hint.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mIcon.setImageResource(R.drawable.ic_fingerprint_success);

        mErrorTextView.setTextColor(
                mErrorTextView.getResources().getColor(R.color.success_color, null));
        mErrorTextView.setText(
                mErrorTextView.getResources().getString(R.string.fingerprint_success));
        mIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCallback.onAuthenticated();
            }
        }, SUCCESS_DELAY_MILLIS);
    }

    /**
     * Removing the pending reset before posting it again restarts the countdown. For example, with
     * errors at 0 ms and 1000 ms the hint returns at 2600 ms, not at 1600 ms.
     */
    private void showError(CharSequence error) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_error);
        mErrorTextView.setText(error);
        mErrorTextView.setTextColor(
                mErrorTextView.getResources().getColor(R.color.warning_color, null));
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

    /**
     * 콜백
     */
    public interface Callback {

        void onAuthenticated();

        void onError();
    }

    /**
     * 에러 메시지를 안내 문구로 초기화
     */
    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            // Restores the idle look set by startListening: hint colour, hint text and the default
            // icon.
            mErrorTextView.setTextColor(
                    mErrorTextView.getResources().getColor(R.color.hint_color, null));
            mErrorTextView.setText(
                    mErrorTextView.getResources().getString(R.string.fingerprint_hint));
            mIcon.setImageResource(R.drawable.ic_fp_40px);
        }
    };
}
