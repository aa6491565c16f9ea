/*
 * Builds the eight image views of the wingman-selection gallery, pre-scaling every drawable once
 * so that no full-size resource is handed to an ImageView. The constructor converts the 190 dp
 * cell size to pixels, then loadBitmap decodes each drawable at a reduced sample size into two
 * static arrays shared by every instance. getView then picks, for positions 3 to 7, either the
 * regular bitmap or the alternate one according to a purchase flag read from PreferencesManager.
 * recycle frees both arrays, and a new adapter must be constructed before the views are drawn
 * again.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.opening;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;

/**
* 味方機選択用ギャラリーのアダプタ
*/
public class AllySelectAdapter extends BaseAdapter {
	/* 画像定数 */
	private static final int DIP_X = 190;
	private static final int DIP_Y = 190;

	/* 味方機の画像リスト */
	private static final int[] _imageID = {
			R.drawable.select_ally_2s,
			R.drawable.select_ally_1s,
			R.drawable.select_ally_3s,
			R.drawable.select_ally_4h,
			R.drawable.select_ally_5h,
			R.drawable.select_ally_6h,
			R.drawable.select_ally_7h,
			R.drawable.select_ally_8h
	};

	/* コンテンツの購入判定を示す画像 */
	private static final int[] _image_compID = {
			R.drawable.select_ally_4s,
			R.drawable.select_ally_5s,
			R.drawable.select_ally_6s,
			R.drawable.select_ally_7s,
			R.drawable.select_ally_8s,
	};

	private boolean nightmare_select;

	private boolean nightmare;
	/**
	 * Static, so all adapters share one set of bitmaps; loadBitmap fills them and recycle releases
	 * them for everyone.
	 */
	private static Bitmap _bitmap[];
	private static Bitmap _bitmap_comp[];

	/**
	 * Resource id at index 0 of the default_gallery styleable, or 0 when the theme does not supply
	 * it.
	 */
	private int _imageBackground;

	private int _pixel_X;
	private int _pixel_Y;
	private Context _context;

	/**
	 * コンストラクタ
	 */
	public AllySelectAdapter(Context c, boolean _nightmare_select, boolean _nightmare) {
		_context = c;
		nightmare_select = _nightmare_select;
		nightmare = _nightmare;

		// dp値のpx値を設定
		float scale = c.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel; for example, density 1.5 gives 190 × 1.5 + 0.5 = 285.5,
		// truncated to 285.
		_pixel_X = (int) (DIP_X * scale + .5f);
		_pixel_Y = (int) (DIP_Y * scale + .5f);

		// 画像ロード
		loadBitmap(c);

		// デフォルト背景の取得
		TypedArray typArray = c.obtainStyledAttributes(R.styleable.default_gallery);
		_imageBackground = typArray.getResourceId(0, 0);
		typArray.recycle();
	}

	@Override
	public int getCount() {
		// The count is fixed at eight by _imageID, so positions run from 0 to 7.
		return _imageID.length;
	}

	@Override
	public Object getItem(int position) {
		// There is no separate item object; the position itself identifies the wingman.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/* ImageViewを作成 */
		ImageView imgView = new ImageView(_context);

		/* 購入判定が必要な場合 */
		if (position >= 3) {
			// Position p is checked against the key BuyAlly(p − 2), so position 3 uses BuyAlly1
			// and position 7 uses BuyAlly5; when that flag is false, _bitmap_comp[p − 3] is shown
			// instead.
			switch (position) {
			case 5:
				if (PreferencesManager.getInstance(_context).getBuyAlly("BuyAlly3")) {
					imgView.setImageBitmap(_bitmap[position]);
				} else {
					imgView.setImageBitmap(_bitmap_comp[position - 3]);
				}
				break;

			case 6:
				if (PreferencesManager.getInstance(_context).getBuyAlly("BuyAlly4")) {
					imgView.setImageBitmap(_bitmap[position]);
				} else {
					imgView.setImageBitmap(_bitmap_comp[position - 3]);
				}
				break;

			case 3:
				if (PreferencesManager.getInstance(_context).getBuyAlly("BuyAlly1")) {
					imgView.setImageBitmap(_bitmap[position]);
				} else {
					imgView.setImageBitmap(_bitmap_comp[position - 3]);
				}
				break;

			case 4:
				if (PreferencesManager.getInstance(_context).getBuyAlly("BuyAlly2")) {
					imgView.setImageBitmap(_bitmap[position]);
				} else {
					imgView.setImageBitmap(_bitmap_comp[position - 3]);
				}
				break;

			case 7:
				if (PreferencesManager.getInstance(_context).getBuyAlly("BuyAlly5")) {
					imgView.setImageBitmap(_bitmap[position]);
				} else {
					imgView.setImageBitmap(_bitmap_comp[position - 3]);
				}
				break;
			default:
				break;
			}
		} else {
			// Positions 0 to 2 need no purchase check and always show the regular image.
			imgView.setImageBitmap(_bitmap[position]);
		}

		// Every cell has the same pixel size, and FIT_XY stretches the sampled bitmap to fill it
		// whatever its aspect ratio.
		imgView.setLayoutParams(new Gallery.LayoutParams(_pixel_X, _pixel_Y));
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setBackgroundResource(_imageBackground);
		imgView.setBackgroundColor(0x00FFFFFF); // 透明

		return imgView;
	}

