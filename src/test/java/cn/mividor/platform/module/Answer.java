/*
 * A recording listener that the tests poll. Each callback stores its kind and Bundle and prints
 * them, and await drives Robolectric's main looper so that posted callbacks get delivered.
 */
package cn.mividor.platform.module;

import android.os.Bundle;

import cn.mividor.extension.common.GyyxListener;

import org.robolectric.shadows.ShadowLooper;

/** The game's listener in the tests and the example: keeps and prints what it is told. */
class Answer implements GyyxListener {
	private final String name;
	/**
	 * Package-visible so tests read them directly. kind stays null until the first callback, and a
	 * later callback overwrites both fields.
	 */
	String kind;
	Bundle data;

	Answer(String name) {
		this.name = name;
	}

	@Override
	public void onComplete(Bundle data) {
		told("onComplete", data);
	}

	@Override
	public void onError(Bundle error) {
		told("onError", error);
	}

	@Override
	public void onCancel() {
		told("onCancel", null);
	}

	private void told(String kind, Bundle data) {
		this.kind = kind;
		this.data = data;
		System.out.println(name + ": " + kind + (data == null ? "" : " " + data));
	}

	/** Runs the main looper until the answer comes, for at most five seconds. */
	Answer await() throws InterruptedException {
		// Runs 500 rounds of 10 ms. Each idle runs what was posted to the main looper, which is
		// how callbacks posted through the adapter's handler arrive.
		for (int i = 0; kind == null && i < 500; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		if (kind == null) {
			System.out.println(name + ": no answer");
		}
		// Returns even after a timeout, so the caller's assertion sees kind still null.
		return this;
	}
}
