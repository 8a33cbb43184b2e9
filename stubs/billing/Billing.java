package billing;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service, which can't be reached here: no purchase ever goes
 * through, so every product answers unpaid. Only a test's own call to setPaidForTest changes that.
 */
public final class Billing {
    private static final Set<String> paid = new HashSet<>();

    public static boolean isPaid(String product) {
        return paid.contains(product);
    }

    /** Asks to buy a product and answers whether it is paid; with no store nothing is bought. */
    public static boolean purchase(String product) {
        return isPaid(product);
    }

    public static void setPaidForTest(String product) {
        paid.add(product);
    }
}
