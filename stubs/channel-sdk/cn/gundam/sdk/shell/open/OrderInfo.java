// Stand-in for the channel game SDK (not the real one): only what the adapter calls.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
}
