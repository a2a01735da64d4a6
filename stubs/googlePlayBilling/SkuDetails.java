package googlePlayBilling;

/** Stand-in for Google Play billing: a product's local price. */
public class SkuDetails {
	private final String price, currency;
	private final long priceMicros;

	SkuDetails(String price, String currency, long priceMicros) {
		this.price = price;
		this.currency = currency;
		this.priceMicros = priceMicros;
	}

	public String getPrice() { return price; }

	public String getCurrency() { return currency; }

	public long getPriceMirco() { return priceMicros; }
}
