/*
 * Encrypts a string with an RSA public key and returns the ciphertext as Base64. The key is built
 * from a Base64 modulus, which a system property can override, and a fixed Base64 exponent.
 * Padding is PKCS#1 v1.5, and any failure gives null.
 */
package com.norravel.util;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RSAEncryption {
	
    public String RSA(String date) {
         String result = null;
         // A value for the system property norravel.rsa.modulus takes precedence over the built-in
         // default modulus.
         String modulus = System.getProperty("norravel.rsa.modulus", "3VpuHrdbOtG2qNkad0HGg+U8XsrYfr2CTUtrnWA+3wTrPAf7deHtsB7eTmKxnVGBOcWf3ysJfAUL/MI2V9lxakdV0fdO+beVa8E9ieO6H2lLAX4i0RqTXR3g9lx31EPxLtjZLa3QO1d1cWu8ySUC3zranLzi4hr7+yRkUuo/BIyzTejt28pwubYaNQ3lTHJCOI3J4NNjid75wwUFFC7WsBYq2VqtlKAMhxHk12kWFBUSl0QrYYA0ToZbTCH6ZziN5khCnPWY2lD0ArssIvZ2VHyp9LFzOGpirJgGNto/0oXAk3bUcxh5ywwz/+9glQ/+KbECseue/2xu6cT+wqY/kwCN8+4WF7I0ZTkP3mZJXPESi+vrJ3w14z99Rg2rCikUvH6aTNuKJfffd5R8O6PWgEagmaFSkjBNDnMTsb1+PB0f8CGKTkFjmRKPQ7SF9Ig1Zq5zTxcrdQhtrsTNzooZ1kiLIxxjHEU3HJQAID3XXvFDwNx67sabv+CmY2nFF1CMZJyCjJunxPvT5qUZLwxRtK5KjBqaVSidAKoqpswu1/5JvPO/EakAQkrqYnvMJ7b48CF/Y4+iYkTZSf7Oni7FIoSgIPCqxVGH/BlFMMSAqc1ff+FyvccipLYEhxI1+d5lhYK9YRaHDoxpFCPUZh1bJQUjVefJAf7k8QK8H2BixyE=");
         String exponent = "AQAB";
        byte[] modb = null;
        try {
            modb = Base64.decode(modulus,0);
            byte[] expb = Base64.decode(exponent,0);
       
            // Signum 1 reads the bytes as a non-negative magnitude, so a leading byte with its
            // high bit set does not make the modulus negative.
            BigInteger modBI = new BigInteger(1,modb);
            BigInteger expBI = new BigInteger(1,expb);
            RSAPublicKeySpec keyspec = new RSAPublicKeySpec(modBI, expBI);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(keyspec);
            // With PKCS#1 padding the input can be at most the modulus length in bytes minus 11;
            // longer input throws in doFinal, and the method then returns null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // getBytes uses the platform default charset, and flag 0 (DEFAULT) puts line breaks
            // into longer Base64 output.
            result = Base64.encodeToString(cipher.doFinal(date.getBytes()),0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
          }
}
