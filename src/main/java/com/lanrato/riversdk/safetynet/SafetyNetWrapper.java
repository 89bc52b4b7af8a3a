/*
 * Requests a SafetyNet attestation for an activity and passes the JWS result or an error to a
 * caller-supplied callback, and it also checks whether Google Play services is available. attest2
 * builds a nonce from 24 random bytes followed by a prefix and a timestamp, then sends it with the
 * API key to the SafetyNet client. Task failures map to AttestCallback.onFailure: an ApiException
 * gives its status code, and any other exception gives UNKNOWN_ERROR_CODE. Both listeners are
 * registered against the activity, so the Tasks API removes them once that activity stops.
 */
package com.lanrato.riversdk.safetynet;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * google 版本风控的工具类
 */
public class SafetyNetWrapper {
    public static final String LOG_TAG = "SafetyNetWrapper";

    public static final String NONCE_PREFIX = "RiverSDK Nonce";

    /**
     * Reported through onFailure when the failure is not an ApiException.
     */
    public static final int UNKNOWN_ERROR_CODE = -1;

    /**
     * Caller-supplied receiver that gets either the JWS string or a status code with its message.
     */
    public interface AttestCallback {
        void onSuccess(String result);
        void onFailure(int errorCode, String message);
    }

    public static void attest2(final Activity activity, final String apiKey, final AttestCallback callback) {

        // An empty apiKey or a null callback throws at once instead of being reported through
        // onFailure.
        if (StringVerifyUtil.isEmpty(apiKey) || callback == null) {
            throw new IllegalArgumentException("apiKey or callback is null!");
        }

        // For example, the 14-character prefix plus a 13-digit millisecond time gives a 27-byte
        // source, so the nonce is 24 + 27 = 51 bytes.
        final byte[] nonce = buildNonce(NONCE_PREFIX + System.currentTimeMillis());

        // The client gets the application context while the listeners are scoped to the activity,
        // so results stop being delivered after the activity stops.
        SafetyNet.getClient(activity.getApplicationContext()).attest(nonce, apiKey)
                .addOnSuccessListener(activity, new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                    @Override
                    public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
                        // The JWS string is forwarded unparsed, so the receiver of onSuccess is
                        // left to verify it.
                        String jwsResult = attestationResponse.getJwsResult();
                        callback.onSuccess(jwsResult);
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            int errorCode = apiException.getStatusCode();
                            String errorMsg = apiException.getStatusMessage();

                            // Logs the readable status name next to the numeric code, then reports
                            // the numeric code to the caller.
                            LogHelper.d(LOG_TAG, "Error: " + CommonStatusCodes.getStatusCodeString(errorCode) + ": " + errorMsg);
                            callback.onFailure(errorCode, errorMsg);

                        } else {
                            // A different, unknown type of error occurred.
                            Log.d(LOG_TAG, "ERROR! " + e.getMessage());
                            // The message passed here may be null, since Throwable.getMessage can
                            // return null.
                            callback.onFailure(UNKNOWN_ERROR_CODE, e.getMessage());

                        }
                    }
                });
    }

    private static byte[] buildNonce(String source) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The 24 random bytes go first, so every nonce starts with unpredictable data before the
        // readable text.
        byte[] nonce = new byte[24];
        new SecureRandom().nextBytes(nonce);

        try {
            bytes.write(nonce);
            // getBytes uses the platform default charset, but the source is ASCII here, so each
            // character becomes one byte.
            bytes.write(source.getBytes());
        } catch (IOException e) {
            // The catch is needed because write(byte[]) is inherited from OutputStream, which
            // declares IOException, even though the in-memory stream does not raise it.
            return null;
        }
        return bytes.toByteArray();
    }

    public static boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Any status other than SUCCESS returns false, for example when services are missing or
        // out of date.
        return ConnectionResult.SUCCESS
                == apiAvailability.isGooglePlayServicesAvailable(context.getApplicationContext());
    }

}
