/*
 * Callbacks for banner events: load success, error, impression and click.
 */
package com.solletor.api;

public interface NetBannerAdListener {

	public void onAdLoaded(String placementId);

	public void onError(NetAdError adError);

	public void adImpression();

	public void adClicked();

}
