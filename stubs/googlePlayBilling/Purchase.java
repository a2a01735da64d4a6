package googlePlayBilling;

/** Stand-in for Google Play billing: a paid purchase. */
public class Purchase {
	private final String sku, orderId, token;

	public Purchase(String sku, String orderId, String token) {
		this.sku = sku;
		this.orderId = orderId;
		this.token = token;
	}

	public String getSku() { return sku; }

	public String getOrderId() { return orderId; }

	public String getToken() { return token; }
}
