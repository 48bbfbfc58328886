package com.prirovia.committo3.helpers;

import android.util.Patterns;

/**
 * Checks for the sign-up, log-in, user info and invite forms.
 */
public class FormValidator {

    /**
     * True when the value is not null and holds at least minLength characters.
     */
    public static boolean requiredField(String value, int minLength) {
        return value != null && value.length() >= minLength;
    }

    /**
     * Null fails; otherwise the whole string must match Android's email pattern, with no trimming
     * done here.
     */
    public static boolean validateEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
