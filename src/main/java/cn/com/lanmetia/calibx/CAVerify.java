/*
 * Declares native verification and timestamp calls bound to the JNICalib library, which the
 * inherited CAGeneral constructor loads. The class holds no Java fields, so timestamp results read
 * by the getters are kept in native code.
 */
package cn.com.lanmetia.calibx;

public class CAVerify extends CAGeneral{
    public native void setDebug(int isDebug);

    public native String gtShowErrMsg();

    public native String gtGetVersion();

    public native int startSession();
    public native String getB64TimeStamp();
    public native String getStampTime();

    public native void endSession();
    public native void gtSetServer(String szIP, int port);
    public native int gtVerifySignatrue(String inputUtf8,String szSign, String szCert, int hashAlg);
    public native int gtVerifyPKCS7(String inputUtf8);
    public native int gtCreateTimeStamp(String inputUtf8,int hashAlg);
    public native int gtVerifyTimeStamp(String inputUtf8,int hashAlg,String szCert);
}
