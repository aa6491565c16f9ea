/*
 * A boss projectile whose image is drawn turned by a fixed angle, with a hit area that is the same
 * rectangle turned about its centre. Callers place it with setPosition and give it a velocity with
 * setDirection, and move() never recomputes that velocity. Each move() runs the BulletBase step,
 * rebuilds the four turned corners in setHitPos(), then tests five probe points of the ally ship
 * against them. collisionDetection() reads the shared hit_pos_1..4 fields, so setHitPos() must run
 * after any position change and before it. A hit takes one unit of the ship's power and sets off
 * explosion, image, game-over and vibration effects.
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

public class EnemyBullet_Boss extends BulletBase {

	private Context m_context;
	// 回転された画像の当たり判定用座標
	private Position hit_pos_1;
	/**
	 * The corners are stored as top-left, top-right, bottom-right and bottom-left of the unturned
	 * image, and collisionDetection relies on this winding to tell inside from outside.
	 */
	private Position hit_pos_2;
	private Position hit_pos_3;
	private Position hit_pos_4;
	
	/**
	 * The angle is in degrees: draw passes it straight to Canvas.rotate and setHitPos converts it
	 * to radians, so the image and the hit area turn the same way.
	 */
	private double angle;	// 回転角度
	
    /**
     * This value has two roles: it divides the ship size for the probe inset in hitCheck, and it
     * is the count of passed edges collisionDetection requires. Exactly four edges are counted, so
     * a different value changes what counts as a hit.
     */
    private static final int HIT_SPLIT = 4;      // 当たり判定の分割数
    /**
     * With 1, the corner probes sit a quarter of the ship's width and height in from each side.
     */
    private static final int HIT_USE = 1;       // 判定に使用するポイント

	/**
	 * Position and velocity are not set here; they are left to setPosition and setDirection.
	 */
	public EnemyBullet_Boss(Context context, float _angle) {
		
		setImage(context.getResources(), R.drawable.enemy_big2_bullet);
		mPower = 1;
		
		m_context = context;
		
		hit_pos_1 = new Position(0, 0);
		hit_pos_2 = new Position(0, 0);
		hit_pos_3 = new Position(0, 0);
		hit_pos_4 = new Position(0, 0);
		
		angle = _angle;
		
	}
	
	@Override
	public void move() {
		// This call is empty, so the velocity given to setDirection stays as it is.
		calcDirection();

		super.move();
		
		// 自機との当たり判定
		setHitPos();	// 当たり判定ポジションの設定
		// The test runs after the step so it sees this frame's position; hitCheck also calls
		// setHitPos again itself.
		hitCheck();

	}
	
	@Override
	public void draw(Canvas canvas) {
		if (null != mImage) {
			canvas.save();
			
			// The canvas turns about the image centre, and save/restore keep the turn from
			// applying to anything drawn after this bullet.
			canvas.rotate((float) angle, mPosition.x + mSize.mWidth / 2, mPosition.y + mSize.mHeight / 2);
			canvas.drawBitmap(mImage, mPosition.x, mPosition.y, null);
			
			canvas.restore();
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
        // Example: a 40x48 ship at (100,200) has insets of 10 and 12, giving probes (110,212),
        // (130,212), (130,236), (110,236) and the centre (120,224). Integer division rounds the
        // insets down.
        check_pos.y = ally.getPosition().y + (ally.getSize().mHeight/HIT_SPLIT)*HIT_USE;
        // Once a probe hits, the later probes are skipped, so one call deals at most one unit of
        // damage.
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
			// A negative power marks a ship that is already destroyed; it takes no more damage,
			// effects or vibration.
			if ( ally.getPower() >= 0 ) {
				ally.gainPower(-1);

				// Example: power 0 drops to -1 and the ship is destroyed, while power 2 drops to 1
				// and only the shield explosion plays.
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

					// When the last shield unit is used up, the image state becomes 1, or 0x11
					// while the nightmare flag is set.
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
		        // The device vibrates for 100 ms on every damaging hit, shielded or not.
		        vb.vibrate(100);
			}
		}
	}
	
	
	/**
     * イメージの当たり判定用当たり判定座標の設定
     */
    private void setHitPos(){
    	
    	double rad = Math.toRadians(angle);	// 角度をラジアンに変更

    	// 画像用当たり判定用RECT
    	Rect hit_rect = new Rect(mPosition.x, mPosition.y, mPosition.x + mSize.mWidth, mPosition.y + mSize.mHeight);
    	Position cur_pos = new Position(mPosition.x + (mSize.mWidth/ 2), mPosition.y + (mSize.mHeight / 2));	// 現在地
    	    	
    	// Shifting the rect so its centre is the origin lets the standard rotation turn each
    	// corner about the centre; the centre is added back below.
    	hit_rect.left   -= cur_pos.x;
    	hit_rect.right  -= cur_pos.x;
    	hit_rect.top    -= cur_pos.y;
    	hit_rect.bottom -= cur_pos.y;
    	
    	// 左上
    	hit_pos_1.x = (int) (hit_rect.left * Math.cos(rad) - hit_rect.top * Math.sin(rad)) + cur_pos.x;
    	// Example: a 20x10 image turned 90 degrees has local top-left (-10,-5), which maps to
    	// about (5,-10) from the centre, the same clockwise on-screen turn Canvas.rotate makes.
    	// The int cast truncates toward zero, so a corner can land a pixel short.
    	hit_pos_1.y = (int) (hit_rect.left * Math.sin(rad) + hit_rect.top * Math.cos(rad)) + cur_pos.y;
    	
    	// 右上
    	hit_pos_2.x = (int) (hit_rect.right * Math.cos(rad) - hit_rect.top * Math.sin(rad)) + cur_pos.x;
    	hit_pos_2.y = (int) (hit_rect.right * Math.sin(rad) + hit_rect.top * Math.cos(rad)) + cur_pos.y;
    	
    	// 右下
    	hit_pos_3.x = (int) (hit_rect.right * Math.cos(rad) - hit_rect.bottom * Math.sin(rad)) + cur_pos.x;
    	hit_pos_3.y = (int) (hit_rect.right * Math.sin(rad) + hit_rect.bottom * Math.cos(rad)) + cur_pos.y;
    	
    	// 左下
    	hit_pos_4.x = (int) (hit_rect.left * Math.cos(rad) - hit_rect.bottom * Math.sin(rad)) + cur_pos.x;
    	hit_pos_4.y = (int) (hit_rect.left * Math.sin(rad) + hit_rect.bottom * Math.cos(rad)) + cur_pos.y;
    }

    
    /**
     * 当たり判定処理
     * check_pos 対象の位置
     */
    public boolean collisionDetection(Position check_pos){
    	
        // The result is true only when check_pos lies inside all four edges of the quad
        // hit_pos_1..4, taken in stored order. The quad must be convex with that winding.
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
    	// Turning the edge vector (x,y) into (-y,x) gives a normal pointing out of the quad. For
    	// corners (0,0), (10,0), (10,10), (0,10), the top edge (-10,0) becomes (0,-10), which
    	// points up.
    	vec1.x = -vec1.y; 
    	vec1.y = work;
    	
    	vec2.x = check_pos.x - hit_pos_1.x;
    	vec2.y = check_pos.y - hit_pos_1.y;
    	
    	// ベクトルの内積からヒットチェック
    	if (vec1.x * vec2.x + vec1.y * vec2.y <= 0)
    	{
    		// An inside point has a negative product with every outward normal. This edge also
    		// counts zero, so a point exactly on the top edge passes, while the other three edges
    		// need a strictly negative product.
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

        // Example with the square above: (5,5) gives -50 on every edge, a count of 4 and a hit;
        // (15,5) gives +50 on the right edge, a count of 3 and no hit.
        return ret;
    }
    
	/**
	 * ポジションの設定
	 * @param _x    x座標の設定
	 * @param _y    y座標の設定
	 */
	public void setPosition(int _x, int _y){
		// This sets the top-left of the unturned image; the hit corners follow on the next
		// setHitPos.
		mPosition.x = _x;
		mPosition.y = _y;
	}
}
