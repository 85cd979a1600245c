package app.common;

/** Text formats of the app's forms. */
public final class Text {

    private Text() {
    }

    /**
     * The card expiry as typed, shown as MM/YY: up to two digits stay as they are ("0", "08"); a
     * third digit gets the slash ("082" -> "08/2"); text that already has a slash keeps it, with a
     * one-digit month padded and a four-digit year cut to two ("8/27" -> "08/27", "12/2027" ->
     * "12/27"). Anything but digits and the slash is dropped.
     */
    public static String formatExpiry(String text) {
        if (text == null) {
            return "";
        }
        int slash = text.indexOf('/');
        if (slash < 0) {
            String digits = text.replaceAll("[^0-9]", "");
            if (digits.length() > 4) {
                digits = digits.substring(0, 4);
            }
            return digits.length() <= 2 ? digits : digits.substring(0, 2) + "/" + digits.substring(2);
        }
        String month = text.substring(0, slash).replaceAll("[^0-9]", "");
        String year = text.substring(slash + 1).replaceAll("[^0-9]", "");
        if (month.length() > 2) {
            month = month.substring(0, 2);
        }
        if (month.length() == 1 && !year.isEmpty()) {
            month = "0" + month;
        }
        if (year.length() == 4) {
            year = year.substring(2);
        } else if (year.length() > 2) {
            year = year.substring(0, 2);
        }
        return month + "/" + year;
    }
}
