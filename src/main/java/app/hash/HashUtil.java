/*
 * Each builder joins its fields as plain text in a fixed order, with no separators, and the
 * service must rebuild the same text for the hash to match. Every request class in app.athlete
 * calls one builder. randomNonce supplies the nonce that the full-list request sends and hashes.
 */
package app.hash;

import types.EventFilter;

import app.race.EnumConverter;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Builds the request hashes sent to the event service: the MD5 digest of the
 * request fields plus a salt, written as dash-separated uppercase hex. If MD5
 * is not available, the unhashed message is returned instead.
 */
public abstract class HashUtil {
	/**
	 * The input order is version, organizer id, nonce and salt. For example, version 4 and nonce
	 * '17' give '4', the organizer id, '17', then the salt.
	 */
	public static String md5Hex(int versionNum, String nonce, String organid) {
		String message="";
		message += "" + versionNum;
		message += organid;
		message += nonce;
		message += "HASH_SALT_PLACEHOLDER";
		
	    MessageDigest mdEnc;
	    String output = message;
		try {
			mdEnc = MessageDigest.getInstance("MD5");
		    byte [] bytes = mdEnc.digest(message.getBytes(Charset.forName("UTF-8")));
		    StringBuilder hexResult = new StringBuilder();
		    String prefix="";
		    // OR-ing with 0x100 forces three hex digits, so substring(1,3) always yields two and
		    // keeps leading zeros: byte 0x0A becomes '10a', then '0a'.
		    for (int i=0; i < bytes.length; i++) {
		    	hexResult.append(prefix);
		    	prefix="-";
		    	hexResult.append(
                   	 Integer.toHexString(0x100 | (bytes[i] & 0xff)).substring(1,3)
		       );
		    }
		    // MD5's 16 bytes give 16 pairs joined by 15 dashes, 47 characters in uppercase, such
		    // as '0A-FF-...'.
		    output = hexResult.toString().toUpperCase();
		    
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return output;
	}
	
	
	/**
	 * The type code is always hashed, but the version is only prepended from version 4 on, so
	 * version 3 input starts with the organizer id.
	 */
	public static String md5HexEventList(int serverVer,int page, int size, EventFilter eventFilter, String organid) {
		String message="";
		message += organid;
		message += Integer.toString(page);
		message += Integer.toString(size);
		message += Integer.toString(EnumConverter.toTypeCode(eventFilter));
		message += "HASH_SALT_PLACEHOLDER";
		// Prepending puts the version first. For example, version 4, organizer id X, page 1, size
		// 30 and code C give '4X130C' followed by the salt.
		if (serverVer>= 4) { // ver4
			message=serverVer+message;
		}
		
	    MessageDigest mdEnc;
	    String output = message;
		try {
			mdEnc = MessageDigest.getInstance("MD5");
		    byte [] bytes = mdEnc.digest(message.getBytes(Charset.forName("UTF-8")));
		    StringBuilder hexResult = new StringBuilder();
		    String prefix="";
		    for (int i=0; i < bytes.length; i++) {
		    	hexResult.append(prefix);
		    	prefix="-";
		    	hexResult.append(
                   	 Integer.toHexString(0x100 | (bytes[i] & 0xff)).substring(1,3)
		       );
		    }
		    output = hexResult.toString().toUpperCase();
		    
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return output;
	}
	
	/**
	 * The input is organizer id, then event id, with no version. For example, event 42 appends
	 * '42' before the salt.
	 */
	public static String md5HexEvent(long eventId, String organid) {
		String message="";
		message += organid;
		message += eventId;
		message += "HASH_SALT_PLACEHOLDER";

	    MessageDigest mdEnc;
	    String output = message;
		try {
			mdEnc = MessageDigest.getInstance("MD5");
		    byte [] bytes = mdEnc.digest(message.getBytes(Charset.forName("UTF-8")));
		    StringBuilder hexResult = new StringBuilder();
		    String prefix="";
		    for (int i=0; i < bytes.length; i++) {
		    	hexResult.append(prefix);
		    	prefix="-";
		    	hexResult.append(
                   	 Integer.toHexString(0x100 | (bytes[i] & 0xff)).substring(1,3)
		       );
		    }
		    output = hexResult.toString().toUpperCase();
		    
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return output;
	}


	/**
	 * The input order (version, organizer id, search text, page, size, salt) differs from the
	 * parameter order, where the version comes last. A null search text is appended as 'null'.
	 */
	public static String md5HexSearch(int page, int size,
			String searchText, String organid, int serverVer) {
		String message="";
		message += "" + serverVer;
		message += organid;
		message += searchText;
		message += Integer.toString(page);
		message += Integer.toString(size);
		message += "HASH_SALT_PLACEHOLDER";
		
	    MessageDigest mdEnc;
	    String output = message;
		try {
			mdEnc = MessageDigest.getInstance("MD5");
		    byte [] bytes = mdEnc.digest(message.getBytes(Charset.forName("UTF-8")));
		    StringBuilder hexResult = new StringBuilder();
		    String prefix="";
		    for (int i=0; i < bytes.length; i++) {
		    	hexResult.append(prefix);
		    	prefix="-";
		    	hexResult.append(
                   	 Integer.toHexString(0x100 | (bytes[i] & 0xff)).substring(1,3)
		       );
		    }
		    output = hexResult.toString().toUpperCase();
		    
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * Returns the decimal text of one random int, which may carry a leading minus sign.
	 */
	public static String randomNonce(int ver) {
		Random r = new Random();
		return "" + r.nextInt();
	}
}
