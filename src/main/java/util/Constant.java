/*
 * Holds shared strings: the server base address and two validation messages.
 */
package util;

public class Constant {
    public static final String BASE_URL = "https://school.example/";
    public static final String INVALID_EMAIL = "Enter valid email";
    public static final String REQUIRED_FIELD = "Field is required";
}
