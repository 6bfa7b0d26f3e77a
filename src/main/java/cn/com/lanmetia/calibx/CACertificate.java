/*
 * Declares native certificate calls bound to the JNICalib library, which the inherited CAGeneral
 * constructor loads. The class holds no Java fields, so any state between calls, such as a set
 * certificate or an open session, is kept in native code.
 */
package cn.com.lanmetia.calibx;

public class CACertificate extends CAGeneral {
	public native void setDebug(int isDebug);
	public native String gtShowErrMsg();
	public native String gtGetVersion();
	//设置证书类型
	public native void setCertType(int certType);

	public native int  gtSetB64Cert(String b64Cert);//设置证书 Base64编码
	public native int  gtSetCertFile(String szFileName);//设置证书从文件
	public native int  gtGetCertInfo(int infoType);//获取证书属性
	public native int  gtGetCertInfoByOid(String subjectOid);
	public native int  gtGetCertSubjectIdentifier();
	
	public native void setSelCertAlways(int selectCertAlways);
	public native int  startSession();
	public native void endSession();
	
	public native String gtCertsCN();//获取全部证书的通用名
	public native int  gtEnumAllCerts();
	public native String getCertInfo();
}
