/*
 * Kills the app's own process when run; the constructor keeps nothing.
 */
package unnamed;

final class AppExitFallbackTask implements Runnable {

	AppExitFallbackTask(VerifyRequestTask task) {
	}

	@Override
	public final void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
