/*
 * Checks UHashGenerator against fixed hex digests, both for its generate paths and for
 * verification. generatePayUCheckoutProHash is called in a two-argument form and a five-argument
 * form, where the fourth argument selects the digest kind and the third selects a version. The
 * expected outputs have different lengths: 128 hex characters for the plain and payment paths, 64
 * for the v2 path, and 40 for the lookup path.
 */
package com.privivan.rkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Known digests: SHA-512("abc") from FIPS 180-2, the HMAC vectors of RFC 4231 and RFC 2202 (key
 * "Jefe"), and a payment hash computed with sha512sum.
 */
@RunWith(RobolectricTestRunner.class)
public class UHashGeneratorTest {
    /**
     * The 128-character expected digest shared by the first two calls and by the verify checks.
     */
    private static final String SHA512_ABC = "ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f";
    /**
     * The message that is passed to the keyed hash paths together with the key string.
     */
    private static final String JEFE = "what do ya want for nothing?";

    @Test
    public void eachHashPathGivesItsKnownDigest() {
        // The two-argument form and the five-argument payment_hash form with a null version are
        // expected to give the same digest from the same pieces.
        assertEquals(SHA512_ABC, UHashGenerator.generatePayUCheckoutProHash("ab", "c"));
        assertEquals(SHA512_ABC, UHashGenerator.generatePayUCheckoutProHash("a", "b", null, "payment_hash", "c"));
        // With version v2, the last argument is named ignored here, and the result is 64 hex
        // characters.
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                UHashGenerator.generatePayUCheckoutProHash(JEFE, "Jefe", "v2", "payment_hash", "ignored"));
        // lookup_api_hash takes a null last argument and returns 40 hex characters.
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
                UHashGenerator.generatePayUCheckoutProHash(JEFE, "Jefe", null, "lookup_api_hash", null));
        assertEquals("6ce9e7a74820fdac83a31e349440feb12b4b7f944a1685da9f3050f072c569f8f7b1b8e1f74331ed48d5ed648f9df30c7362ad06b4c9558b8d465ebd4bf0c228",
                UHashGenerator.generatePaymentHash("key", "txn1", "100.0", "Points", "Ravi", "ravi@example.com", "salt"));
    }

    @Test
    public void anEmptySaltOrStringGivesNoHashAndNoMatch() {
        // An empty salt or an empty string gives an empty result rather than a hash of the empty
        // input.
        assertEquals("", UHashGenerator.generatePayUCheckoutProHash("ab", ""));
        assertEquals("", UHashGenerator.generatePayUCheckoutProHash("", "c"));
        // Verification ignores the case of the given hex, so the upper-case digest still matches.
        assertTrue(UHashGenerator.verifyPayUCheckoutProHash("ab", "c", SHA512_ABC.toUpperCase()));
        assertFalse(UHashGenerator.verifyPayUCheckoutProHash("ab", "d", SHA512_ABC));
        // An empty expected hash does not match even though generating from an empty salt returns
        // an empty string.
        assertFalse(UHashGenerator.verifyPayUCheckoutProHash("ab", "", ""));
    }
}
