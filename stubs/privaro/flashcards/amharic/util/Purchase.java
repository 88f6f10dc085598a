// Stand-in for the in-app billing helper's purchase record: the bought item and the developer
// payload sent with its purchase flow.
package privaro.flashcards.amharic.util;

public class Purchase {
    private final String _sku;
    private final String _developerPayload;

    public Purchase(String sku, String developerPayload) {
        _sku = sku;
        _developerPayload = developerPayload;
    }

    public String getSku() {
        return _sku;
    }

    public String getDeveloperPayload() {
        return _developerPayload;
    }
}
