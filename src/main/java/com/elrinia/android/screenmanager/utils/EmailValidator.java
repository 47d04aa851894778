/*
 * Matches the input against the platform's Patterns.EMAIL_ADDRESS and treats null as invalid.
 */
package com.elrinia.android.screenmanager.utils;

import android.util.Patterns;

public class EmailValidator {

    private EmailValidator() {
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
