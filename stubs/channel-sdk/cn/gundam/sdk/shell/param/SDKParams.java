// Stand-in for the channel game SDK (not the real one): only what the adapter calls.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
