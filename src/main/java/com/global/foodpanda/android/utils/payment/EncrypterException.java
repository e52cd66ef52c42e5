package com.global.foodpanda.android.utils.payment;

/**
 * Thrown by Encrypter when a cipher cannot be set up or a value cannot be encrypted.
 */
public class EncrypterException extends Exception {

    public EncrypterException(String message, Throwable cause) {
        super(message, cause);
    }
}
