/*
 * Loads the JNICalib native library on construction and converts decimal text to hexadecimal.
 */
package cn.com.lanmetia.calibx;

import java.math.BigInteger;

public class CAGeneral {
    public String decToHex(String dec) {
        // Empty or non-decimal text throws NumberFormatException. For example, "255" gives "FF".
        BigInteger i = new BigInteger(dec.trim());
        return i.toString(16).toUpperCase();
    }

    public CAGeneral() {
        System.loadLibrary("JNICalib");
    }
}
