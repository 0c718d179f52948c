/*
 * Holds one public, non-final static string that any code may reassign.
 */
package app.config;

public class Constants {
    public static String digits = "123456789012345678901234567890";

}
