/*
 * Drives a boss that drops in from above the screen and then dashes diagonally, bouncing off the
 * left, right and top edges and off a floor one third of the way down the screen. It carries two
 * satellite units that follow its body each frame. It collides those units with the ally itself.
 * move() runs the per-frame order: choose the velocity from mState, call the base move, snap the
 * satellites to the body, then handle state changes, the attack sweep and ally hits. attack()
 * takes over the satellite positions once enough frames have passed. After a half-circle sweep it
 * picks a new random dash and restarts the frame counter.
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
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

public class EnemyBoss4 extends EnemyBase {

	//定数
	private static final int	STATE_APPEAR		= 0;					//登場
	private static final int	STATE_DOWN_LEFT		= 1;					//左下へ
	private static final int	STATE_DOWN_RIGHT	= 2;					//右下へ
	private static final int	STATE_UP_LEFT		= 3;					//左上へ
	private static final int	STATE_UP_RIGHT		= 4;					//右上へ

	/**
	 * Frames counted by mAttackCnt before attack() starts running every frame.
	 */
	private static final int	ATTACK_TIME			= 60;					//攻撃時間
	/**
	 * Degrees added per attack() call, so a sweep from 6 up to 180 takes 30 calls.
	 */
	private static final double	ADD_RAD				= 6;					//加算角度

	private int				mState;										//状態
	private Rect			mScreenRect;								//画面サイズ
	private BaseObject[]	mWeapon;									//衛星ユニット
	private int				mAttackCnt;									//攻撃カウント
	private double			mRad;										//角度
	/**
	 * Set from the stage number rather than from StageManager's nightmare flag, which only picks
	 * the images here.
	 */
	private boolean			mNightMare;									//ナイトメアフラグ
	private Context			mContext;


	public EnemyBoss4(Rect screenRect, Context context) {

		super(screenRect);

		//コンテキスト
		mContext = context;

		//イメージ
		if(StageManager.getInstance().getNightMareFlag()){
			setImage(context.getResources(),R.drawable.enemy_big3n);
		}else{
			setImage(context.getResources(),R.drawable.enemy_big3);
		}

		//初期位置(中心)
		mPosition.x = (screenRect.right-getSize().mWidth)/2;
		// Bottom edge starts at y = 0, so the boss slides in from just above the screen.
		mPosition.y = -mSize.mHeight;

		//衛星ユニット
		mWeapon = new BaseObject[2];
		for(int cnt=0; cnt<mWeapon.length; cnt++){
			// Satellites get zero velocity of their own; their positions are always set explicitly
			// from the body or by attack().
			mWeapon[cnt] = new BaseObject(){
	    		protected void calcDirection(){
	    			mDirection.dx = 0;
	    			mDirection.dy = 0;
	    		}
	    	};
		}

		if(StageManager.getInstance().getNightMareFlag()){
			mWeapon[0].setImage(context.getResources(),R.drawable.enemy_big3_bullet_1n);
			mWeapon[1].setImage(context.getResources(),R.drawable.enemy_big3_bullet_2n);
		}else{
			mWeapon[0].setImage(context.getResources(),R.drawable.enemy_big3_bullet_1);
			mWeapon[1].setImage(context.getResources(),R.drawable.enemy_big3_bullet_2);
		}
		// With a 200-pixel-wide body, unit 0 sits at x+150 and unit 1's right edge at x+50, both
		// at half the body height.
		mWeapon[0].setPosition(new Position(mPosition.x+mSize.mWidth/4*3,mPosition.y+mSize.mHeight/4*2));
		mWeapon[1].setPosition(new Position(mPosition.x-mWeapon[1].getSize().mWidth+mSize.mWidth/4,mPosition.y+mSize.mHeight/4*2));

		//移動方向
		calcDirection();

		//強度
		mPower = StageManager.getInstance().getStage()*30+750;

		//敵種別
		setEnemyKind(EnemyKind.Boss4);

		//得点
		mScore = StageManager.getInstance().getStage()*5000;

		//画面サイズ
		mScreenRect = screenRect;

		//状態
		mState=STATE_APPEAR;
		//攻撃カウンタ
		mAttackCnt=0;
		//攻撃中の角度
		mRad=0;

		// 5ステージではない場合はナイトメアルートに移行
		if(5 != StageManager.getInstance().getStage()) {
			// Every stage except 5 takes the faster, wider nightmare variant.
			mNightMare = true;
		}else {
			mNightMare = false;
		}

		if(mNightMare) {
			// A smaller value is assigned in nightmare mode; how it is consumed lies in the base
			// class.
			mBulletFrequency = 5;
		}else {
			mBulletFrequency = 7;
		}
	}

	@Override
	public void move(){

		//移動方向
		calcDirection();

		//次の位置に移動
		super.move();

		//衛星ユニット移動
		mWeapon[0].setPosition(new Position(mPosition.x+mSize.mWidth/4*3,mPosition.y+mSize.mHeight/4*2));
		// Re-anchored every frame, so during an attack the attack() call later in this method
		// overwrites these positions.
		mWeapon[1].setPosition(new Position(mPosition.x-mWeapon[1].getSize().mWidth+mSize.mWidth/4,mPosition.y+mSize.mHeight/4*2));

		if(mState==STATE_APPEAR){
			// Appearance ends once the next step would reach half a body height below the top;
			// nextInt(4)+1 then picks one of the four dash states.
			if(mPosition.y+mDirection.dy >= mScreenRect.top+mSize.mHeight/2){
				//ランダムに状態変換
				mState = Random.getInstance().nextInt(4)+STATE_DOWN_LEFT;
			}
		}else{

			//左端の処理
			if(mPosition.x<0){
				//位置調整
				mPosition.x = 0;
				// Edges are checked left, right, top, bottom. At a corner a later check overrides
				// the state chosen by an earlier one, and any leftover overlap is fixed the next
				// frame.
				if(Random.getInstance().nextInt(2)==0){
					//次のダッシュ先を決める→右下or右上
					mState = STATE_DOWN_RIGHT;
				}else{
					mState = STATE_UP_RIGHT;
				}
			}
			//右端の処理
			if(mPosition.x>mScreenRect.right-mSize.mWidth){
				//位置調整
				mPosition.x = mScreenRect.right-mSize.mWidth;
				if(Random.getInstance().nextInt(2)==0){
					//次のダッシュ先を決める→左下or左上
					mState = STATE_DOWN_LEFT;
				}else{
					mState = STATE_UP_LEFT;
				}
			}

			//上端の処理
			if(mPosition.y<0){
				//位置調整
				mPosition.y = 0;
				if(Random.getInstance().nextInt(2)==0){
					//次のダッシュ先を決める→左下or右下
					mState = STATE_DOWN_RIGHT;
				}else{
					mState = STATE_DOWN_LEFT;
				}
			}
			//下端の処理
			if(mPosition.y>mScreenRect.bottom/3-mSize.mHeight){
				//位置調整
				mPosition.y = mScreenRect.bottom/3-mSize.mHeight;
				// The floor is bottom/3 minus the body height, which keeps the boss in the upper
				// third; it bounces back upward.
				if(Random.getInstance().nextInt(2)==0){
					//次のダッシュ先を決める→左上or右上
					mState = STATE_UP_RIGHT;
				}else{
					mState = STATE_UP_LEFT;
				}
			}

			//攻撃処理
			if(ATTACK_TIME<=mAttackCnt++){
				// Pinning the counter keeps attack() running every frame until the sweep ends and
				// it sets the counter back to 0.
				mAttackCnt = ATTACK_TIME;
				attack();
			}

			//アリーとの当たり判定
			AllyManager am = AllyManager.getInstance(mContext);
			Ally_Base ally = am.getObject();
			for(int cnt=0; cnt<mWeapon.length; cnt++){
				if(HitObject.isHit(mWeapon[cnt].getPosition(),mWeapon[cnt].getSize(),ally.getPosition(),ally.getSize())){
					// An ally whose power is already below zero has been destroyed, so it takes no
					// further hits.
					if(ally.getPower()<0){
						continue;
					}
					// Each overlapping unit costs 1 power per frame, so both units touching the
					// ally in one frame cost 2.
					ally.gainPower(-1);
					if(ally.getPower()<0){
						//各種エフェクト
						 EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
						 //ゲームオーバーフラグ
						 StageManager.getInstance().setGameOverFlag(true);
						 //爆発エフェクト
						 AllyExplode explode = new AllyExplode(ally.getPosition(),mContext);
						 ExplodeManager.getInstance(mContext).addObject(explode);
						 //プレイヤーの画像を非表示にする
						 am.setImage(mContext.getResources(),0);
					}else{
						//バリアの爆発エフェクト
						 ExplodeManager.getInstance(mContext).addObject(new ShieldExplode(ally.getPosition(), mContext));
						//プレイヤーのアタリ判定をOFFにする
						if(ally.getPower()==0){
							// Bit 1 is always set, and 0x10 is added when the nightmare flag is
							// on.
							int flag = 0;
							if(StageManager.getInstance().getNightMareFlag()) flag |= 0x10;
							flag |= 1;
							am.setImage(mContext.getResources(),flag);
						}
					}
					//各種エフェクト
					Vibrator vib = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
					// Vibrator.vibrate takes milliseconds, so every hit, fatal or not, buzzes for
					// 100 ms.
					vib.vibrate(100);
				}
			}
		}
	}
	@Override
	public void draw(Canvas canvas){

		//衛星ユニット
		for(int cnt=0; cnt<mWeapon.length; cnt++){
			// Satellites are drawn first so the body appears on top of them.
			mWeapon[cnt].draw(canvas);
		}

		//本体描画
		if(mImage!=null){
			canvas.drawBitmap(mImage, mPosition.x, mPosition.y, null);
		}
	}

    protected void calcDirection() {

    	// Nightmare speeds are 2 higher per axis; down dashes move more sideways than vertically
    	// (12,8) and up dashes the reverse (8,12).
    	switch(mState){

		    case STATE_APPEAR :
		    	mDirection.dx = 0;
		    	if(!mNightMare) mDirection.dy = 5;
		    	else			mDirection.dy = 7;
		    	break;

		    case STATE_DOWN_LEFT :
		    	if(!mNightMare) {
			    	mDirection.dx = -12;
			    	mDirection.dy = 8;
		    	}else {
		    		mDirection.dx = -14;
			    	mDirection.dy = 10;
		    	}
		    	break;

		    case STATE_DOWN_RIGHT :
		    	if(!mNightMare) {
			    	mDirection.dx = 12;
			    	mDirection.dy = 8;
		    	}else {
			    	mDirection.dx = 14;
			    	mDirection.dy = 10;
		    	}
		    	break;

		    case STATE_UP_LEFT :
		    	if(!mNightMare) {
			    	mDirection.dx = -8;
			    	mDirection.dy = -12;

		    	}else {
		    		mDirection.dx = -10;
		    		mDirection.dy = -14;

		    	}
		    	break;

		    case STATE_UP_RIGHT :
		    	if(!mNightMare) {
			    	mDirection.dx = 8;
			    	mDirection.dy = -12;
		    	}else {
			    	mDirection.dx = 10;
			    	mDirection.dy = -14;
		    	}

		    	break;

		    default:
		    	break;
    	}
    }

    //衛星ユニットを上下に往復させる攻撃
    private void attack(){

    	//角度
    	mRad += ADD_RAD;
    	// Reaching 180 degrees ends the sweep, so the units are not positioned in this call and
    	// the base anchoring applies from the next frame.
    	if(180 <= mRad){
    		mState = Random.getInstance().nextInt(4)+STATE_DOWN_LEFT;
    		mAttackCnt=0;
    		mRad=0;
    		return;
    	}

    	//衛星ユニットの位置
    	Position pos;

		pos = new Position();
    	if(!mNightMare) {
			//右側から生成
	    	pos.x = mPosition.x+mSize.mWidth/4*3;
			// sin grows from 0 to 1 at 90 degrees and back to 0, so the unit drops up to 480 px
			// below its anchor and returns; at mRad 30 the offset is 240.
			pos.y = mPosition.y+mSize.mHeight/4*2+(int)(Math.sin(Math.toRadians(mRad))*480);
    	}else {
			// 横振れの動きもつけて右側から生成
	    	pos.x = mPosition.x+mSize.mWidth/4*3+(int)(Math.sin(Math.toRadians(mRad*2))*280);
			pos.y = mPosition.y+mSize.mHeight/4*2+(int)(Math.sin(Math.toRadians(mRad))*520);
    	}

		//位置更新
		mWeapon[0].setPosition(pos);

		pos = new Position();
    	if(!mNightMare) {
			//左側から生成
	    	pos.x = mPosition.x-mWeapon[1].getSize().mWidth+mSize.mWidth/4;
			pos.y = mPosition.y+mSize.mHeight/4*2+(int)(Math.sin(Math.toRadians(mRad))*480);
    	}else {
			// 横振れの動きもつけて左側から生成
	    	pos.x = mPosition.x-mWeapon[1].getSize().mWidth+mSize.mWidth/4+(int)(Math.sin(Math.toRadians(-mRad*2))*280);
			pos.y = mPosition.y+mSize.mHeight/4*2+(int)(Math.sin(Math.toRadians(mRad))*520);
    	}

		//位置更新
		mWeapon[1].setPosition(pos);
    }
}
