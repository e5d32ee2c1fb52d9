package sa.dallevex.vendor.addon;

import java.util.regex.Pattern;

/**
 * Checks a phone number: digits only, with an optional leading "+", 7 to 15 of them.
 */
public class PhoneValidator {

    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{7,15}$");

    public boolean validate(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
