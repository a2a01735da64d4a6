/*
 * Drives one Google Play in-app purchase for a game and reports its outcomes to a Unity-side
 * plugin. Callers set the SDK, public key, product and plugin, then call setPayment. That starts
 * the billing helper and queries inventory through QueryFinishedListener, which launches the
 * purchase flow; the purchase-finished callback here consumes the purchase. The consume callback
 * stores the result and purchase and calls the game SDK's startTransaction. The JSON handlers
 * further down turn server replies into plugin calls, toasts and tracking, sharing the helper,
 * purchase, result and transaction number across these asynchronous steps.
 */
package galdeBex;

import SDKList.GoogleProduct;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import generalClass.Encrypt;
import generalClass.GameSDK;
import generalClass.MResource;

import googlePlayBilling.IabHelper;
import googlePlayBilling.IabResult;
import googlePlayBilling.Inventory;
import googlePlayBilling.Purchase;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import statistic.Appsflyer;

import unity_plugin.GoogleBillingPlugin;

public class GoogleBillingPayment {

	private GameSDK gameSDK;
	private GoogleProduct googleProduct;
	private String base64EncodedPublicKey;
	private GoogleBillingPlugin plugin;

	private LinkedList<GoogleProduct> googleProductLinkedList = new LinkedList<GoogleProduct>();
	private ArrayList<String> skuList;
	private IabHelper mHelper;
	QueryFinishedListener mQueryFinishedListener = new QueryFinishedListener();
	private IabResult iabResult;
	private Purchase purchase;
	private String orderId;
	private String purchaseTime;
	private String transactionNumber;
	private String purchaseStatus;
	private int gameStatus;
	private Encrypt encrypt = new Encrypt();
	/**
	 * Index 0 tags errors coming from Google Play billing itself; index 1 tags results of the
	 * later server steps, which also pass the stored purchase.
	 */
	private final String[] paymentType = { "GooglePayment", "Mgo" };

	void complain(String message) {
		alert("Error: " + message);
	}

	/**
	 * Needs the game SDK to be set, since the dialog is built on its context; complain prefixes
	 * the message and routes here.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(
				getContext());
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	public void setGameSDK(GameSDK gameSDK) {
		this.gameSDK = gameSDK;
	}

	public GameSDK getGameSDK() {
		return gameSDK;
	}

	public void setBase64EncodedPublicKey(String base64EncodedPublicKey) {
		this.base64EncodedPublicKey = base64EncodedPublicKey;
	}

	public String getBase64EncodedPublicKey() {
		return base64EncodedPublicKey;
	}

	public void setGoogleProduct(GoogleProduct googleProduct) {
		this.googleProduct = googleProduct;
	}

	public GoogleProduct getGoogleProduct() {
		return googleProduct;
	}

	/**
	 * Ids of the configured product, passed as the SKU list for the inventory query.
	 */
	public ArrayList<String> getProductList() {
		return getGoogleProduct().getArrayListId();
	}

	public void setPurchase(Purchase purchase) {
		this.purchase = purchase;
	}

	public Purchase getPurchase() {
		return purchase;
	}

	public void setIabResult(IabResult iabResult) {
		this.iabResult = iabResult;
	}

	public IabResult getIabResult() {
		return iabResult;
	}

