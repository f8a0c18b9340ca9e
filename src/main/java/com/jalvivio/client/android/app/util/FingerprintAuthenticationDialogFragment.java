/*
 * Shows a fingerprint prompt and reports its outcome to a listener. Callers set the crypto object
 * and call setStage with a step string and a listener before the dialog resumes. onCreateView
 * builds a status line and a Cancel button. onResume starts FingerprintManager.authenticate with a
 * fresh CancellationSignal, and onPause cancels it, so listening restarts on each resume. A match
 * dismisses the dialog and passes on the result's crypto object, or the stored one if the result
 * has none, together with the step; Cancel dismisses and calls onCancel; a failed match or an
 * error only changes the status text.
 */
package com.jalvivio.client.android.app.util;

import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;

/**
 * The fingerprint prompt. While it shows, the fingerprint sensor listens with the screen's cipher;
 * a recognised finger closes it and tells the screen, with the step it was opened for (e.g.
 * "forLogin"); Cancel closes it and tells the screen too. A finger that is not recognised is
 * said so and the sensor keeps listening.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment {

    /** The screens that open the prompt. */
    public interface FingerPrintSuccess {
        void onFingerPrintSuccess(FingerprintManager.CryptoObject cryptoObject, String tag);

        /** The user closed the prompt without a fingerprint. */
        void onCancel(FingerprintManager.CryptoObject cryptoObject, String tag);
    }

    public enum Stage {
        FINGERPRINT
    }

    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * Defaults to FINGERPRINT, the enum's only value, so authentication runs even if setStage is
     * never called.
     */
    private Stage stage = Stage.FINGERPRINT;
    private String step;
    private FingerPrintSuccess listener;
    private CancellationSignal cancellationSignal;
    private TextView statusView;

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    /**
     * Without this call, step and listener stay null, and the callbacks then notify no one.
     */
    public void setStage(Stage stage, String step, FingerPrintSuccess listener) {
        this.stage = stage;
        this.step = step;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.fingerprint_sheet_title);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at a density of 2.0 this gives 32 px of padding on each side.
        int space = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(space, space, space, space);
        statusView = new TextView(getActivity());
        statusView.setText(R.string.fingerprint_sheet_enabled_text);
        statusView.setGravity(Gravity.CENTER);
        Button cancel = new Button(getActivity());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel(cryptoObject, step);
                }
            }
        });
        layout.addView(statusView);
        layout.addView(cancel);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        FingerprintManager manager = getActivity().getSystemService(FingerprintManager.class);
        // Without a fingerprint service nothing listens, and the prompt stays until Cancel.
        if (stage != Stage.FINGERPRINT || manager == null) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        try {
            manager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // Unlike dismiss, this does not throw if the activity's state was already
                    // saved when the callback arrives.
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onFingerPrintSuccess(result.getCryptoObject() != null ? result.getCryptoObject() : cryptoObject, step);
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    statusView.setText(R.string.fingerprint_not_recognized_text);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // The cancel in onPause produces FINGERPRINT_ERROR_CANCELED, so that error is
                    // not shown; other errors display the system's message.
                    if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        statusView.setText(errString);
                    }
                }
            }, null);
        } catch (SecurityException e) {
            // authenticate throws SecurityException when the fingerprint permission is missing;
            // this is shown as not recognised.
            statusView.setText(R.string.fingerprint_not_recognized_text);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared so a second pause does nothing; onResume creates a new signal because a
            // cancelled one cannot be reused.
            cancellationSignal = null;
        }
    }
}
