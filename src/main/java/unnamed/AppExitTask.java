/*
 * Kills the app's own process when run; the constructor keeps nothing.
 */
package unnamed;

final class AppExitTask implements Runnable {
	

	AppExitTask(VerifyRequestTask task) {}	
	
	@Override
	public final void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
