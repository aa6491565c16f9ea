/*
 * Scrolls a tall background bitmap so the visible part moves toward the image top and then wraps
 * around. calcDirection chooses the window of source rows that fills the screen once scaled by
 * BaseActivity.re_size_width. Each move call slides that window up by the scroll speed. draw
 * copies the window to the full screen rect, splitting it in two once it passes the image top so
 * the picture repeats from its bottom. mTop counts source rows and mTopDst the matching offset in
 * screen pixels; the two are advanced and reset together.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Size;

/**
 * 背景スクロールクラス
 */
public class BackgroundScroll extends BaseObject {

	public final static int SCROLL_SPEED = 2;
    private float   mTopDst;
	private int mTop;
    private int     mHeight;
    private int     mScrollSpeed;
    private Rect mDst;
    private Rect mSrc;


    private Rect mScreenRect;

    /**
     * コンストラクタ
     *
     * @param ctx     コンテキスト
     * @param screenRect 画面サイズ
     */
    public BackgroundScroll(Context ctx, Rect screenRect) {
        mScreenRect = screenRect;
        init(ctx);
    }

    /**
     * 初期化する
     *
     * @param ctx コンテキスト
     */
    protected void init(Context ctx) {

        // Nightmare mode, read from the StageManager singleton, selects the alternate background
        // image.
        if (StageManager.getInstance().getNightMareFlag())
        {
            setImage(ctx.getResources(), R.drawable.game_background_nightmare);
        }
        else
        {
            setImage(ctx.getResources(), R.drawable.game_background);
        }

        // スクロール速度を設定
        mScrollSpeed = SCROLL_SPEED;
        calcDirection();
    }

    /**
     * 画像を設定する
     *
     * @param res リソース
     * @param id  イメージID
     */
    @Override
    public void setImage(Resources res, int id) {
        mResID = id;
        // Unlike BaseObject.setImage, this decodes straight from resources with default options
        // and never consults the image cache.
        mImage = BitmapFactory.decodeResource(res, id);

        if (mSize == null) {
            mSize = new Size(mImage.getWidth(), mImage.getHeight());
        } else {
            mSize.mWidth = mImage.getWidth();
            mSize.mHeight = mImage.getHeight();
        }
    }


    /**
     * 方向を決める
     */
    @Override
    protected void calcDirection() {
        mDirection.dx = 0;
        mDirection.dy = -SCROLL_SPEED;

        // 画面の縦横比に合わせて切り出す高さを求める
        mTopDst = mImage.getHeight() * BaseActivity.re_size_width - mScreenRect.bottom;
        // Example: image height 2000, scale 1.5 and screen bottom 1200 give mTopDst 1800, mHeight
        // 2000*1200/3000 = 800 source rows and mTop 1200, so the window starts at the image
        // bottom. Because mTopDst is a float, the ratio is not truncated by integer division.
        mHeight = (int)(mImage.getHeight() * (mScreenRect.bottom / (mTopDst + mScreenRect.bottom)));
        mTop = mImage.getHeight() - mHeight;

        mDst = new Rect();
        mDst.left = 0;
        mDst.top = 0;
        mDst.right = mScreenRect.right;
        mDst.bottom = mScreenRect.bottom;

        mSrc = new Rect();
    }

    /**
     * 表示する
     *
     * @param canvas キャンバス
     */
    public void draw(Canvas canvas) {

        mSrc.left = 0;
        mSrc.top = mTop;
        mSrc.right = mImage.getWidth();
        mSrc.bottom = mTop + mHeight;

        // 画像の上端を越えた場合は上下2回に分けて描画する
        if (mTop < 0)
        {
            // Example with mTop -200 and scale 1.5: mTopDst is about -300, so rows 0..600 fill the
            // screen from y 300 down, and the last 200 image rows fill y 0..300 above them.
            Rect dst = new Rect(mDst);
            Rect src = new Rect(mSrc);
            src.top = 0;
            src.bottom = mHeight + mTop;
            dst.top = (int)(-mTopDst);
            canvas.drawBitmap(mImage, src, dst, (Paint) null);

            src.top = mImage.getHeight() + mTop;
            src.bottom = mImage.getHeight();
            dst.top = 0;
            dst.bottom = (int)(-mTopDst);
            canvas.drawBitmap(mImage, src, dst, (Paint) null);
        }
        else
        {
            canvas.drawBitmap(mImage, mSrc, mDst, (Paint) null);
        }
    }


    /**
     * スクロールスピードを設定する
     *
     * @param scrollSpeed int スクロールスピード
     */
    public void setScrollSpeed(int scrollSpeed) {
        mScrollSpeed = scrollSpeed;
        // dy is kept as the negative of the speed so that move shifts the window toward the image
        // top.
        mDirection.dy = -mScrollSpeed;
    }


    /**
     * スクロールスピードを取得する
     *
     * @return int スクロールスピード
     */
    public int getScrollSpeed() {
        return mScrollSpeed;
    }


    @Override
    public void move() {
		mTop = mTop + mDirection.dy;
        mTopDst = mTopDst + (mDirection.dy * BaseActivity.re_size_width);
        // Once mTop drops below -mHeight, the wrapped tail alone has covered the screen, which is
        // the same set of rows as the starting window. Both offsets therefore reset to their
        // calcDirection values and the loop continues without a jump.
        if (-mHeight > mTop) {
            mTop = mImage.getHeight() - mHeight;
            mTopDst = mImage.getHeight() * BaseActivity.re_size_width - mScreenRect.bottom;
        }
    }

}
