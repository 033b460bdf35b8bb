/*
 * The base adapter puts error text in the Bundle under "err_message" before calling these.
 */
package cn.mividor.extension.common;

import android.os.Bundle;

/** The game's callback for one call to the adapter. */
public interface GyyxListener {
	void onComplete(Bundle data);

	void onError(Bundle error);

	void onCancel();
}
