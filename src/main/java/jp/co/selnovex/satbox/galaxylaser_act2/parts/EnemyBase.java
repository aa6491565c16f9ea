/*
 * Base for enemies, holding the screen bounds, a bullet frequency, an EnemyKind tag and an
 * optional boss-defeat listener. Callers set these and read them back through the getters.
 * calcDirection is empty, so any motion must come from subclasses.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.event.BossDefeatListener;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;

/**
 * 敵機親クラス
 */
public class EnemyBase extends BaseObject {

    /**
     * 表示画面範囲
     */
    protected Rect mScreenRect;
    /**
     * 弾発射頻度
     */
    protected int mBulletFrequency;

    /**
     * 敵機の種類
     */
    private EnemyKind mEnemyKind;

    // ボス撃破リスナー
    private BossDefeatListener mListener;

    /**
     * コンストラクタ
     *
     * @param screenRect 画面範囲
     */
    public EnemyBase(Rect screenRect) {
        mScreenRect = screenRect;
        // Each enemy starts at 10 points with bullet frequency 0 until a subclass or caller
        // changes these. The listener stays null for enemies that are never given one.
        mScore = 10;
        mBulletFrequency = 0;
        mListener = null;
    }

    /**
     * 敵機種類を設定する
     *
     * @param kind 敵種類
     */
    public void setEnemyKind(EnemyKind kind) {
        mEnemyKind = kind;
    }

    /**
     * 敵機種類を取得する
     *
     * @return 敵種類
     */
    public EnemyKind getEnemyKind() {
        return mEnemyKind;
    }

    /**
     * 初期値とないものは空メソッド
     */
    @Override
    protected void calcDirection() {

    }

    /**
     * リスナーを設定する
     */
    public void setBossDefeatListener(BossDefeatListener listener) {
        mListener = listener;
    }

    /**
     * リスナーを取得する
     */
    public BossDefeatListener getBossDefeatListener() {
        return mListener;
    }

    /**
     * 弾発射頻度の取得
     *
     * @return int BulletFrequency 弾発射頻度
     */
    public int getBulletFrequency() {
        return mBulletFrequency;
    }

    /**
     * 弾発射頻度の設定
     *
     * @param BulletFrequency int 弾発射頻度
     */
    public void setBulletFrequency(int BulletFrequency) {
        mBulletFrequency = BulletFrequency;
    }

    /**
     * スコアを取得する
     *
     * @return int スコア
     */
    public int getScore() {
        // Returns the inherited score field, exactly as BaseObject.getScore does.
        return mScore;
    }
}
