package com.branelin.skylink.util;

public class PasswordUtils {

    /**
     * At least 8 characters, with at least one letter and one digit.
     */
    public static boolean checkPassword(String password) {
        return password != null && password.matches("(?=.*[A-Za-z])(?=.*\\d).{8,}");
    }
}
