package googlePlayBilling;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Play billing: the details and owned purchases of the products asked for. */
public class Inventory {
	final Map<String, SkuDetails> skus = new HashMap<>();
	final Map<String, Purchase> purchases = new HashMap<>();

	public SkuDetails getSkuDetails(String sku) { return skus.get(sku); }

	public boolean hasPurchase(String sku) { return purchases.containsKey(sku); }

	public Purchase getPurchase(String sku) { return purchases.get(sku); }
}
