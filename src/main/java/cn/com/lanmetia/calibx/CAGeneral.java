package cn.com.lanmetia.calibx;

import java.math.BigInteger;

public class CAGeneral {
    /**
     * Example: " 255 " gives "FF". Null throws NullPointerException, and blank or non-decimal text
     * throws NumberFormatException.
     */
    public String decToHex(String dec) {
        BigInteger i = new BigInteger(dec.trim());
        String hex = i.toString(16).toUpperCase();
        return hex;
    }

    public CAGeneral() {
        // Every subclass constructor reaches this, so natives link before first use.
        System.loadLibrary("JNICalib");
    }
}
