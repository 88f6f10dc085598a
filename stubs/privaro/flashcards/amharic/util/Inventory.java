// Stand-in for the in-app billing helper's inventory: the purchases owned, by item; the stand-in
// billing service never adds one.
package privaro.flashcards.amharic.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> _purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return _purchases.get(sku);
    }
}
