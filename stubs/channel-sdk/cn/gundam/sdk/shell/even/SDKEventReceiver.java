// Stand-in for the channel game SDK (not the real one): only what the adapter calls.
package cn.gundam.sdk.shell.even;

/** The game's receiver: UCGameSdk calls its methods marked with {@link Subscribe}. */
public abstract class SDKEventReceiver {
}
