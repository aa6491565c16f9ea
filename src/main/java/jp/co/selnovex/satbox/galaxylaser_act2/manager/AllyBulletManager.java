/*
 * Owns the player's live bullets as one shared manager: it creates them from the player's shot
 * flags or from helpers, moves and draws them, and resolves their collisions. Bullets live in the
 * mObject array from BaseManager, where a null slot means a free or spent bullet. The hitBullet
 * overloads test every bullet against enemies, cannons, enemy bullets, item boxes and two bosses'
 * extra hit zones. They lower the power on both sides, free spent bullets and delete broken
 * targets. Effects, dropped items, score and boss-defeat events are pushed out through the sound,
 * explosion, item, stage and enemy-bullet managers. release clears the shared instance so the next
 * getInstance builds a fresh one.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.event.BossDefeatListener;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.AllyBullet_Back;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.AllyBullet_Double;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.AllyBullet_Helper;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.AllyBullet_HelperBack;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.AllyBullet_Normal;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.AllyBullet_Power;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BackShotItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BlackItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BossExplode_BigBlack;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BulletBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.DoubleShotItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss1;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss6;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBullet_Type1;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyExplode;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ExplodeBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Explode_Nightmare;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.HelperBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.HelperItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ItemBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ItemBoxBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ItemExplode;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.PointItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.PowerShotItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.RainbowItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ShieldExplode;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ShieldItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.SpeedItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.StarItem_Black;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.StarItem_Green;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.StarItem_Orange;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.StarItem_Pink;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.StarItem_Purple;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.StarItem_Red;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.StarItem_Yellow;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Size;

/**
 * Every loop in this class walks mObject by index and skips null slots, because hits free bullets
 * by nulling their slot in place rather than compacting the array.
 */
public class AllyBulletManager extends BaseManager {
	/**
	 * The single shared instance; getInstance creates it on demand and release sets it back to
	 * null.
	 */
	private static AllyBulletManager mSelf = null;
	/**
	 * Sound, explosion and item managers are fetched once at construction and reused by every add
	 * and hit method below.
	 */
	private EffectSoundManager mSound;
	private ExplodeManager mExplode;
	private ItemManager mItem;
	
	// プライベートコンストラクタ
	private AllyBulletManager(Context context) {	
		super(context);
		// These are shared instances, so effects and items added through them are the same ones
		// the rest of the game uses.
		mSound = EffectSoundManager.getInstance(context);
		mExplode = ExplodeManager.getInstance(context);
		mItem = ItemManager.getInstance(context);
	}
	
