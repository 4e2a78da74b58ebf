/*
 * Static helpers for request signing: SHA-256 to hex, HMAC-SHA256 to raw bytes, bytes to hex, and
 * a UTC timestamp whose first eight characters toDate extracts.
 */
package com.xw.camera.sweettaste.ui.huoshan;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing, HMAC and date helpers for the HSUtils request signature.
 */
public class Utils {

    /** Lower-case hex SHA-256 of the UTF-8 bytes of text. */
    public static String shaEncrypt(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return bytes2Hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Raw bytes are returned rather than hex, so the result can serve as the key of another call.
     */
    public static byte[] hmacSHA256(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String bytes2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift undoes sign extension: byte 0xAB (-85) gives the digits a
            // and b, and -1 gives ff.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The current UTC time as yyyyMMdd'T'HHmmss'Z'. */
    public static String getCurrentFormatDate() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The yyyyMMdd part of a timestamp from getCurrentFormatDate. */
    public static String toDate(String formatDate) {
        // Throws StringIndexOutOfBoundsException for input shorter than eight characters.
        return formatDate.substring(0, 8);
    }
}
