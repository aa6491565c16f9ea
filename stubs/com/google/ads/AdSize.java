// Stand-in for the AdMob banner size (com.google.ads): not the real SDK.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(50);

	final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
