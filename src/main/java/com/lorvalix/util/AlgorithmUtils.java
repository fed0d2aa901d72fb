/*
 * Computes the MD5 digest of a string and renders it as lowercase hexadecimal text.
 */
package com.lorvalix.util;

import java.security.MessageDigest;

import org.apache.log4j.Logger;

public class AlgorithmUtils {
	private Logger logger = Logger.getLogger(AlgorithmUtils.class);	
    private char[] hexDigits;
    
    /**
     * Each byte is lifted to 0-255 and zero-padded to two digits, e.g. -1 becomes 255 and "ff", 10
     * becomes "0a", so the result is always 32 characters; getBytes uses the platform charset, and
     * any failure, including null input, is logged and returns null.
     */
    public String getMD5String(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (Exception e) {
            logger.error("getMD5String errror!!!!!!!!!!"+e);
            return null;
        }
    } 

    private void convertByte2String(byte[] strMD5Temp) {
        StringBuffer strBufTemp = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            final int b1 = (strMD5Temp[i] >>> 4) & 0x0f;
            final int b2 = strMD5Temp[i] & 0x0f;

            strBufTemp.append(hexDigits[b1]);
            strBufTemp.append(hexDigits[b2]);
        }
    }
}
