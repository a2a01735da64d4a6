package unity_plugin;

/** Answer of a LINE share to the game; status "1" is a success. */
public interface LineSharePlugin {
	void onSuccess(String status, String msg);

	void onCancel();

	void onError(String code, String msg);
}
