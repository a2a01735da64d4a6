package googlePlayBilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Google Play's in-app billing service, which answers unpaid: setup succeeds, the
 * prices come from catalogue.properties beside this file, the store holds only the purchases in
 * {@link #owned}, a purchase flow answers with a failure and a consume removes the purchase. Every
 * answer comes on the main thread, as the service's do.
 */
public class IabHelper {
	/** Purchases that the store holds for this user, by product id; none unless paid. */
	static final Map<String, Purchase> owned = new HashMap<>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Handler main = new Handler(Looper.getMainLooper());

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		main.post(() -> listener.onIabSetupFinished(new IabResult(0, "Setup successful.")));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		Properties catalogue = new Properties();
		try (InputStream in = IabHelper.class.getResourceAsStream("catalogue.properties")) {
			catalogue.load(in);
		} catch (IOException e) {
			main.post(() -> listener.onQueryInventoryFinished(new IabResult(6, "Catalogue unreadable: " + e), null));
			return;
		}
		for (String sku : skus) {
			String item = catalogue.getProperty(sku);
			if (item != null) {
				String[] price = item.split(",");
				inventory.skus.put(sku, new SkuDetails(price[0], price[1], Long.parseLong(price[2])));
			}
			if (owned.containsKey(sku)) inventory.purchases.put(sku, owned.get(sku));
		}
		main.post(() -> listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String payload) {
		Log.i("IabHelper", "purchase of " + sku + " with payload " + payload + " was not paid");
		main.post(() -> listener.onIabPurchaseFinished(new IabResult(1, "Purchase not paid."), null));
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		owned.remove(purchase.getSku());
		if (listener != null) main.post(() -> listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku())));
	}

	/** No purchase screen is ever open, so no result is the store's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
