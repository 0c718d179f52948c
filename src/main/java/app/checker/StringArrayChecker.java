/*
 * Reads one Android system property by reflection on the hidden SystemProperties class and passes
 * only when the value contains none of the given keywords. Matching is substring-based and ignores
 * case.
 */
package app.checker;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Checks a system property against keywords: it passes when the value holds none of them.
 */
public class StringArrayChecker {
    private final String property;
    private final String[] keywords;

    public StringArrayChecker(String property, String[] keywords) {
        this.property = property;
        this.keywords = keywords;
    }

    public boolean check(Context context) {
        // Both the value and each keyword are lowered with Locale.US. An empty keyword is
        // contained in every value, so it always fails the check.
        String value = readProperty().toLowerCase(Locale.US);
        for (String keyword : keywords) {
            if (value.contains(keyword.toLowerCase(Locale.US))) {
                return false;
            }
        }
        return true;
    }

    private String readProperty() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, property);
        } catch (ReflectiveOperationException e) {
            // A failed reflective lookup reads as an empty value, which passes unless some keyword
            // is empty.
            return "";
        }
    }
}
