/*
 * Keeps the latest GSM signal both as an ASU value and in dBm.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * @function 从SignalStrength中提取GSM信号强度
 */
public final class SignalStrengthListener extends PhoneStateListener {
	private int gsmStrength = 0;
	private int dbm = 0;

	@Override
	public final void onSignalStrengthsChanged(SignalStrength strength) {
		super.onSignalStrengthsChanged(strength);
		gsmStrength = strength.getGsmSignalStrength();
		// dBm is -113 plus two per ASU unit, so 10 gives -93; a reading of 0 is stored as -65.
		dbm = -113 + gsmStrength * 2;
		if (dbm == -113)
			dbm = -65;
	}
}
