/*
 * Exercises the signing, verification, certificate, time-stamp and encryption wrappers end to end,
 * treating a returned status of 0 as success. Each test chains calls on one object, reading
 * results through getters after the call that produced them. The server tests expect a service at
 * localhost port 8000.
 */
package cn.com.lanmetia.calibx;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class CalibTest {
	/**
	 * JUnit 4 builds a new test instance per method, so these objects never carry state between
	 * tests.
	 */
	CASign s = new CASign();
	CAVerify v = new CAVerify();
	CACrypt c = new CACrypt();

	static void ok(int status) {
		assertEquals(0, status);
	}

	@Test
	public void decToHex() {
		assertEquals("FF", s.decToHex(" 255 "));
	}

	@Test
	public void certificates() {
		CACertificate t = new CACertificate();
		ok(t.gtEnumAllCerts());
		assertEquals("alice;bob", t.gtCertsCN());
		ok(t.startSession());
		ok(t.gtGetCertInfoByOid("2.5.4.3"));
		assertEquals("alice", t.getCertInfo());
		assertNotEquals(0, t.gtGetCertInfo(6));
	}

	@Test
	public void pkcs1() {
		ok(s.gtPKCS1("hello", 2));
		// Verification reuses the signature and certificate left by the preceding sign call; a
		// one-letter change must fail.
		ok(v.gtVerifySignatrue("hello", s.gtB64Signature(), s.gtB64Certificate(), 2));
		assertNotEquals(0, v.gtVerifySignatrue("hellO", s.gtB64Signature(), s.gtB64Certificate(), 2));
	}

	@Test
	public void pkcs7() {
		ok(s.gtPKCS7Silent("hello", "1234", "bob"));
		ok(v.gtVerifyPKCS7(s.gtB64Signature()));
		assertNotEquals(0, s.gtPKCS7Silent("hello", "4321", "bob"));
		assertNotEquals("", s.gtShowErrMsg());
	}

	@Test
	public void signingServer() {
		// An empty host with port 0 must make server signing fail.
		s.gtSetServer("", 0);
		assertNotEquals(0, s.gtPCSP7("hello", "1234"));
		s.gtSetServer("localhost", 8000);
		ok(s.gtPCSP7("hello", "1234"));
		ok(v.gtVerifyPKCS7(s.gtB64Signature()));
	}

	@Test
	public void timeStamps() throws Exception {
		// Splitting on "-----" puts the second PEM block's body at index 6; stripping whitespace
		// leaves plain Base64.
		String tsa = Files.readString(Path.of("stubs/tsa.pem")).split("-----")[6].replaceAll("\\s", "");
		v.gtSetServer("localhost", 8000);
		ok(v.gtCreateTimeStamp("hello", 2));
		ok(v.gtVerifyTimeStamp("hello", 2, tsa));
		assertNotEquals(0, v.gtVerifyTimeStamp("hellO", 2, tsa));
	}

	@Test
	public void encryption() {
		assertEquals("hi\n", c.gtDecryptData(c.gtEncryptData("hi\n")));
		ok(c.gtCipher("hi", "pw", 1));
		ok(c.gtDecipher(c.getB64Encrypted(), "pw", 1));
		assertEquals("hi", c.getStrData());
		ok(c.gtPCSEncrypt("ho", "1234", "bob", 1));
		ok(c.gtPCSDecrypt(c.getB64Encrypted(), "1234", "bob", 1));
		assertEquals("ho", c.getStrData());
	}

	@Test
	public void filesWithSessionKey() throws Exception {
		// The zero and -1 bytes check that binary content survives the round trip.
		byte[] data = {0, 1, 10, -1};
		Files.write(Path.of("target/f"), data);
		// A session key is created before file encryption is switched to use it.
		ok(c.gtEncryptSessionKey());
		c.setEncryptFileWithSK(1);
		ok(c.gtEncryptFile("target/f", "target/e"));
		ok(c.gtDecryptFile("target/e", "target/d"));
		assertArrayEquals(data, Files.readAllBytes(Path.of("target/d")));
	}
}
