/*
 * Declares native encryption and decryption calls bound to the JNICalib library, which the
 * inherited CAGeneral constructor loads. Setters hand a certificate, session key, file name,
 * fingerprint and flag to native code, and getters read text back. The class holds no Java fields,
 * so any state linking these calls lives natively.
 */
package cn.com.lanmetia.calibx;

public class CACrypt extends CAGeneral {
    public native void setDebug(int isDebug);

    public native String gtShowErrMsg();

    public native String gtGetVersion();

    public native int startSession();

    public native void endSession();

    public native void setBase64Certificate(String b64Cert);

    public native String getB64SessionKey();

    public native void setB64SessionKey(String b64KeyValue);

    public native String getB64Encrypted();

    public native String getStrData();

    public native void setFileName(String fileName);

    /**
     * The flag is an int rather than a boolean.
     */
    public native void setEncryptFileWithSK(int bEncrypWithSessionKey);

    public native void setFingerPrint(String strFingerPrint);

    public native String gtEncryptData(String strIn);

    public native int gtEncryptFile(String strInFileName, String strOutFileName);

    public native String gtDecryptData(String strIn);

    public native int gtDecryptFile(String strInFileName, String strOutFileName);

    public native int gtEncryptSessionKey();

    public native int gtDecryptSessionKey();

    /**
     * Returns only an int, unlike gtEncryptData, which returns a String.
     */
    public native int gtEncryptStr(String strIn);

    public native int gtDecryptStr(String strIn);
    public native int gtCipher(String inputUtf8,String password,int Sm4Sm1Sm2);
    public native int gtDecipher(String inputUtf8,String password, int Sm4Sm1Sm2);
    public native int gtPCSEncrypt(String inputUtf8, String pin,String szLabel,int Sm4Sm1Sm2);
    public native int gtPCSDecrypt(String inputUtf8, String pin,String szLabel,int Sm4Sm1Sm2);
}
