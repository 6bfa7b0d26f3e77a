import cn.com.lanmetia.calibx.CASign;

/** Sign TEXT PIN LABEL: TEXT signed as PKCS#7 by the container LABEL. */
public class Sign {
	public static void main(String[] args) {
		CASign s = new CASign();
		System.out.println(s.gtPKCS7Silent(args[0], args[1], args[2]) == 0 ? s.gtB64Signature() : s.gtShowErrMsg());
	}
}
