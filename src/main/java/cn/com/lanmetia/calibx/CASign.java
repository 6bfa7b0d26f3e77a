/*
 * Declares native signing calls bound to the JNICalib library, which the inherited CAGeneral
 * constructor loads. The class holds no Java fields. Signing methods return only an int, and the
 * signature, certificate and input are read back as Base64 strings through separate getters, so
 * the results live in native code between calls.
 */
package cn.com.lanmetia.calibx;

public class CASign extends CAGeneral{
    public native void setDebug(int isDebug);

    public native String gtShowErrMsg();

    public native String gtGetVersion();

    public native int startSession();

    public native void endSession();

    public native int gtPKCS1Silent(String inputUtf8, int hashAlg, String pin,
                                     String label);

    public native int gtPKCS7Silent(String inputUtf8, String pin, String label);

    public native String gtB64Signature();

    public native String gtB64Certificate();

    public native void setB64Certificate(String b64Cert);

    public native int gtPKCS1(String inputUtf8, int hashAlg);

    public native String gtB64Input();

    public native int gtPKCS7(String inputUtf8);
    public native int gtGetPCSCert();
    public native void gtSetServer(String szIP,int port);
    public native int gtPCSP1(String inputUtf8,String pin);
    public native int gtPCSP7(String inputUtf8,String pin);
    /**
     * Takes a boolean, whereas CACertificate.setSelCertAlways takes an int.
     */
    public native void setSelectCertAlways(boolean selectCertAlways);
    public native  void setFingerPrint(String fingerPrint);

}
