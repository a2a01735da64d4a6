package unity_plugin;

import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

/** Answer of a Facebook share to the game: Facebook's own callback for a share. */
public interface FacebookSharePlugin extends FacebookCallback<Sharer.Result> {
}