	/**
	 * Only the first call uses the context argument; later calls return the existing manager until
	 * release clears it.
	 */
	public static AllyBulletManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new AllyBulletManager(context);
		}
		return mSelf;
	}
	
	/**
	 * A null ally fires nothing and plays no sound; otherwise exactly one shot sound plays per
	 * call, even when no flag bit below is set.
	 */
	public void addBullet(Ally_Base ally) {
		if (ally != null) {
			// ショットを追加
			int shot = ally.getShot();
			// Each bit of shot is tested on its own, so weapons combine: shot 13 (8+4+1) adds a
			// normal, a back and a power bullet but no double bullets.
			if (1 == (shot & 1)) {
				addNormalShot(ally);
			}
			if (2 == (shot & 2)) {
				addDoubleShot(ally);
			}
			if (4 == (shot & 4)) {
				addBackShot(ally);
			}
			if (8 == (shot & 8)) {
				addPowerShot(ally);
			}
						
			// ショット音再生
			mSound.play(EffectSoundFrequency.Shot);
		}
	}
	
	/**
	 * Adds one backward helper bullet without playing the shot sound, unlike addHelperBullet.
	 */
	public void addHelperBulletBack(HelperBase ally) {
		addHelperShotBack(ally);
	}
	
	/**
	 * Adds one helper bullet and plays the shot sound once per call.
	 */
	public void addHelperBullet(HelperBase ally) {
		addHelperShot(ally);
		
		// ショット音再生
		mSound.play(EffectSoundFrequency.Shot);
	}
	
	/**
	 * Each add method builds one bullet bound to its shooter and stores it through the base
	 * manager's addObject.
	 */
	private void addNormalShot(Ally_Base ally){
		BulletBase ohj = new AllyBullet_Normal(ally, mContext);
		addObject(ohj);
	}
	
	/**
	 * Two bullets are created per double shot; the loop index 0 or 1 is passed to the constructor,
	 * which tells the pair apart.
	 */
	private void addDoubleShot(Ally_Base ally) {
		for (int i = 0; i < 2; i++) {
			BulletBase ohj = new AllyBullet_Double(ally, mContext, i);
			addObject(ohj);
		}
	}
	
	private void addBackShot(Ally_Base ally) {
		BulletBase ohj = new AllyBullet_Back(ally, mContext);
		addObject(ohj);
	}
	
	private void addPowerShot(Ally_Base ally) {
		BulletBase ohj = new AllyBullet_Power(ally, mContext);
		addObject(ohj);
	}
	
	private void addHelperShot(HelperBase ally){
		BulletBase ohj = new AllyBullet_Helper(ally, mContext);
		addObject(ohj);
	}

	private void addHelperShotBack(HelperBase ally) {
		BulletBase ohj = new AllyBullet_HelperBack(ally, mContext);
		addObject(ohj);
	}
	/**
	 * 移動
	 * 
	 */
	public void move() {
		// Null slots are freed bullets and are skipped; each live bullet moves itself once per
		// call.
		if (mObject != null) {
			for (int i = 0; i < mObject.length; i++) {
				if(null != mObject[i]) {
					mObject[i].move();
				}
			}
		}
	}
	
	/**
	 * Returns null for an empty slot, a null array or an index outside the array, so callers must
	 * check the result.
	 */
	public Position getPosition(int index){
		Position pos = null;
		
		if(mObject != null){
			// Array access throws ArrayIndexOutOfBoundsException, a subclass of the caught type,
			// which turns a bad index into a null result.
			try{
				BaseObject ohj = mObject[index];
				if(ohj != null){
					pos = ohj.getPosition();
				}
			}catch(IndexOutOfBoundsException e){}
		}
		return pos;
	}
	
	/**
	 * The manager has no single position, so this override always returns null; use the indexed
	 * overload.
	 */
	@Override
	public Position getPosition(){
		return null;
	}
	
	/**
	 * Same null rules as getPosition(int): empty slot, null array or out-of-range index all give
	 * null.
	 */
	public Size getSize(int index){
		Size size = null;
		
		if(mObject != null){
			try{
				BaseObject ohj = mObject[index];
				if(ohj != null){
					size = ohj.getSize();
				}
			}catch(IndexOutOfBoundsException e){}
		}
		return size;
	}
	
	@Override
	public Size getSize(){
		return null;
	}
	
	/**
	 * Silently does nothing for an empty slot or an out-of-range index.
	 */
	public void setPostion(int index , Position pos){
		if(mObject != null){
			try{
				BaseObject ohj = mObject[index];
				if(ohj != null){
					ohj.setPosition(pos);
				}
			}catch(IndexOutOfBoundsException e){}
		}
	}
	
	/**
	 * Left empty because the manager itself has no position to set.
	 */
	@Override
	public void setPosition(Position pos){}
	
	/**
	 * Empty because bullets are created through addBullet and the helper methods, not through
	 * shot.
	 */
	@Override
	public void shot(){}

	/**
	 * 描画
	 * @param canvas	描画対象のCanvasオブジェクト
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// Bullets are drawn in slot order, so a later slot is painted over an earlier one where
		// they overlap.
		if (mObject != null) {
			for (int i = 0; i < mObject.length; i++) {
				if (mObject[i] != null) {
					mObject[i].draw(canvas);
				}
			}
		}
	}
	
	/**
	 * 弾の当たり判定
	 * 自機の弾が敵にヒットしたかを検証する
	 * @param enemy	成否を判定するEnemyのマネージャー
	 * @return 獲得スコア
	 */
	public int hitBullet(EnemyManager enemy) {
		// The returned score counts only bosses; ordinary enemies put their score on a dropped
		// PointItem instead of adding it here.
		int score = 0;
		// 弾が存在する場合
		if (mObject != null) {
			// すべての発射済みの弾に対して判定
			for (int i = 0; i < mObject.length; i++) {
				// 弾を取得
				BulletBase ohj1 = (BulletBase) mObject[i];
				// 弾が存在する場合
				if (ohj1 != null) {
					// 弾のポジション
					Position pos1 = ohj1.getPosition();
					// 弾のサイズ
					Size size1 = ohj1.getSize();
					
					// すべてのEnemyに対して判定
					for (int j = 0; j < enemy.countObject() && mObject[i] != null; j++) {
						// 敵の定位置を取得
						EnemyBase ohj2 = (EnemyBase)enemy.getObject(j);
						// The inner loop condition also stops once mObject[i] is cleared, so a
						// spent bullet is not tested against later enemies.
						if (ohj2 != null) {
							Position pos2 = ohj2.getPosition();
							Size size2 = ohj2.getSize();
							// 当たり判定
							if (HitObject.isHit(pos1, size1, pos2, size2)) {
								// ヒットした場合〜
								// 敵のパワーを減らす
								ohj2.gainPower(-1);
								// 自分からも減らす(貫通しないため)
								ohj1.gainPower(-1);
								
								// パワーが0より小さければ
								if (1 > ohj1.getPower()) {
									// 剥き身を開放
									if (mObject[i] != null) {
										// A bullet with power 1 is spent on its first hit, while
										// stronger bullets keep flying and can hit more enemies in
										// the same pass.
										mObject[i].release();
									}
									mObject[i] = null;
								}

								// 割れるかを調べる
								if (ohj2.getPower() < 1) {
									// The enemy broke when its power fell below 1; item stays null
									// for kinds that drop nothing.
									PointItem item = null;
									// 星にアイテムを割り当て
									EnemyKind enemyKind = ohj2.getEnemyKind();
									// Types 1 to 7 each drop one coloured PointItem and a small
									// explosion, types 8 and 9 only explode, and bosses get a big
									// explosion and a fan of point items.
									switch (enemyKind) {
									case Type1:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Enemy_Destroy);
										// The item is placed at the enemy's position and carries
										// the enemy's score; it is queued to mItem after the
										// switch.
										item = new PointItem(ohj2.getPosition(), mContext);
										item.setScore(ohj2.getScore());
										item.setType(BaseObject.S_RED);
										item.setImage(mContext.getResources(), R.drawable.enemy_star1);
										{
											EnemyExplode eExplode = 
													new EnemyExplode(ohj2.getPosition(), mContext);
											mExplode.addObject(eExplode);
										}
										break;
									case Type2:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Enemy_Destroy);
										item = new PointItem(ohj2.getPosition(), mContext);
										item.setScore(ohj2.getScore());
										item.setType(BaseObject.S_YELLOW);
										item.setImage(mContext.getResources(), R.drawable.enemy_star2);
										{
											EnemyExplode eExplode = 
													new EnemyExplode(ohj2.getPosition(), mContext);
											mExplode.addObject(eExplode);
										}
										break;
									case Type3:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Enemy_Destroy);
										item = new PointItem(ohj2.getPosition(), mContext);
										item.setScore(ohj2.getScore());
										item.setType(BaseObject.S_ORANGE);
										item.setImage(mContext.getResources(), R.drawable.enemy_star3);
										{
											EnemyExplode eExplode = 
													new EnemyExplode(ohj2.getPosition(), mContext);
											mExplode.addObject(eExplode);
										}
										break;
									case Type4:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Enemy_Destroy);
										item = new PointItem(ohj2.getPosition(), mContext);
										item.setScore(ohj2.getScore());
										item.setType(BaseObject.S_PURPLE);
										item.setImage(mContext.getResources(), R.drawable.enemy_star4);
										{
											EnemyExplode eExplode = 
													new EnemyExplode(ohj2.getPosition(), mContext);
											mExplode.addObject(eExplode);
										}
										break;
									case Type5:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Enemy_Destroy);
										item = new PointItem(ohj2.getPosition(), mContext);
										item.setScore(ohj2.getScore());
										item.setType(BaseObject.S_GREEN);
										item.setImage(mContext.getResources(), R.drawable.enemy_star5);
										{
											EnemyExplode eExplode = 
													new EnemyExplode(ohj2.getPosition(), mContext);
											mExplode.addObject(eExplode);
										}
										break;
									case Type6:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Enemy_Destroy);
										item = new PointItem(ohj2.getPosition(), mContext);
										item.setScore(ohj2.getScore());
										item.setType(BaseObject.S_PINK);
										item.setImage(mContext.getResources(), R.drawable.enemy_star6);
										{
											EnemyExplode eExplode = 
													new EnemyExplode(ohj2.getPosition(), mContext);
											mExplode.addObject(eExplode);
										}
										break;
									case Type7:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Enemy_Destroy);
										item = new PointItem(ohj2.getPosition(), mContext);
										item.setScore(ohj2.getScore());
										item.setType(BaseObject.S_BLACK);
										item.setImage(mContext.getResources(), R.drawable.enemy_star7);
										{
											EnemyExplode eExplode = 
													new EnemyExplode(ohj2.getPosition(), mContext);
											mExplode.addObject(eExplode);
										}
										break;
									case Type8:
									case Type9:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Enemy_Destroy);
										// These kinds play the destroy sound and explode but drop
										// no item and add no score in this overload.
										item = null;
										{
											EnemyExplode eExplode = 
													new EnemyExplode(ohj2.getPosition(), mContext);
											mExplode.addObject(eExplode);
										}
										break;
									case Boss1:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										item = null;
										{
											Position pos;
											ExplodeBase eExplode = null;
											// The explosion is moved down by three quarters of the
											// boss height; for example, a boss at y 50 with height
											// 100 explodes at y 125.
											pos = new Position(ohj2.getPosition().x, ohj2.getPosition().y + ohj2.getSize().mHeight/4*3);
											// With the nightmare flag on, every boss explosion
											// uses the nightmare effect instead of the big black
											// one.
											if(StageManager.getInstance().getNightMareFlag()){
												eExplode = new Explode_Nightmare(pos, mContext);
											}else{
												eExplode = new BossExplode_BigBlack(pos, mContext);
											}
											mExplode.addObject(eExplode);
										}
										// Boss score goes straight into the returned total rather
										// than onto an item.
										score += ohj2.getScore();
										// Java integer division truncates toward zero, so (n-11)/2
										// runs from -5 (n=0) to 5 (n=21), with 0 for n=10, 11 and
										// 12; the 22 items spread sideways from the bullet's
										// position.
										for(int n=0; n<22; n++){
											PointItem pitem = new PointItem(ohj1.getPosition(), mContext);
											pitem.setImage(mContext.getResources(), R.drawable.enemy_star2);
											pitem.setType(BaseObject.S_YELLOW);
											pitem.setScore(200);
											pitem.setDirectionX((n-11)/2);
											mItem.addObject(pitem);
										}
										break;
									case Boss2:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										item = null;
										{
											ExplodeBase eExplode = null;
											if(StageManager.getInstance().getNightMareFlag()){
												eExplode = new Explode_Nightmare(ohj2.getPosition(), mContext);
											}else{
												eExplode = new BossExplode_BigBlack(ohj2.getPosition(), mContext);
											}
											mExplode.addObject(eExplode);
										}
										score += ohj2.getScore();
										// With 20 items, (n-10)/2 gives -5 at n=0 up to 4 at n=19,
										// and 0 for n=9, 10 and 11.
										for(int n=0; n<20; n++){
											PointItem pitem = new PointItem(ohj1.getPosition(), mContext);
											pitem.setImage(mContext.getResources(), R.drawable.enemy_star2);
											pitem.setScore(200);
											pitem.setType(BaseObject.S_YELLOW);
											pitem.setDirectionX((n-10)/2);
											mItem.addObject(pitem);
										}
										break;
									case Boss3:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										item = null;
										{
											ExplodeBase eExplode = null;
											if(StageManager.getInstance().getNightMareFlag()){
												eExplode = new Explode_Nightmare(ohj2.getPosition(), mContext);
											}else{
												eExplode = new BossExplode_BigBlack(ohj2.getPosition(), mContext);
											}
											mExplode.addObject(eExplode);
										}
										score += ohj2.getScore();
										for(int n=0; n<20; n++){
											PointItem pitem = new PointItem(ohj1.getPosition(), mContext);
											pitem.setImage(mContext.getResources(), R.drawable.enemy_star5);
											pitem.setScore(500);
											pitem.setType(BaseObject.S_GREEN);
											pitem.setDirectionX((n-10)/2);
											mItem.addObject(pitem);
										}
										break;
									case Boss4:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										item = null;
										{
											ExplodeBase eExplode = null;
											if(StageManager.getInstance().getNightMareFlag()){
												eExplode = new Explode_Nightmare(ohj2.getPosition(), mContext);
											}else{
												eExplode = new BossExplode_BigBlack(ohj2.getPosition(), mContext);
											}
											mExplode.addObject(eExplode);
										}
										score += ohj2.getScore();
										for(int n=0; n<20; n++){
											PointItem pitem = new PointItem(ohj1.getPosition(), mContext);
											pitem.setImage(mContext.getResources(), R.drawable.enemy_star7);
											pitem.setScore(700);
											pitem.setDirectionX((n-10)/2);
											pitem.setType(BaseObject.S_BLACK);
											mItem.addObject(pitem);
										}
										break;
									case Boss5:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										item = null;
										{
											ExplodeBase eExplode = null;
											if(StageManager.getInstance().getNightMareFlag()){
												eExplode = new Explode_Nightmare(ohj2.getPosition(), mContext);
											}else{
												eExplode = new BossExplode_BigBlack(ohj2.getPosition(), mContext);
											}
											mExplode.addObject(eExplode);
										}
										score += ohj2.getScore();
										for(int n=0; n<22; n++){
											PointItem pitem = new PointItem(ohj1.getPosition(), mContext);
											pitem.setImage(mContext.getResources(), R.drawable.enemy_star5);
											pitem.setScore(500);
											pitem.setType(BaseObject.S_GREEN);
											pitem.setDirectionX((n-11)/2);
											mItem.addObject(pitem);
										}
										break;
									case Boss6:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										item = null;
										{
											ExplodeBase eExplode = null;
											if(StageManager.getInstance().getNightMareFlag()){
												eExplode = new Explode_Nightmare(ohj2.getPosition(), mContext);
											}else{
												eExplode = new BossExplode_BigBlack(ohj2.getPosition(), mContext);
											}
											mExplode.addObject(eExplode);
										}
										score += ohj2.getScore();
										// With 24 items, (n-12)/2 runs from -6 at n=0 to 5 at
										// n=23.
										for(int n=0; n<24; n++){
											PointItem pitem = new PointItem(ohj1.getPosition(), mContext);
											pitem.setImage(mContext.getResources(), R.drawable.enemy_star7);
											pitem.setScore(700);
											pitem.setType(BaseObject.S_BLACK);
											pitem.setDirectionX((n-12)/2);
											mItem.addObject(pitem);
										}
										break;
									// Any other kind still goes through the nightmare bullet,
									// crystal, delete and listener steps below, but gets no effect
									// here.
									default:
										item = null;
										break;
									}
									// Only types 1 to 7 reach this with an item; the point item is
									// added after the effects so it appears with the explosion.
									if (item != null){
										mItem.addObject(item);
									}
									
									// ナイトメアボーナス用
									if (StageManager.getInstance()
											.getNightMareFlag()){
										//----- 敵の弾を作る ------------------------------------------------
										EnemyBullet_Type1 bullet = 
												new EnemyBullet_Type1(AllyManager.getInstance(mContext).getObject(), ohj2, mContext);
										// Id -1 can never equal an enemy index j, so the crystal
										// loop below never turns this new bullet into a crystal.
										bullet.setId(-1);
										bullet.setSpeed(30);
										bullet.setImage(mContext.getResources(), R.drawable.enemy_bullet);
										EnemyBulletManager.getInstance(mContext).addObject(bullet);
									}
									
									// クリスタルを生成
									EnemyBulletManager eb = EnemyBulletManager.getInstance(mContext);
									// Enemy bullets whose id equals j, the index of the enemy just
									// broken, are converted into star items at the bullet's
									// position and removed from the field.
									for (int l = 0; l < eb.countObject(); l++) {
										BulletBase bb = (BulletBase) eb.mObject[l];
										if (bb != null) {
											// Must run before enemy.deleteObject(j), while j still
											// names the broken enemy.
											if (j == bb.getId()) {
												// クリスタルをセットする
												switch (enemyKind) {
												case Type1:
													mItem.addObject
														(new StarItem_Red(bb.getPosition(), mContext));
													break;
												case Type2:
													mItem.addObject
														(new StarItem_Yellow(bb.getPosition(), mContext));
													break;
												case Type3:
													mItem.addObject
														(new StarItem_Orange(bb.getPosition(), mContext));
													break;
												case Type4:
													mItem.addObject
														(new StarItem_Purple(bb.getPosition(), mContext));
													break;
												case Type5:
													mItem.addObject
														(new StarItem_Green(bb.getPosition(), mContext));
													break;
												case Type6:
													mItem.addObject
														(new StarItem_Pink(bb.getPosition(), mContext));
													break;
												case Type7:
													mItem.addObject
														(new StarItem_Black(bb.getPosition(), mContext));
													break;
												// Bosses and types 8 and 9 leave no crystal, but
												// their matching bullets are still removed below.
												default:
													break;
												}
												// Enemyの弾を削除
												if (eb.mObject[l] != null) {
													eb.mObject[l].release();
												}
												// The slot is nulled in the enemy-bullet manager's
												// array directly, so the bullet disappears from that
												// manager's moving and drawing.
												eb.mObject[l] = null;
											}
										}
									}
									
									// Enemyを削除
									enemy.deleteObject(j);
									
									//----- ボスを倒した事の検知 ---------------------------------------------------------------
									BossDefeatListener listener =
											ohj2.getBossDefeatListener();
									// Only enemies that carry a listener raise the defeat event;
									// it fires after the enemy has already been deleted.
									if (listener != null) {
										// イベントリスナを用いて
										// ボスを倒した事を通知
										listener.defeatBoss();
									}
								} else {
									// 音の再生
									mSound.play(EffectSoundFrequency.Hit);
									// An enemy that survives the hit gets the hit sound and a
									// shield spark at the bullet's position.
									ShieldExplode sExplode = 
											new ShieldExplode(ohj1.getPosition(), mContext);
									mExplode.addObject(sExplode);
								}
							}
						}
					}
				}
			}
		}
		// Runs after all enemy hits, so only bullets that are still live can then cancel enemy
		// bullets.
		hitBullet(enemy.getEnemyBulletManager());
		return score;
	}
	/**
	 * 弾の当たり判定
	 * 自機の弾が砲台にヒットしたかを検証する
	 * @param enemy	成否を判定する砲台のマネージャー
	 * @return 獲得スコア
	 */
	public int hitBullet(CanonManager enemy) {
		// Cannons follow the same hit rules as enemies, but only types 8 and 9 explode here, and
		// they add their score to the result directly.
		int score = 0;
		// 弾が存在する場合
		if (mObject != null) {
			// すべての発射済みの弾に対して判定
			for (int i = 0; i < mObject.length; i++) {
				// 弾を取得
				BulletBase ohj1 = (BulletBase) mObject[i];
				// 弾が存在する場合
				if (ohj1 != null) {
					// 弾のポジション
					Position pos1 = ohj1.getPosition();
					// 弾のサイズ
					Size size1 = ohj1.getSize();
					
					// すべてのEnemyに対して判定
					for (int j = 0; j < enemy.countObject() && mObject[i] != null; j++) {
						// 敵の定位置を取得
						EnemyBase ohj2 = (EnemyBase)enemy.getObject(j);
						if (ohj2 != null) {
							Position pos2 = ohj2.getPosition();
							Size size2 = ohj2.getSize();
							// 当たり判定
							if (HitObject.isHit(pos1, size1, pos2, size2)) {
								// ヒットした場合〜
								// 敵のパワーを減らす
								ohj2.gainPower(-1);
								// 自分からも減らす(貫通しないため)
								ohj1.gainPower(-1);
								
								// パワーが0より小さければ
								if (1 > ohj1.getPower()) {
									// 剥き身を開放
									mObject[i] = null;
								}
								
								// 割れるかを調べる
								if (ohj2.getPower() < 1) {
									PointItem item = null;
									// 敵にアイテムを割り当て
									EnemyKind enemyKind = ohj2.getEnemyKind();
									// Every other kind breaks silently, with no explosion or
									// score, yet still goes through the steps below.
									switch (enemyKind) {
									case Type8:
									case Type9:
										// 敵が破壊された時の音を再生
										enemy.playEffectSound(EffectSoundFrequency.Enemy_Destroy);
										item = null;
										{
											EnemyExplode eExplode = 
													new EnemyExplode(ohj2.getPosition(), mContext);
											mExplode.addObject(eExplode);
											
											// スコアを加算
											score += ohj2.getScore();
										}
										break;
									default:
										item = null;
										break;
									}
									if (item != null){
										mItem.addObject(item);
									}
									
									// ナイトメアボーナス用
									if (StageManager.getInstance()
											.getNightMareFlag()){
										//----- 敵の弾を作る ------------------------------------------------
										EnemyBullet_Type1 bullet = 
												new EnemyBullet_Type1(AllyManager.getInstance(mContext).getObject(), ohj2, mContext);
										// Same nightmare rule as the enemy overload: the id of -1
										// keeps it out of the crystal loop.
										bullet.setId(-1);
										bullet.setSpeed(30);
										bullet.setImage(mContext.getResources(), R.drawable.enemy_bullet);
										EnemyBulletManager.getInstance(mContext).addObject(bullet);
									}
									
									// クリスタルを生成
									EnemyBulletManager eb = EnemyBulletManager.getInstance(mContext);
									// Same conversion as for enemies: bullets whose id matches the
									// broken cannon's index become crystals and are removed.
									for (int l = 0; l < eb.countObject(); l++) {
										BulletBase bb = (BulletBase) eb.mObject[l];
										if (bb != null) {
											if (j == bb.getId()) {
												// クリスタルをセットする
												switch (enemyKind) {
												case Type1:
													mItem.addObject
														(new StarItem_Red(bb.getPosition(), mContext));
													break;
												case Type2:
													mItem.addObject
														(new StarItem_Yellow(bb.getPosition(), mContext));
													break;
												case Type3:
													mItem.addObject
														(new StarItem_Orange(bb.getPosition(), mContext));
													break;
												case Type4:
													mItem.addObject
														(new StarItem_Purple(bb.getPosition(), mContext));
													break;
												case Type5:
													mItem.addObject
														(new StarItem_Green(bb.getPosition(), mContext));
													break;
												case Type6:
													mItem.addObject
														(new StarItem_Pink(bb.getPosition(), mContext));
													break;
												case Type7:
													mItem.addObject
														(new StarItem_Black(bb.getPosition(), mContext));
													break;
												default:
													break;
												}
												// Enemyの弾を削除
												eb.mObject[l] = null;
											}
										}
									}
									
									// Enemyを削除
									enemy.deleteObject(j);
									
									//----- ボスを倒した事の検知 ---------------------------------------------------------------
									BossDefeatListener listener =
											ohj2.getBossDefeatListener();
									if (listener != null) {
										// イベントリスナを用いて
										// ボスを倒した事を通知
										listener.defeatBoss();
									}
								} else {
									// 音の再生
									mSound.play(EffectSoundFrequency.Hit);
									ShieldExplode sExplode = 
											new ShieldExplode(ohj1.getPosition(), mContext);
									mExplode.addObject(sExplode);
								}
							}
						}
					}
				}
			}
		}
		// Bullets still live after the cannon pass are tested against that manager's enemy
		// bullets.
		hitBullet(enemy.getEnemyBulletManager());
		return score;
	}
	/**
	 * Lets the player's bullets cancel enemy bullets; each hit always consumes the player's
	 * bullet, whatever its power.
	 */
	private void hitBullet (EnemyBulletManager enemyBullet) {
		if (mObject != null) {
			// すべての発射済みの弾に対して判定
			for (int i = 0; i < mObject.length; i++) {
				// 弾を取得
				BulletBase ohj1 = (BulletBase) mObject[i];
				// 弾が存在する場合
				if (ohj1 != null) {
					// 弾のポジション
					Position pos1 = ohj1.getPosition();
					// 弾のサイズ
					Size size1 = ohj1.getSize();
					
					// すべての敵の弾に対して判定
					for (int j = 0; j < enemyBullet.countObject() && mObject[i] != null; j++) {
						// 弾を取得
						BulletBase ohj2 = (BulletBase) enemyBullet.mObject[j];
						// Only enemy bullets whose getIsDestroy returns true take part; all others
						// pass through the player's bullets.
						if(ohj2 != null && ohj2.getIsDestroy()){
							// 敵の定位置を取得
							Position pos2 = ohj2.getPosition();
							Size size2 = ohj2.getSize();
							// 当たり判定
							if (HitObject.isHit(pos1, size1, pos2, size2)) {
								// ヒットした場合〜
								// 敵の弾のパワーを減らす
								ohj2.gainPower(-1);
								
								// 剥き身を開放
								if (mObject[i] != null) {
									mObject[i].release();
								}
								// The player's bullet is freed on any hit, so the inner loop ends
								// for it.
								mObject[i] = null;
								
								// 割れるかを調べる
								if (ohj2.getPower() < 1) {
									// 音の再生
									mSound.play(EffectSoundFrequency.Enemy_Destroy);
									// The enemy bullet is removed only once its power drops below
									// 1; a stronger one survives the hit.
									if (enemyBullet.mObject[j] != null) {
										enemyBullet.mObject[j].release();
									}
									enemyBullet.mObject[j] = null;
								}
							}
						}
					}
				}
			}		
		}
	}
	/**
	 * 弾の当たり判定
	 * AllyBulletがRockにヒットしたかを検証する
	 * @param rock	成否を判定するRockのマネージャー
	 */
	public int hitBullet(ItemBoxManager rock, ItemManager itemManager) {
		// Item boxes follow the same power rules as enemies; each box broken adds its score and
		// drops one random item at its position.
		int score = 0;
		// 弾が存在する場合
		if (mObject != null) {
			// すべての発射済みの弾に対して判定
			for (int i = 0; i < mObject.length; i++) {
				// 弾を取得
				BulletBase ohj1 = (BulletBase) mObject[i];
				// 弾が存在する場合
				if (ohj1 != null) {
					// 弾のポジション
					Position pos1 = ohj1.getPosition();
					// 弾のサイズ
					Size size1 = ohj1.getSize();
					
					// すべてのRockに対して判定
					for (int j = 0; j < rock.countObject() && mObject[i] != null; j++) {
						// 敵の定位置を取得
						ItemBoxBase ohj2 = (ItemBoxBase)rock.getObject(j);
						if (ohj2 != null) {
							Position pos2 = ohj2.getPosition();
							Size size2 = ohj2.getSize();
							// 当たり判定
							if (HitObject.isHit(pos1, size1, pos2, size2)) {
								// ヒットした場合〜
								// 敵のパワーを減らす
								ohj2.gainPower(-1);
								// 自分からも減らす(貫通しないため)
								ohj1.gainPower(-1);
								
								// パワーが0より小さければ
								// 剥き身を開放
								if (1 > ohj1.getPower()) {
									if (mObject[i] != null) {
										mObject[i].release();
									}
									mObject[i] = null;
								}
								
								// 割れるかを調べる
								if (ohj2.getPower() < 1) {
									// Boxes of kind ItemBox1 use the enemy explosion, and every
									// other box kind uses the item explosion.
									if (EnemyKind.ItemBox1
											== ohj2.getItemKind()) {
										// 箱が破壊された時のエフェクト
										EnemyExplode eExplode = 
											new EnemyExplode(ohj2.getPosition(), mContext);
										mExplode.addObject(eExplode);
									} else {
										// アイテムボックスが破壊された時のエフェクト
										ItemExplode eExplode = 
											new ItemExplode(ohj2.getPosition(), mContext);
										mExplode.addObject(eExplode);
									}
									// Score and sound come before deleteObject so the box is still
									// readable.
									score += ohj2.getScore();
									// 破壊された時の音を再生
									rock.playEffectSound(EffectSoundFrequency.Meteor_Destroy);
									rock.deleteObject(j);
									// pos2 was read before the box was deleted, so the item spawns
									// where the box stood.
									createItem(pos2, itemManager);
								} else {
									// 音の再生
									mSound.play(EffectSoundFrequency.Hit);
									ShieldExplode sExplode = 
											new ShieldExplode(ohj1.getPosition(), mContext);
									mExplode.addObject(sExplode);
								}
							}
						}
					}
				}
			}
		}
		return score;
	}
	
	/**
	 * Boss6's left and right hit zones always use up the bullet's power, but they damage the boss
	 * only in state 2 and never below power 2.
	 */
	public void hitBullet(EnemyBoss6 enemy){
		if(mObject != null){
			for(int i=0; i<mObject.length; i++){
				BulletBase ohj1 = (BulletBase)mObject[i];
				if(ohj1 != null){
					// The left zone is checked first; else-if means a bullet inside both zones
					// counts only once.
					if (enemy.collisionDetectionLeft(ohj1.getPosition())){
						// ヒットした場合〜
						// 敵のパワーを減らす
						if(enemy.getState() == 2 && enemy.getPower() > 2){
							// For example, at power 3 one hit lowers it to 2, and later hits here
							// leave it at 2.
							enemy.gainPower(-1);
						}
						// 自分からも減らす(貫通しないため)
						ohj1.gainPower(-1);
						
						// パワーが0より小さければ
						if (1 > ohj1.getPower()) {
							// 剥き身を開放
							if (mObject[i] != null) {
								mObject[i].release();
							}
							mObject[i] = null;
						}
						
						// 音の再生
						if(enemy.getState() == 2){
							// Outside state 2 the hit is silent and shows no spark, even though
							// the bullet still lost power.
							mSound.play(EffectSoundFrequency.Hit);
							ShieldExplode sExplode = 
									new ShieldExplode(ohj1.getPosition(), mContext);
							mExplode.addObject(sExplode);
						}
					}else if(enemy.collisionDetectionRight(ohj1.getPosition())){
						// ヒットした場合〜
						// 敵のパワーを減らす
						if(enemy.getState() == 2 && enemy.getPower() > 2){
							// Same rule as the left zone: damage only in state 2 and only while
							// power is above 2.
							enemy.gainPower(-1);
						}
						// 自分からも減らす(貫通しないため)
						ohj1.gainPower(-1);
						
						// パワーが0より小さければ
						if (1 > ohj1.getPower()) {
							// 剥き身を開放
							if (mObject[i] != null) {
								mObject[i].release();
							}
							mObject[i] = null;
						}
						
						// 音の再生	
						if(enemy.getState() == 2){
							mSound.play(EffectSoundFrequency.Hit);
							ShieldExplode sExplode = 
									new ShieldExplode(ohj1.getPosition(), mContext);
							mExplode.addObject(sExplode);
						}
					}
				}
			}
		}
	}
	/**
	 * Boss1's hand uses up bullet power and always shows a hit spark, but it never lowers the boss
	 * below power 2.
	 */
	public void hitBullet(EnemyBoss1 enemy){
		if(mObject != null){
			for(int i=0; i<mObject.length; i++){
				BulletBase ohj = (BulletBase)mObject[i];
				if(ohj != null){
					if (enemy.collisionDetectionHand(ohj.getPosition())){
						// ヒットした場合〜
						// 敵のパワーを減らす
						if(enemy.getPower() > 2){
							// For example, power 3 drops to 2, and further hand hits leave it at
							// 2.
							enemy.gainPower(-1);
						}
						// 自分からも減らす(貫通しないため)
						ohj.gainPower(-1);
						
						// パワーが0より小さければ
						if (1 > ohj.getPower()) {
							// 剥き身を開放
							if (mObject[i] != null) {
								mObject[i].release();
							}
							mObject[i] = null;
						}
						
						// 音の再生
						mSound.play(EffectSoundFrequency.Hit);
						// The spark uses the bullet's position, which is still readable even after
						// its slot was cleared above.
						ShieldExplode sExplode = 
								new ShieldExplode(ohj.getPosition(), mContext);
						mExplode.addObject(sExplode);
					}
				}
			}
		}
	}
	/**
	 * Picks one of eight item kinds from the random value and adds it to the given item manager at
	 * position.
	 */
	private void createItem(Position position, ItemManager itemManager) {
		Context context = itemManager.getContext();
		ItemBase item;
		// アイテムを割り当て
		switch (Random.getInstance().nextInt(8)) {
		case 0:
			item = new SpeedItem(position, context);
			break;
		case 1:
			item = new DoubleShotItem(position, context);
			break;
		case 2:
			item = new BackShotItem(position, context);
			break;
		case 3:
			item = new PowerShotItem(position, context);
			break;
		case 4:
			item = new ShieldItem(position, context);
			break;
		case 5:
			item = new RainbowItem(position, context);
			break;
		case 6:
			item = new BlackItem(position, context);
			break;
		case 7:
			item = new HelperItem(position, context);
			break;
		// A value outside 0 to 7 leaves item null, so nothing is dropped.
		default:
			item = null;
		}
		
		// ステージ6では1/3の確率でシールドアイテムにする
		if (6 == StageManager.getInstance().getStage()) {
			// On stage 6 the first pick is overridden whenever this second roll gives 0.
			if (Random.getInstance().nextInt(3) == 0) {
				item = new ShieldItem(position, context);
			}
		}
		// Skipping null keeps an unmatched random value from adding an empty slot.
		if (item != null) {
			itemManager.addObject(item);
		}
	}
	
	/**
	 * ヒープを開放する
	 * 
	 */
	@Override
	public void release() {
		// The base manager releases its own resources first; then the shared instance is dropped
		// so getInstance creates a new manager.
		super.release();
		// Only the static reference is cleared; references other code already holds still point to
		// this released manager.
		if (mSelf != null) {
			mSelf = null;
		}
	}
}
