/*
 * Immutable pair read by every server call; post appends a path such as "/token" straight onto
 * serverUrl, so the two must join into a valid address.
 */
package cn.mividor.extension.common;

/** The game's settings: its app id at the channel and the address of the Gyyx server. */
public class GyyxConfigParameters {
	private final String appId;
	private final String serverUrl;

	public GyyxConfigParameters(String appId, String serverUrl) {
		this.appId = appId;
		this.serverUrl = serverUrl;
	}

	public String getAppId() {
		return appId;
	}

	public String getServerUrl() {
		return serverUrl;
	}
}
