/*
 * Names each kind of sound effect the game can play.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

/**
 * 効果音の種類
 */
public enum EffectSoundFrequency {
	Shot, Hit, Enemy_Destroy, Boss_Destroy, Meteor_Destroy, Ally_Destroy, Title_SE
}
