/*
 * Base for bullets, carrying a removal flag that callers set and poll. Its speed starts at 10 plus
 * the current stage number.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;

/**
 * 弾親クラス
 */
public class BulletBase extends BaseObject {

    //破壊フラグ
    private boolean mIsDestroy = false;
    //スピード
    private int mSpeed = 10;

    /**
     * コンストラクタ
     */
    public BulletBase() {
        StageManager stage = StageManager.getInstance();
        if (stage != null) {
            // Stage 3 gives speed 13. Without a StageManager instance the speed stays at 10 until
            // setSpeed overwrites it.
            mSpeed += stage.getStage();
        }
    }

    /**
     * 方向(空実装)
     */
    @Override
    protected void calcDirection() {
    }

    /**
     * 削除フラグをセットする
     */
    public void setIsDestroy(boolean isDestroy) {
        mIsDestroy = isDestroy;
    }

    /**
     * 削除フラグを取得する
     */
    public boolean getIsDestroy() {
        return mIsDestroy;
    }

    /**
     * スピードを設定する
     */
    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    /**
     * スピードを取得する
     */
    public int getSpeed() {
        return mSpeed;
    }

    /**
     * パワーを設定する
     */
    public void setPower(int power) {
        mPower = power;
    }
}
