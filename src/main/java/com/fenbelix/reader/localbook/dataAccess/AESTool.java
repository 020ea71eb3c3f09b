/*
 * Encrypts and decrypts byte arrays with AES in ECB mode without cipher padding; encrypt
 * zero-fills the clear data to a 16-byte multiple first, and decrypt returns the full block
 * output, so those trailing zeros come back with the data.
 */
package com.fenbelix.reader.localbook.dataAccess;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESTool 
{
	
	//AES offset value for BRP opt/dec
	final static private byte kAESiv[] = {
		0x01, 0x02, 0x03, 0x04, 
		0x05, 0x06, 0x07, 0x08, 
		0x09, 0x0a, 0x0b, 0x0c, 
		0x0d, 0x0e, 0x0f, 0x10
	};
	
	private AESTool()
	{
		
	}
	
	
	public static byte[] decrypt(byte[] raw, byte[] encrypted)  
        throws Exception {  
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");  
        Key key = new SecretKeySpec(raw, 0, raw.length , "AES");
        cipher.init(Cipher.DECRYPT_MODE, key);  
        
        byte[] decrypted = new byte[encrypted.length];
        // NoPadding makes doFinal throw unless the input length is a multiple of 16; the key must
        // be 16, 24 or 32 bytes long.
        cipher.doFinal(encrypted, 0, encrypted.length, decrypted, 0);
        return decrypted;  
    }  
  
   public static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {  
	   
	   Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
	   //pad to the AES block size
	   byte[] paddedClear = padWithZeros(clear);
       Key key = new SecretKeySpec(raw, 0, raw.length , "AES");
       cipher.init(Cipher.ENCRYPT_MODE, key);  
       
       byte[] encrypted = new byte[paddedClear.length];
		cipher.doFinal(paddedClear, 0, paddedClear.length, encrypted, 0);
        return encrypted;  
    }  
  
   public static void main(String[] args)throws Exception
   {
	   String key = "REPLACE_WITH_32_BYTE_AES_KEY____";
	            byte[] result = encrypt(key.getBytes(), "Firefox_code_tre".getBytes());  
	            decrypt(key.getBytes(), result);  
   }
	
	private static byte[] padWithZeros(byte[] cData)
	{
		byte[] paddedData = null;
		// E.g. 20 bytes gives extra 4, so a 32-byte array with 12 trailing zeros; an exact
		// multiple, or empty input, returns the caller's array itself.
		int extra = cData.length % 16;
		if (extra > 0){
			paddedData = new byte[cData.length + (16-extra)];
			System.arraycopy(cData, 0, paddedData, 0, cData.length);
		} else {
			paddedData = cData;
		}
		return paddedData;
	}
	
	

}