	public void setTimeStamp(String timeStamp) {
		encrypt.setTimeStamp(timeStamp);
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public String getPurchaseTime() {
		return purchaseTime;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public void setPurchaseStatus(String purchaseStatus) {
		this.purchaseStatus = purchaseStatus;
	}

	public String getPurchaseStatus() {
		return purchaseStatus;
	}

	/**
	 * Only the first id of the product is bought or looked up, even when the product holds
	 * several.
	 */
	public String getBuyProductId() {
		return getGoogleProduct().getId(0);
	}

	/**
	 * Gives the shared query listener its back-reference to this object; setPayment calls this
	 * before the query so the listener's getters can reach the product and helper.
	 */
	public void setQueryFinishedListener() {
		mQueryFinishedListener.setGoogleBillingPayment(this);
	}

	public QueryFinishedListener getQueryFinishedListener() {
		return mQueryFinishedListener;
	}

	public Context getContext() {
		return getGameSDK().getContext();
	}

	public Activity getActivity() {
		return getGameSDK().getActivity();
	}
	
	public void setGoogleBillingPlugin(GoogleBillingPlugin plugin){
		this.plugin=plugin;
	}
	
	public GoogleBillingPlugin getGoogleBillingPlugin(){
		return plugin;
	}
	

	/**
	 * Delegates to Encrypt with a length argument of 20; setTimeStamp from startPurchase feeds the
	 * same Encrypt instance.
	 */
	public String getTradeNo(String gameId) {
		return encrypt.getTradeNo(gameId, 20);
	}

	public String encryptXXTEA(String tradeNo) {
		return encrypt.encryptXXTEA(tradeNo);
	}

	/**
	 * Stores the SKU details of the first product id; isAddedRecord later reads currency and price
	 * micros from them, so this must run before a server record is handled.
	 */
	public void setGoogleProductLinkedList(Inventory inventory) {
		getGoogleProduct().setSkuDetails(
				inventory.getSkuDetails(getGoogleProduct().getId(0)));
	}

	public LinkedList<GoogleProduct> getGoogleProductLinkedList() {
		return googleProductLinkedList;
	}

	public void setProductFromStringList() throws JSONException {
		GoogleProduct tempGoogleProduct = new GoogleProduct();
		Resources res = getContext().getResources();
		String productInfo[] = res.getStringArray(MResource
				.getIdByName(getContext(), "array", "googlePlayProduct"));
	}

	public LinkedList<GoogleProduct> getProductFromStringList()
			throws JSONException {
		return googleProductLinkedList;
	}


	public void setProductId() {	
	}

	public ArrayList<String> getProductId() {
		return skuList;
	}


	public void setIabHelper(IabHelper mHelper) {
		this.mHelper = mHelper;
	}

	public IabHelper getIabHelper() {
		return mHelper;
	}


	/**
	 * Precondition: game SDK, public key, product and plugin are set. Each call replaces any
	 * earlier helper. A setup failure goes straight to the plugin with the billing response and
	 * message; on success the inventory is queried with details, and the flow continues in
	 * QueryFinishedListener.
	 */
	public void setPayment() throws JSONException {

		setTransactionNumber(getGoogleProduct().getTransactionNumber());
		setQueryFinishedListener();
		mHelper = new IabHelper(getContext(), getBase64EncodedPublicKey());
		mHelper.enableDebugLogging(false);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			// Indicates the result of setting up In-app Billing
			public void onIabSetupFinished(IabResult result) {
				gameSDK.debug("GoogleProductDebug", "onIabSetupFinished");
				if (!result.isSuccess()) {
					getGoogleBillingPlugin().buyItem(result.getResponse(),
							result.getMessage(), paymentType[0], gameSDK);
				} else if (mHelper != null) {
					// Skipped when the helper field was cleared before setup finished.
					mHelper.queryInventoryAsync(true,
							getProductList(), getQueryFinishedListener());
				}
			}

		});

	}


	/**
	 * Launches the flow directly on the current helper, so setPayment or setIabHelper must have
	 * run first; the request code is the same one the query listener uses.
	 */
	public void startPurchase() {
		String timeStamp = getGameSDK().getTimeStamp();
		setTimeStamp(timeStamp);
		mHelper.launchPurchaseFlow(getActivity(), getBuyProductId(), 10001,
				mPurchaseFinishedListener, getTransactionNumber());
	}


