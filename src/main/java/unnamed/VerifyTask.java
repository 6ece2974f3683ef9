/*
 * Builds the verify URL from the package name and the signature fingerprint and starts a
 * VerifyRequestTask with it. It then reposts itself on the verifier's handler to run again in 300
 * s. The repost happens even if building or starting the request throws.
 */
package unnamed;

final class VerifyTask implements Runnable{
	private AppSignatureVerifier verifier;
	
	VerifyTask(AppSignatureVerifier verifier){
		this.verifier=verifier;
	}
	@Override
	public final void run() {		
		//开始远程获取验证信息
		try {
			String verifyStr="https://www.license-server.example:8443/Verify/VerifyServlet?RequestGoal=Verify&packagename=" + verifier.context.getPackageName() + "&signature=" + verifier.getSignature();			
			VerifyRequestTask verifyTask=new VerifyRequestTask(verifier,(byte)0);			
			verifyTask.execute(new String[]{verifyStr});
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		
		//设定下次验证时间
		verifier.handler.postDelayed(verifier.verifyTask,300*1000);
		
	}
}
