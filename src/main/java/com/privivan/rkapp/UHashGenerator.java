/*
 * Builds hex-encoded hashes for a payment checkout flow and checks a received hash against a
 * computed one. The main method chooses an algorithm from its optional version and command
 * arguments: HMAC-SHA256 for version "V2", HMAC-SHA1 for the command "lookup_api_hash", or SHA-512
 * over the hash string and salt otherwise. generatePaymentHash instead joins fixed request fields
 * with pipes before a SHA-512. Every path ends in bytesToHex, and any exception yields an empty
 * string rather than propagating. No state is shared; all members are static.
 */
package com.privivan.rkapp;

import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UHashGenerator {
    private static final String TAG = "UHashGenerator";

    public static String generatePayUCheckoutProHash(String hashStringFromSdk, String merchantSalt) {
        // Passing null for version, command and extra details always selects the SHA-512 branch,
        // since trimToEmpty maps each null to "".
        return generatePayUCheckoutProHash(hashStringFromSdk, merchantSalt, null, null, null);
    }

    public static String generatePayUCheckoutProHash(String hashStringFromSdk, String merchantSalt,
                                                     String hashVersion, String hashCommand,
                                                     String payUCheckoutProAdditionalHashDetails) {
        try {
            // An empty hash string or salt returns "" before any hashing, the same value as a
            // thrown exception, so callers cannot tell them apart.
            if (TextUtils.isEmpty(hashStringFromSdk)) {
                Log.e(TAG, "hashStringFromSdk is empty");
                return "";
            }

            if (TextUtils.isEmpty(merchantSalt)) {
                Log.e(TAG, "merchantSalt is empty");
                return "";
            }

            // V2 hashes are HMAC-SHA256 of the SDK-provided hashStringFromSdk,
            // keyed by the merchant salt.
            if ("V2".equalsIgnoreCase(trimToEmpty(hashVersion))) {
                Log.d(TAG, "Generating PayU V2 HMAC-SHA256 hash for: " + hashCommand);
                return hmac(hashStringFromSdk, merchantSalt, "HmacSHA256");
            }

            // The lookup API hash is HMAC-SHA1 keyed by the merchant salt.
            if ("lookup_api_hash".equalsIgnoreCase(trimToEmpty(hashCommand))) {
                Log.d(TAG, "Generating PayU lookup HMAC-SHA1 hash");
                return hmac(hashStringFromSdk, merchantSalt, "HmacSHA1");
            }

            // Otherwise SHA-512 of the hash string, the salt and any additional details.
            String hashSequence = hashStringFromSdk + merchantSalt + trimToEmpty(payUCheckoutProAdditionalHashDetails);
            Log.d(TAG, "Generating PayU SHA512 hash for: " + hashCommand);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
            byte[] digest = messageDigest.digest(hashSequence.getBytes(StandardCharsets.UTF_8));
            return bytesToHex(digest);
        } catch (Exception e) {
            Log.e(TAG, "generatePayUCheckoutProHash error: " + e.getMessage(), e);
            return "";
        }
    }

    /**
     * The salt's UTF-8 bytes become the key and the value's UTF-8 bytes the message; salt
     * emptiness is already rejected by the caller before this runs.
     */
    private static String hmac(String value, String merchantSalt, String algorithm) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        SecretKeySpec secretKeySpec = new SecretKeySpec(merchantSalt.getBytes(StandardCharsets.UTF_8), algorithm);
        mac.init(secretKeySpec);
        return bytesToHex(mac.doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }

    private static String trimToEmpty(String value) {
        // Treats both null and the case-insensitive word "null" as empty, and trims anything else,
        // so "  x " becomes "x".
        return value == null || "null".equalsIgnoreCase(value) ? "" : value.trim();
    }

    public static String generatePaymentHash(String key, String txnid, String amount,
                                             String productinfo, String firstname,
                                             String email, String salt) {
        try {
            // The udf fields are left empty
            String hashSequence = key + "|" //Mandatory parameter
                    + txnid + "|" //Mandatory parameter
                    + amount + "|" //Mandatory parameter
                    + productinfo + "|" //Mandatory parameter
                    + firstname + "|" //Mandatory parameter
                    + email + "|" //Mandatory parameter
                    + "||||||||||"
                    + salt; //Mandatory parameter

            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
            byte[] digest = messageDigest.digest(hashSequence.getBytes(StandardCharsets.UTF_8));
            return bytesToHex(digest);
        } catch (Exception e) {
            Log.e(TAG, "generatePaymentHash error: " + e.getMessage(), e);
            return "";
        }
    }

    public static boolean verifyPayUCheckoutProHash(String hashStringFromSdk, String merchantSalt, String receivedHash) {
        String generatedHash = generatePayUCheckoutProHash(hashStringFromSdk, merchantSalt);
        // Both hashes must be non-empty, so a failed generation never validates; the
        // case-insensitive match accepts upper-case hex from the other side.
        boolean isValid = !TextUtils.isEmpty(generatedHash) && !TextUtils.isEmpty(receivedHash) && generatedHash.equalsIgnoreCase(receivedHash);

        Log.d(TAG, "verifyPayUCheckoutProHash isValid: " + isValid);
        return isValid;
    }

    /**
     * Each byte becomes exactly two lower-case hex digits, so SHA-512 gives 128 characters and
     * HMAC-SHA256 gives 64.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes "ff" instead of
            // a sign-extended int.
            String temp = Integer.toHexString(0xFF & aByte);
            // A single digit such as "5" for byte 5 gets a leading zero, giving "05", to keep
            // every byte two characters wide.
            if (temp.length() == 1) {
                result.append('0');
            }
            result.append(temp);
        }
        return result.toString();
    }
}
