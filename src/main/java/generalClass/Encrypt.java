package generalClass;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;

/** The payment protocol's trade number and XXTEA signature, keyed by the purchase's time stamp. */
public class Encrypt {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int DELTA = 0x9E3779B9;
	private String timeStamp;

	/** Hands the stored value back as it is: this build holds no decoder for hidden values. */
	public static String xorDecrypt(String key, String value) {
		return value;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	/** The game id, the time stamp, then random digits, cut to the given length. */
	public String getTradeNo(String gameId, int length) {
		StringBuilder tradeNo = new StringBuilder(gameId).append(timeStamp);
		Random random = new Random();
		while (tradeNo.length() < length) tradeNo.append(random.nextInt(10));
		return tradeNo.substring(0, length);
	}

	/**
	 * XXTEA of the text's UTF-8 bytes with their length as the last word, under the time stamp's
	 * first 16 bytes as key, in Base64.
	 */
	public String encryptXXTEA(String text) {
		byte[] data = text.getBytes(UTF8);
		int[] v = toInts(data, true), k = toInts(Arrays.copyOf(timeStamp.getBytes(UTF8), 16), false);
		int n = v.length - 1, z = v[n], y, sum = 0, e, p, q = 6 + 52 / (n + 1);
		while (q-- > 0) {
			sum += DELTA;
			e = sum >>> 2 & 3;
			for (p = 0; p < n; p++) {
				y = v[p + 1];
				z = v[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
			}
			y = v[0];
			z = v[n] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
		}
		byte[] out = new byte[v.length * 4];
		for (int i = 0; i < out.length; i++) out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/** Little-endian words of the bytes, with the byte count as one more word when asked. */
	private static int[] toInts(byte[] data, boolean withLength) {
		int n = (data.length + 3) >>> 2;
		int[] words = new int[withLength ? n + 1 : n];
		for (int i = 0; i < data.length; i++) words[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
		if (withLength) words[n] = data.length;
		return words;
	}
}