	/**
	 * 画像を読み込み
	 * Galleryで表示させるImageViewから指定サイズと同じ大きさのBitmapを作成し、
	 * 表示用の画像のリストに格納する。
	 * 大きめのリソース画像をImageViewに指定しないことにより、メモリ溢れを防ぐ
	 */

	private void loadBitmap(Context c) {
		Resources res = c.getResources();
		// The arrays are created only once, but every constructor call decodes all of the images
		// again into the same slots.
		if (_bitmap == null) {
			_bitmap = new Bitmap[_imageID.length];
		}
		if (_bitmap_comp == null) {
			_bitmap_comp = new Bitmap[_image_compID.length];
		}

		/* 画像を読み込む */
		for (int i = 0; i < _bitmap.length; i++) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// 1）画像の読み込みは行わない
			option.inJustDecodeBounds = true;
			// 2）画像ファイルを指定
			BitmapFactory.decodeResource(res, _imageID[i], option);

			// The sample size is always at least 1 because of the +1; for example, an 800 × 600
			// image with a 380 px cell gives max(800/380 + 1, 600/380 + 1) = max(3, 2) = 3.
			int widthScale = (option.outWidth / _pixel_X) + 1;
			int heightScale = (option.outHeight / _pixel_Y) + 1;
			int scale = Math.max(widthScale, heightScale);

			// 3）画像の読み込み
			option.inJustDecodeBounds = false;
			option.inSampleSize = scale;
			_bitmap[i] = BitmapFactory.decodeResource(c.getResources(), _imageID[i], option);
		}

		// コンテンツの存在判定画像ロード
		for (int i = 0; i < _bitmap_comp.length; i++) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// 1）画像の読み込みは行わない
			option.inJustDecodeBounds = true;
			// 2）画像ファイルを指定
			BitmapFactory.decodeResource(res, _image_compID[i], option);

			int widthScale = (option.outWidth / _pixel_X) + 1;
			int heightScale = (option.outHeight / _pixel_Y) + 1;
			int scale = Math.max(widthScale, heightScale);

			// 3）画像の読み込み
			option.inJustDecodeBounds = false;
			option.inSampleSize = scale;
			_bitmap_comp[i] = BitmapFactory.decodeResource(c.getResources(), _image_compID[i], option);
		}
	}

	/**
	 * インデックスからコンテンツの購入判定画像を取得する
	 */
	public Bitmap getImageComp(int index) {
		// Index 0 to 4 corresponds to gallery positions 3 to 7.
		return _bitmap_comp[index];
	}

	public void recycle() {
		/* 画像を閉じる */
		for (int i = 0; i < _bitmap.length; i++) {
			// Requires loadBitmap to have filled every slot; slots that are already recycled are
			// skipped, so calling this twice does no harm.
			if (!_bitmap[i].isRecycled()) {
				_bitmap[i].recycle();
			}
		}
		for (int i = 0; i < _bitmap_comp.length; i++) {
			if (!_bitmap_comp[i].isRecycled()) {
				_bitmap_comp[i].recycle();
			}
		}

		// Asks the VM to collect the released bitmap memory straight away.
		System.gc();
	}
}
