/*
 * A Handler built by the verifier; its constructor keeps nothing, and messages get only the
 * default Handler handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class VerifyHandler extends Handler {
	VerifyHandler(AppSignatureVerifier appSignatureVerifier){
		
	}
	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
	}
}
