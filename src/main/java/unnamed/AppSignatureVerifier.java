/*
 * Holds the state that the signature check shares: the app context, a handler, and a
 * self-rescheduling verifyTask. It also supplies two helpers to the request code. getSignature
 * turns the app's signing certificate into an uppercase MD5 hex fingerprint, which is sent to the
 * server. createSslContext builds a TLS context that trusts only the embedded certificate, and
 * VerifyRequestTask applies it to HTTPS requests. When verifyTask runs, it reads the fingerprint,
 * starts a VerifyRequestTask, and posts itself again on handler.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 应用签名验证.
 * <p>
 * 服务端返回JSON数据，若根节点的<code>errcode</code>不为<code>0</code>，则表示应用包名与签名未授权.
 */
public final class AppSignatureVerifier {
	/**
	 * Used for the package manager lookup and the package name, and by VerifyRequestTask as the
	 * Toast context.
	 */
	Context context;
	/**
	 * 用于定时执行验证的Handler.
	 */
	Handler handler = new VerifyHandler(this);
	
	/**
	 * Each run posts itself again on handler after 300 s, so running it once starts periodic
	 * checks.
	 */
	Runnable verifyTask=new VerifyTask(this);

	/**
	 * 证书文件PEM格式.
	 */
	private String certificatePem = "-----BEGIN CERTIFICATE-----\n"
			+ "MIIDZzCCAk+gAwIBAgIELsoN0DANBgkqhkiG9w0BAQsFADBkMQswCQYDVQQGEwJj\n"
			+ "bjEOMAwGA1UECBMFaHViZWkxDjAMBgNVBAcTBXd1aGFuMQ0wCwYDVQQKEwR6YmN4\n"
			+ "MQ0wCwYDVQQLEwR6YmN4MRcwFQYDVQQDEw53d3cud2h6YmN4LmNvbTAeFw0xNjEy\n"
			+ "MDkwMjAzMjlaFw0yNjEyMDcwMjAzMjlaMGQxCzAJBgNVBAYTAmNuMQ4wDAYDVQQI\n"
			+ "EwVodWJlaTEOMAwGA1UEBxMFd3VoYW4xDTALBgNVBAoTBHpiY3gxDTALBgNVBAsT\n"
			+ "BHpiY3gxFzAVBgNVBAMTDnd3dy53aHpiY3guY29tMIIBIjANBgkqhkiG9w0BAQEF\n"
			+ "AAOCAQ8AMIIBCgKCAQEArKUBfMKGYNPpeEZOjdPjER7tXQrHgDTUMNuIWfpg9cbg\n"
			+ "OjvH6l7Y1PfsARZqbh3u4dMg8hpLlJio1z+3/0DX3M6JBv8Gm5Pv3JyPnpMgOmm8\n"
			+ "M14xgHxNSGLMoMk1lLc1AuWVkNIzfudOe8vTEff3UKRwmePxxGZgn2IrVLGt2yfd\n"
			+ "PCj07j7yV3wZiA8kNKLwpN+JNA+y22v5mFx3zTBGXdC7fWD6c0RRK08o6lvevfB3\n"
			+ "MuQiJ2p8CVlkBQvBCuQESVZqK8I5WjWIKw9wyxJaNjd1WXSBsPYh6GgMNl5Dg+SW\n"
			+ "64R1H/kcFnPJj5cYM78nF9dq51GFmUkveRfV0x7xvQIDAQABoyEwHzAdBgNVHQ4E\n"
			+ "FgQULsVh1NpWxte6P20NBLsIMHL1Cc0wDQYJKoZIhvcNAQELBQADggEBAExUdpnj\n"
			+ "7VO7LwCsnsm71/YMIYLAIPp/tQNQfX0bY3/B7wrcaV8JU0KP/j36KiJrb2r6MmOM\n"
			+ "9BaXM+br2LEBUDuaBsWN+Oj0Q6kq9QdstfPsCvJ7KzpcPrNCPpf1X9AZzaEHpHcf\n"
			+ "NR0lsmBByG8/pBXs3gJlxJRBtX+RfCtdF9IIgoAsrY2WUQBAIGXXBm+fmgfc3XGU\n"
			+ "y0R9/IeXpO1IGjaarM+FuK+3QNGjVdEul6ZL0D9rwjUKdQ1CpkqhuJbxIRg/ZKpj\n"
			+ "j4zgQxJ/uWXFFudf138uOIkM+g1Yx5j4jBfHelFd5S8iMPUxtZS+fq+RAaPD6BYU\n"
			+ "lt8uc93RH0XoJhE=\n" + "-----END CERTIFICATE-----";

	public AppSignatureVerifier(Context context) {
		this.context = context;

	}

	/**
	 * Takes only the first signing certificate from the package info and hashes its encoded bytes,
	 * which gives 32 uppercase hex characters. If the package name can't be found, it returns an
	 * empty string.
	 */
	String getSignature() {
		try {
			String s = md5Hex(context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES).signatures[0]
					.toByteArray()).toUpperCase();
			return s;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Masks each digest byte with 0xFF so that negative bytes don't sign-extend, then pads it to
	 * two lowercase hex digits. For example, byte -1 becomes 0xFF, giving "ff", and byte 10 gives
	 * "a", padded to "0a". If MD5 is unavailable, it returns an empty string.
	 */
	private static String md5Hex(byte[] bytes) {
		StringBuffer str = new StringBuffer();
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(bytes);
			byte[] result = md.digest();
			for (int i = 0; i < result.length; i++) {
				if (Integer.toHexString(0xFF & result[i]).length() == 1) {
					str.append("0").append(
							Integer.toHexString(0xFF & result[i]));
				} else {
					str.append(Integer.toHexString(0xFF & result[i]));
				}
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return str.toString();
	}

	/**
	 * Parses the PEM text as an X.509 certificate and stores it as the only entry of an empty
	 * in-memory keystore. The trust managers built from that keystore therefore accept only server
	 * chains anchored at this certificate. Key managers are passed as null, so no client
	 * certificate is presented. Any failure returns null, and the caller then keeps the
	 * connection's default socket factory.
	 */
	SSLContext createSslContext() {
		SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
			InputStream cert = new ByteArrayInputStream(certificatePem.getBytes("UTF-8"));
			Certificate certificate = null;
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			certificate = cf.generateCertificate(cert);

			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// A keystore must be loaded before entries can be set; loading null creates it empty.
			keyStore.load(null);
			keyStore.setCertificateEntry("trust", certificate);

			KeyManagerFactory kmf = KeyManagerFactory
					.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, null);

			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);

			sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return sslContext;
	}
}
