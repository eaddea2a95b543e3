/*
 * One ad network's full-screen ad, which AdModule shows through its chosen part.
 */
package com.talmezo.common.ads;

public interface AdInterfaceKaniPart {
	void showFullScreenAd();
}
