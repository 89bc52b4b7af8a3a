/*
 * Keeps the latest GSM signal strength in a static field for polling; it updates only after this
 * listener is registered for signal-strength events.
 */
package com.jalderio.amld.util;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class GsmSignalStrListener extends PhoneStateListener {
	public static int CurSignalStr = 0;
	public GsmSignalStrListener() {
		super();
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		CurSignalStr = signalStrength.getGsmSignalStrength();
	}
}
