// Stand-in for the channel game SDK (not the real one): only what the adapter calls.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
