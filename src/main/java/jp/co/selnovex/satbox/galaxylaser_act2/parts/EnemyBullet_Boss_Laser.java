/*
 * A boss laser that is revealed upward from its anchor a little more on each move until the whole
 * image shows, and that is tested against the ally ship over the revealed part. Each move() adds
 * the vertical velocity to the running length cur_y, refreshes the hit corners from dst_rect and
 * runs the hit test; only then does it recompute src_rect and dst_rect. Because of that order, the
 * test always uses the rectangle from the previous move. draw() copies the src_rect slice of the
 * image into dst_rect.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.ExplodeManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

public class EnemyBullet_Boss_Laser extends BulletBase {

	private Context m_context;
	// 画像の当たり判定用座標
	private Position hit_pos_1;
	/**
	 * Corners are copied from dst_rect in the order top-left, top-right, bottom-right,
	 * bottom-left, the winding collisionDetection needs.
	 */
	private Position hit_pos_2;
	private Position hit_pos_3;
	private Position hit_pos_4;
	
	/**
	 * This holds the sum of every dy applied so far; the visible length is this value capped at
	 * the image height.
	 */
	private int cur_y;	// 作業用y座標
	private Rect src_rect;	// 描画用転送元rect
	private Rect dst_rect;	// 描画用転送先rect
	private int work_y;		// 作業用Y
	
    /**
     * Used as the probe inset divisor in hitCheck and as the required count of passed edges in
     * collisionDetection, which counts exactly four.
     */
    private static final int HIT_SPLIT = 4;      // 当たり判定の分割数
    private static final int HIT_USE = 1;       // 判定に使用するポイント

	/**
	 * Position and velocity are left to setPosition and setDirection.
	 */
	public EnemyBullet_Boss_Laser(Context context) {
		
		setImage(context.getResources(), R.drawable.enemy_big2_bullet_laser);
		mPower = 1;
		
		m_context = context;
		
		hit_pos_1 = new Position(0, 0);
		hit_pos_2 = new Position(0, 0);
		hit_pos_3 = new Position(0, 0);
		hit_pos_4 = new Position(0, 0);
		
		cur_y = 0;
		
		work_y = 0;
		src_rect = new Rect(0, 0, 0, 0);
		// Both rects stay all zero until the first rectUpdate, so nothing is drawn before the
		// first move.
		dst_rect = new Rect(0, 0, 0, 0);
		
	}
	
	@Override
	public void move() {
		calcDirection();

		super.move();
		
		// The length grows by dy on every move, kept separately from the base class step.
		cur_y += mDirection.dy;
		
		// 自機との当たり判定
		setHitPos();	// 当たり判定ポジションの設定
		// On the first move, the quad is collapsed at (0,0): every edge vector is zero, only the
		// top edge's <= test passes, the count is 1 and nothing is hit.
		hitCheck();
		
		//描画用座標更新の処理
		rectUpdate();
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (null != mImage) {
			// Source and destination have the same width and height, so the slice is copied
			// unscaled.
			canvas.drawBitmap(mImage, src_rect, dst_rect, null);
		}
	}

	@Override
	protected void calcDirection() {
		// 移動方向の計算の処理は行わない
	}
	
	/**
	 * 移動方向の設定
	 * @param _dx	x軸の移動量の設定
	 * @param _dy	y軸の移動量の設定
	 */
	public void setDirection(int _dx, int _dy){
		mDirection.dx = _dx;
		mDirection.dy = _dy;
	}
	

	/**
	 * 自機キャラに対するヒットチェック
	 */
	private void hitCheck() {
		// 自機キャラの座標を取得
		AllyManager am = AllyManager.getInstance(m_context);
		Ally_Base ally = am.getObject();
		
		// 当たり判定の四隅座標取得
		setHitPos();
	    
	    Position check_pos = new Position();
	    boolean hit_flg = false;
	    
	    // 左上
        check_pos.x = ally.getPosition().x + (ally.getSize().mWidth/HIT_SPLIT)*HIT_USE;
        // Probes sit a quarter of the ship's size in from each corner, plus the centre; for
        // example, a 40x48 ship at (100,200) gives (110,212) as the first probe.
        check_pos.y = ally.getPosition().y + (ally.getSize().mHeight/HIT_SPLIT)*HIT_USE;
        // After the first hit the later probes are skipped, so one call takes at most one unit of
        // power.
        if(!hit_flg) hit_flg = collisionDetection(check_pos);
        
        // 右上
        check_pos.x = ally.getPosition().x + ally.getSize().mWidth - (ally.getSize().mWidth/HIT_SPLIT)*HIT_USE;
        check_pos.y = ally.getPosition().y + (ally.getSize().mHeight/HIT_SPLIT)*HIT_USE;
        if(!hit_flg) hit_flg = collisionDetection(check_pos);
        
        // 右下
        check_pos.x = ally.getPosition().x + ally.getSize().mWidth  - (ally.getSize().mWidth/HIT_SPLIT)*HIT_USE;
        check_pos.y = ally.getPosition().y + ally.getSize().mHeight - (ally.getSize().mHeight/HIT_SPLIT)*HIT_USE;
        if(!hit_flg) hit_flg = collisionDetection(check_pos);
        
        // 左下
        check_pos.x = ally.getPosition().x + (ally.getSize().mWidth/HIT_SPLIT)*HIT_USE;
        check_pos.y = ally.getPosition().y + ally.getSize().mHeight - (ally.getSize().mHeight/HIT_SPLIT)*HIT_USE;
        if(!hit_flg) hit_flg = collisionDetection(check_pos);
        
        // 中心
        check_pos.x = ally.getPosition().x + ally.getSize().mWidth/2;
        check_pos.y = ally.getPosition().y + ally.getSize().mHeight/2;
        if(!hit_flg) hit_flg = collisionDetection(check_pos);
	    
	    
		// 味方の当たり判定
		if ( hit_flg)
		{
			// Ships with negative power count as destroyed and are ignored.
			if ( ally.getPower() >= 0 ) {
				ally.gainPower(-1);

				// Falling below zero means no shield was left, which brings sound, game over, the
				// ship explosion and image state 0.
				if (ally.getPower() < 0 ) {

					// シールド無しでやられたサウンド
					EffectSoundManager.getInstance(m_context).play(EffectSoundFrequency.Ally_Destroy);
					// ゲームオーバーの設定
					StageManager.getInstance()
						.setGameOverFlag(true);

					// 味方の爆発
					AllyExplode explode = new AllyExplode(ally.getPosition(), m_context);
					ExplodeManager
						.getInstance(m_context)
						.addObject(explode);

					am.setImage( m_context.getResources(), 0);
				} else {

					ExplodeManager
						.getInstance(m_context)
						.addObject(new ShieldExplode(
								ally.getPosition(), m_context));

					// Power of exactly zero after the loss sets image state 1, with 0x10 added
					// under the nightmare flag.
					if ( ally.getPower() == 0) {
						int allyState = 0;
						if (StageManager.getInstance().getNightMareFlag() ) {
							allyState |= 0x10;
						}
						allyState |= 1;

						am.setImage( m_context.getResources(), allyState);
					}
				}

				// バイブレーションも起動
				Vibrator vb=(Vibrator)m_context.getSystemService(Context.VIBRATOR_SERVICE);
		        vb.vibrate(100);
			}
		}
	}
	
	
	/**
     * イメージの当たり判定用当たり判定座標の設定
     */
    private void setHitPos(){
    	// 描画先RECTの四隅を当たり判定に使用
		hit_pos_1.x = dst_rect.left;
		// The rect is axis-aligned, so its corners need no rotation.
		hit_pos_1.y = dst_rect.top;
		
		hit_pos_2.x = dst_rect.right;
		hit_pos_2.y = dst_rect.top;
		
		hit_pos_3.x = dst_rect.right;
		hit_pos_3.y = dst_rect.bottom;
		
		hit_pos_4.x = dst_rect.left ;
		hit_pos_4.y = dst_rect.bottom;
    }

    
    /**
     * 当たり判定処理
     * check_pos 対象の位置
     */
    public boolean collisionDetection(Position check_pos){
    	
        // The result is true only if check_pos is inside all four edges of hit_pos_1..4. Each edge
        // vector is turned into an outward normal, and an inside point has a negative product with
        // it.
        boolean ret = false;
        
        int hit_count = 0;	// 当たったカウント
        
    	Position vec1 = new Position(0, 0);
    	Position vec2 = new Position(0, 0);
    	
    	int work;
    	
    	// 線分ごとの判定
    	// 1-2(上)
    	vec1.x = hit_pos_1.x - hit_pos_2.x;
    	vec1.y = hit_pos_1.y - hit_pos_2.y;
    	
    	// ベクトルが向いている方向のy軸に直行するベクトルを求める
    	work   = vec1.x;
    	vec1.x = -vec1.y; 
    	vec1.y = work;
    	
    	vec2.x = check_pos.x - hit_pos_1.x;
    	vec2.y = check_pos.y - hit_pos_1.y;
    	
    	// ベクトルの内積からヒットチェック
    	if (vec1.x * vec2.x + vec1.y * vec2.y <= 0)
    	{
    		// The top edge also accepts a zero product, so points on it count as inside, unlike
    		// points on the other three edges.
    		hit_count++;
    	}
    	
    	// 2-3(右)
    	vec1.x = hit_pos_2.x - hit_pos_3.x;
    	vec1.y = hit_pos_2.y - hit_pos_3.y;
    	
    	// ベクトルが向いている方向のy軸に直行するベクトルを求める
    	work   = vec1.x;
    	vec1.x = -vec1.y; 
    	vec1.y = work;
    	
    	vec2.x = check_pos.x - hit_pos_2.x;
    	vec2.y = check_pos.y - hit_pos_2.y;
    	
    	// ベクトルの内積からヒットチェック
    	if (vec1.x * vec2.x + vec1.y * vec2.y < 0)
    	{
    		hit_count++;
    	}
    	
    	// 3-4(下)
    	vec1.x = hit_pos_3.x - hit_pos_4.x;
    	vec1.y = hit_pos_3.y - hit_pos_4.y;
    	
    	// ベクトルが向いている方向のy軸に直行するベクトルを求める
    	work   = vec1.x;
    	vec1.x = -vec1.y; 
    	vec1.y = work;
    	
    	vec2.x = check_pos.x - hit_pos_3.x;
    	vec2.y = check_pos.y - hit_pos_3.y;
    	
    	// ベクトルの内積からヒットチェック
    	if (vec1.x * vec2.x + vec1.y * vec2.y < 0)
    	{
    		hit_count++;
    	}
    	
    	// 4-1(左)
    	vec1.x = hit_pos_4.x - hit_pos_1.x;
    	vec1.y = hit_pos_4.y - hit_pos_1.y;
    	
    	// ベクトルが向いている方向のy軸に直行するベクトルを求める
    	work   = vec1.x;
    	vec1.x = -vec1.y; 
    	vec1.y = work;
    	
    	vec2.x = check_pos.x - hit_pos_4.x;
    	vec2.y = check_pos.y - hit_pos_4.y;
    	
    	// ベクトルの内積からヒットチェック
    	if (vec1.x * vec2.x + vec1.y * vec2.y < 0)
    	{
    		hit_count++;
    	}
    	
    	// １つの辺に直行するベクトルの内積が見て１つでも
    	// 違う場合はポリゴンの外にある可能性が高い
    	// 分割数分合っていれば当たっていると判断
    	if(hit_count == HIT_SPLIT) ret = true; 

        // Example: corners (0,-100), (20,-100), (20,0), (0,0) and probe (10,-50) give -1000 on all
        // four edges, a count of 4 and a hit.
        return ret;
    }
    
    
	/**
	 * ポジションの設定
	 * @param _x    x座標の設定
	 * @param _y    y座標の設定
	 */
	public void setPosition(int _x, int _y){
		// This sets the bottom-left anchor of the beam; dst_rect extends upward from this y.
		mPosition.x = _x;
		mPosition.y = _y;
	}
	
	/**
	 * 描画用座標の更新
	 */
	private void rectUpdate(){
		// 作業用Yの設定
		if(cur_y > mSize.mHeight) work_y = mSize.mHeight;
		
		// 作業用Yの設定
		if(cur_y > mSize.mHeight){
			// The shown length is capped at the image height, so the slice never reaches above the
			// image.
			work_y = mSize.mHeight;
		}else{ 
			work_y = cur_y; 
		}
		
		// The source is the bottom work_y rows of the image. Example: a 200-pixel-tall image with
		// cur_y 50 uses rows 150 to 200, and from cur_y 200 onward the whole image is used.
		src_rect.set(0, mSize.mHeight - work_y , mSize.mWidth, mSize.mHeight );
		
		// The slice keeps its bottom edge on mPosition.y and reaches work_y pixels above it.
		dst_rect.set(mPosition.x         , mPosition.y - work_y, 
				     mPosition.x + mSize.mWidth, mPosition.y);
	}

}
