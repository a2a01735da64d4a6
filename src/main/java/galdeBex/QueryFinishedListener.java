/*
 * Receives the result of the inventory query started by GoogleBillingPayment.setPayment and picks
 * the next step from the product's type string. Every value it uses is read through the
 * back-reference set by setGoogleBillingPayment, so that must be in place before the query
 * finishes.
 */
package galdeBex;

import SDKList.GoogleProduct;

import android.app.Activity;

import generalClass.GameSDK;

import googlePlayBilling.IabHelper;
import googlePlayBilling.IabResult;
import googlePlayBilling.Inventory;

public class QueryFinishedListener implements IabHelper.QueryInventoryFinishedListener {

	private GoogleBillingPayment googleBillingPayment;

	public void setGoogleBillingPayment(
			GoogleBillingPayment googleBillingPayment) {
		this.googleBillingPayment = googleBillingPayment;
	}

	public GoogleBillingPayment getGoogleBillingPayment() {
		return googleBillingPayment;
	}

	/**
	 * Hands the whole inventory to the plugin, for the local-price request.
	 */
	public void callBackInventory(Inventory inventory) {
		getGoogleBillingPayment().getGoogleBillingPlugin().getInventory(inventory);
	}

	public GameSDK getGameSDK() {
		return getGoogleBillingPayment().getGameSDK();
	}

	public IabHelper getIabHelper() {
		return getGoogleBillingPayment().getIabHelper();
	}

	public Activity getActivity() {
		return getGoogleBillingPayment().getActivity();
	}

	public GoogleProduct getGoogleProduct() {
		return getGoogleBillingPayment().getGoogleProduct();
	}

	public String getProductId() {
		return getGoogleProduct().getId(0);
	}

	public String getType() {
		return getGoogleProduct().getType();
	}

	public IabHelper.OnIabPurchaseFinishedListener getMPurchaseFinishedListener() {
		return getGoogleBillingPayment().mPurchaseFinishedListener;
	}

	public String getTransactionNumber() {
		return getGoogleBillingPayment().getTransactionNumber();
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		getGameSDK().debug("GoogleProductDebug", "onQueryInventoryFinished");
		// A failed query ends the flow with no callback to the plugin or the user.
		if (result.isFailure()) {

		} else {
			try {
				// The type strings are checked independently; other types, such as "sub", do
				// nothing.
				if("getLocalPrice".equals(getType()))
				{
					callBackInventory(inventory);
				}
				
				if ("purchase".equals(getType())) {

					// an owned purchase is consumed first instead of buying again
					if (inventory.hasPurchase(getProductId())) {

						// The consume result isn't observed and no purchase flow starts in this
						// branch, so buying needs another call.
						getIabHelper().consumeAsync(
								inventory.getPurchase(getProductId()), null);

					} else {
						getGameSDK().debug("GoogleProductDebug", "SuccessToGetProductList");	
						// SKU details are saved before launching, since the server-record step
						// later reads their currency and price.
						getGoogleBillingPayment().setGoogleProductLinkedList(inventory);
						getIabHelper().launchPurchaseFlow(
								getActivity(), getProductId(), 10001,
								getMPurchaseFinishedListener(), getTransactionNumber());
					}

				}
				if ("sub".equals(getType())) {
				}

			} catch (NullPointerException e) {
				// A null met while reading the product, helper or inventory only produces this
				// debug log.
				getGameSDK().debug("GooglePayment", "不能獲取ProductList");
			}
		}
	}


}
