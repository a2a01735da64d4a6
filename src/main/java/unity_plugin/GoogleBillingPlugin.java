package unity_plugin;

import generalClass.GameSDK;

import googlePlayBilling.Inventory;
import googlePlayBilling.Purchase;

/** Answer of Google Play billing to the game: the products' prices, and each purchase's status. */
public interface GoogleBillingPlugin {
	void getInventory(Inventory inventory);

	String buyItem(int isSuccess, String productID, String type, GameSDK gameSDK);

	String buyItem(int isSuccess, String productID, String type, Purchase purchase, GameSDK gameSDK);
}
