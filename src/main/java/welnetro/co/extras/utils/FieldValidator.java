/*
 * Checks user input for the email, password and full-name fields; each method returns false for
 * null or empty input before applying its own rule.
 */
package welnetro.co.extras.utils;

import java.util.regex.Pattern;

public class FieldValidator {
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+"
    );

    public static final Pattern FULLNAME_PATTERN = Pattern.compile("[a-zA-Z. ]+");

    /**
     * Method checks if the entered email is a valid one or not.
     *
     * @param target is the email entered.
     * @return true or false as per the entered email input.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            if (target.length() == 0)
                return false;
            else
                return EMAIL_PATTERN.matcher(target).matches();
        }
    }

    public static boolean isValidPassowrd(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            if (target.length() == 0)
                return false;
            else {
                // Needs at least five characters and no space: "abcd" and "ab cde" fail, "abcde"
                // passes.
                return target.toString().length() >= 5 && !target.toString().contains(" ");
            }
        }
    }

    public static boolean isValidFullName(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            if (target.length() == 0)
                return false;
            else {
                // Allows only letters, dots and spaces; the extra check rejects exactly the
                // single-space string " ".
                return FULLNAME_PATTERN.matcher(target).matches() && !target.toString().equals(" ");
            }
        }
    }
}
