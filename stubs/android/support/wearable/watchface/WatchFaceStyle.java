/*
 * Stand-in for the Wear OS watch-face style (see CanvasWatchFaceService): it keeps the values it
 * is given, for the host to read.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {

	public final int cardPeekMode, backgroundVisibility;
	public final boolean showSystemUiTime;

	private WatchFaceStyle(Builder builder) {
		cardPeekMode = builder.mCardPeekMode;
		backgroundVisibility = builder.mBackgroundVisibility;
		showSystemUiTime = builder.mShowSystemUiTime;
	}

	public static class Builder {

		private int mCardPeekMode, mBackgroundVisibility;
		private boolean mShowSystemUiTime = true;

		public Builder(Service service) {
		}

		public Builder setCardPeekMode(int cardPeekMode) {
			mCardPeekMode = cardPeekMode;
			return this;
		}

		public Builder setBackgroundVisibility(int backgroundVisibility) {
			mBackgroundVisibility = backgroundVisibility;
			return this;
		}

		public Builder setShowSystemUiTime(boolean showSystemUiTime) {
			mShowSystemUiTime = showSystemUiTime;
			return this;
		}

		public WatchFaceStyle build() {
			return new WatchFaceStyle(this);
		}
	}

}
