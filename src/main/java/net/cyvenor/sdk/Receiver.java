package net.cyvenor.sdk;

/**
 * オファー成果(リワード)を受け取るインターフェース
 */
public interface Receiver {

	/**
	 * A confirmed reward of currencyAmount for the tapped offer.
	 * @return true when the amount was credited; false leaves the tap queued
	 */
	boolean retrieve( int currencyAmount, TapHistory tapHistory );

}
