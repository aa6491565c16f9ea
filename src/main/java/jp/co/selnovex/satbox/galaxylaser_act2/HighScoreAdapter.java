/*
 * Binds a list of HighScore items to rows, each inflated from the list layout and showing rank, a
 * character image, name and score. getView builds the row for a position on the first request and
 * returns that same View on every later request, ignoring convertView.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 記録用
 */
public class HighScoreAdapter extends ArrayAdapter<HighScore> {

	private android.view.LayoutInflater mInfrater;
	/**
	 * One cached row per item, sized to the item count at construction. Positions must stay below
	 * that count, because the array is never resized.
	 */
	private View[] mView;

	public HighScoreAdapter(Context context, int textViewResourceId,
			ArrayList<HighScore> items) {
		super(context, textViewResourceId, items);
		mInfrater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = new View[items.size()];
		for (int i = 0; i < mView.length; i++) {
			mView[i] = null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// viewを保持しておく
		if (mView[position] == null) {
			HighScore data = getItem(position);
			mView[position] = getView(data);
		}
		return mView[position];
	}

	/**
	 * 行ビュー保持用
	 */
	static class ViewHolder {
		TextView mRank;
		ImageView mImg;
		TextView mName;
		TextView mScore;
	}

	private View getView(HighScore item) {
		// レイアウトの設定
		View v = mInfrater.inflate(R.layout.list, null);
		ViewHolder holder = new ViewHolder();

		// 文字の設定
		holder.mRank = (TextView) v.findViewById(R.id.ranking);
		holder.mImg = (ImageView) v.findViewById(R.id.rank_char_img);
		holder.mName = (TextView) v.findViewById(R.id.name);
		holder.mScore = (TextView) v.findViewById(R.id.score);
		v.setTag(holder);

		// ランキングの設定
		holder.mRank.setText(String.valueOf(item.getRank()));

		// キャラクターの設定
		int res_no;
		// Maps the character number to a drawable: 0–8 pick an ally image, and any other value
		// falls back to explode_dummy. For example, 2 gives select_ally_3_r, and 6 and 7 both give
		// select_ally_7_r.
		switch (item.getImg()) {
		case 0:
			res_no = R.drawable.select_ally_1_r;
			break;
		case 1:
			res_no = R.drawable.select_ally_2_r;
			break;
		case 2:
			res_no = R.drawable.select_ally_3_r;
			break;
		case 3:
			res_no = R.drawable.select_ally_4_r;
			break;
		case 4:
			res_no = R.drawable.select_ally_5_r;
			break;
		case 5:
			res_no = R.drawable.select_ally_6_r;
			break;
		case 6:
			res_no = R.drawable.select_ally_7_r;
			break;
		case 7:
			res_no = R.drawable.select_ally_7_r;
			break;
		case 8:
			res_no = R.drawable.select_ally_8_r;
			break;
		default:
			res_no = R.drawable.explode_dummy;
			break;
		}
		holder.mImg.setBackgroundResource(res_no);

		// 名前の設定
		holder.mName.setText(item.getName());

		// スコアの設定
		holder.mScore.setText(String.valueOf(item.getHighScore()));

		return v;
	}
}
