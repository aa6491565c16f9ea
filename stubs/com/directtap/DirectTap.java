// Stand-in for the DirectTap icon ad SDK: not the real SDK. Its icon overlay shows nothing.
package com.directtap;

import android.app.Activity;

public class DirectTap {
	public static class Icon {
		public Icon(Activity activity) {
		}

		public Icon setIconSize(int size) {
			return this;
		}

		public Icon setIconNumber(int number) {
			return this;
		}

		public Icon setIconOrientation(int orientation) {
			return this;
		}

		public Icon setIconPosition(int position) {
			return this;
		}

		public void showOverlay() {
		}
	}
}