	// Callback for sending Purchase to Unity
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				getGoogleBillingPlugin().buyItem(result.getResponse(),
						result.getMessage(), paymentType[0], gameSDK);
				return;
			}

			if (!verifyDeveloperPayload(purchase)) {

				getGoogleBillingPlugin().buyItem(2000,
						"Authenticity verification failed.", paymentType[0],
						gameSDK);
				return;
			}
			// Consuming right after the purchase lets the item be bought again;
			// mConsumeFinishedListener picks up from here.
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);

		}
	};


	boolean verifyDeveloperPayload(Purchase p) {

		return true;
	}

	public void sendNetworkErrorToUnity() {
		getGoogleBillingPlugin().buyItem(1009, "網路連線不穩", paymentType[1], getPurchase(),
				gameSDK);
	}

	/**
	 * Handles the server reply to recording the purchase; status is parsed from a string field,
	 * for example "1" gives 1. Tracking is sent with the stored SKU currency and price, then the
	 * plugin gets status and message. A reply missing status or msg is reported as -100 instead.
	 */
	public void isAddedRecord(JSONObject json) {

		try {

			int status = Integer.parseInt(json.getString("status"));
			String message = json.getString("msg");

			Appsflyer.getInstance().purchase(getContext(),
					getGameSDK().getLoginFrom(), getBuyProductId(),
					getGoogleProduct().getSkuDetails().getCurrency(),
					getGoogleProduct().getSkuDetails().getPriceMirco());
			getGoogleBillingPlugin().buyItem(status, message, paymentType[1],
					getPurchase(), gameSDK);

			Toast.makeText(getContext(),
					"狀態:" + status + "  訊息:  " + message, Toast.LENGTH_LONG)
					.show();

		} catch (JSONException e) {
			getGoogleBillingPlugin().buyItem(-100, "No Result Return",
					paymentType[1], getPurchase(), gameSDK);
		}

	}

	/**
	 * Only shows the server's status, message and uid; a reply missing any of them is ignored
	 * without notice.
	 */
	public void isUpdateSuccess(JSONObject json) {

		try {

			int status = Integer.parseInt(json.getString("status"));
			String message = json.getString("msg");
			String uid = json.getString("uid");
			Toast.makeText(getContext(),
					"狀態:" + status + "  訊息:  " + message + " MGO UID: " + uid,
					Toast.LENGTH_LONG).show();

		} catch (JSONException e) {

		}

	}

	public void setGameStatus(int gameStatus) {
		this.gameStatus = gameStatus;
	}

	public int getGameStatus() {
		return gameStatus;
	}

	/**
	 * Records the game's charge status and lets the SDK end the transaction.
	 */
	public void successChargeToGame(int status) {
		setGameStatus(status);
		getGameSDK().finishTransaction();
	}

	/**
	 * Status 1 reruns the consume-success step, which derives purchaseStatus again from the stored
	 * IabResult and starts the SDK transaction again; any other status goes to the plugin. A
	 * stored IabResult is needed for the status 1 path.
	 */
	public void consumeProduct(JSONObject json) {

		try {

			int status = Integer.parseInt(json.getString("status"));
			String message = json.getString("msg");

			Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();

			if (status == 1) {
				isGoogleProductConsumeSuccess();
			} else {
				getGoogleBillingPlugin().buyItem(status, message,
						paymentType[1], getPurchase(), gameSDK);
			}

		} catch (JSONException e) {

		}
	}

	// Called when consumption is complete for send finish transaction to
	// Unity
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// The toast is shown before the disposed check, so it appears even when the rest is
		// skipped.
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			Toast.makeText(getContext(), "成功購買物品", Toast.LENGTH_LONG).show();

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			// Stored so isGoogleProductConsumeSuccess and the later server handlers can read them.
			setIabResult(result);
			setPurchase(purchase);
			isGoogleProductConsumeSuccess();

		}
	};


	/**
	 * Turns the stored consume result into purchaseStatus, then starts the SDK transaction in both
	 * branches.
	 */
	public void isGoogleProductConsumeSuccess() {

		IabResult result = getIabResult();
		if (result.isSuccess()) {

			gameSDK.debug("GooglePayment", "Consumption successful. Provisioning.");
			setPurchaseStatus("1");

		} else {

			Toast.makeText(getContext(),
					"不能成功購買物品 ," + "Error code : " + result,
					Toast.LENGTH_LONG).show();
			// positive response codes are reported as negative purchase statuses
			if (result.getResponse() > 0) {
				// For example response 7 becomes "-7", while -1005 stays "-1005", so a failure
				// never yields a positive status.
				setPurchaseStatus("-" + String.valueOf(result.getResponse()));
			} else {
				setPurchaseStatus(String.valueOf(result.getResponse()));
			}

		}
		getGameSDK().startTransaction();
		gameSDK.debug("GooglePayment", "End consumption flow.");
	}

}
