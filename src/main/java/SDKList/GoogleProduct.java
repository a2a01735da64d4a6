/*
 * Holds the data of one Google Play billing request in plain fields set by the caller: the product
 * ids, the request type, a game-point count, a transaction number and the product's SKU details.
 */
package SDKList;

import googlePlayBilling.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;

/** The products of one billing request: their ids, the request's type and, for a purchase, its numbers. */
public class GoogleProduct {
	private String[] id;
	private String type;
	private int gamepoint;
	private String transactionNumber;
	private SkuDetails skuDetails;

	public void setId(String[] id) {
		this.id = id;
	}

	/**
	 * The index must lie within the array given to setId. An index out of range throws, and so
	 * does this call when setId was never called.
	 */
	public String getId(int i) {
		return id[i];
	}

	/**
	 * Returns a fresh ArrayList copy on each call, so the caller can add to it or remove from it
	 * without changing the stored array.
	 */
	public ArrayList<String> getArrayListId() {
		return new ArrayList<String>(Arrays.asList(id));
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setGamepoint(int gamepoint) {
		this.gamepoint = gamepoint;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setSkuDetails(SkuDetails skuDetails) {
		this.skuDetails = skuDetails;
	}

	public SkuDetails getSkuDetails() {
		return skuDetails;
	}
}
