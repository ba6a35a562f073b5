/*
 * Wraps one current asset input stream opened through an RHAssetManager built on the Unity
 * player's current activity assets. Calling open replaces the current stream, and the other
 * methods forward to it. When no stream has been opened they return 0, return false or do nothing.
 */
package com.fenvozo.securitysdk;

import android.app.Activity;
import android.content.res.AssetManager;

import com.fenvozo.security.RHAssetManager;
import com.unity3d.player.UnityPlayer;

public class RHAssetStream {
	private RHAssetManager mAssetManager = null;
	private RHAssetManager.RHAssetInputStream mAsset = null;

	/**
	 * Needs UnityPlayer.currentActivity to be set at construction, or getAssets is called on null
	 * and throws.
	 */
	public RHAssetStream() {
		Activity activity = UnityPlayer.currentActivity;
		AssetManager asm = UnityPlayer.currentActivity.getAssets();
		mAssetManager = new RHAssetManager(asm);
	}

	/**
	 * Has no null check, so call it only after open has returned true.
	 */
	public long GetAsset() {
		return mAsset.getAsset();
	}

	public boolean open(String fileName, int accessMode) {
		// Maps caller codes to AssetManager constants: 1 is random, 2 is streaming, 3 is buffer,
		// and any other value (for example 0 or 7) is unknown.
		if (accessMode == 1)
			accessMode = AssetManager.ACCESS_RANDOM;
		else if (accessMode == 2)
			accessMode = AssetManager.ACCESS_STREAMING;
		else if (accessMode == 3)
			accessMode = AssetManager.ACCESS_BUFFER;
		else
			accessMode = AssetManager.ACCESS_UNKNOWN;

		try {
			// The new stream is opened before the old one is closed, so if opening throws, the
			// current stream is left untouched and false is returned.
			RHAssetManager.RHAssetInputStream asset = (RHAssetManager.RHAssetInputStream) mAssetManager.open(fileName, accessMode);
			close();
			this.mAsset = asset;
		} catch (Exception ex) {
			return false;
		}

		if (this.mAsset != null)
			return true;

		return false;
	}

	public int read() {
		if (this.mAsset == null)
			return 0;

		int result = 0;

		try {
			// Exceptions are swallowed and reported as 0, so a 0 result can mean a zero byte, no
			// open stream or a failed read.
			result = this.mAsset.read();
		} catch (Exception ex) {

		}

		return result;
	}

	public long skip(long n) {
		if (this.mAsset == null)
			return 0;

		long result = 0;

		try {
			result = this.mAsset.skip(n);
		} catch (Exception ex) {

		}

		return result;
	}

	public int available() {
		if (this.mAsset == null)
			return 0;

		int result = 0;

		try {
			result = this.mAsset.available();
		} catch (Exception ex) {

		}

		return result;
	}

	public boolean markSupported() {
		if (this.mAsset == null)
			return false;

		return mAsset.markSupported();
	}

	public void mark(int readlimit) {
		if (this.mAsset == null)
			return;

		mAsset.mark(readlimit);
	}

	public void reset() {
		if (this.mAsset == null)
			return;

		try {
			mAsset.reset();
		} catch (Exception ex) {

		}
	}

	public void close() {
		if (this.mAsset == null)
			return;

		try {
			// The closed stream stays referenced in mAsset, so later calls still reach it instead
			// of hitting the null checks.
			mAsset.close();
		} catch (Exception ex) {

		}
	}
}
