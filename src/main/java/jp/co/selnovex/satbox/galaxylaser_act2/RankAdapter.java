/*
 * Binds a list of RankStrDelivery rows to a ranking ListView. The constructor hands the list to
 * ArrayAdapter, which uses it for the row count, and keeps its own reference so getView and
 * getItems read the same rows. getView reuses a recycled row view or inflates the layout given to
 * the constructor. It then fills the rank number, a character image and three text fields from the
 * row at that position.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RankAdapter extends ArrayAdapter<RankStrDelivery> {
	/**
	 * Fetched once in the constructor from the context's system service and reused by each inflate
	 * in getView.
	 */
	private LayoutInflater inflater ;
	// アイテムのレイアウトIDを格納する
	private int intRid ;
	// ListViewの項目(データ)を格納するリスト
	private List<RankStrDelivery> items ;
	
	 /**
     * アイテムビューのコンストラクタ 
     * @param context
     * @param resourceId
     * @param items
     */
    public RankAdapter(Context context, int resourceId, List<RankStrDelivery> items) {
        super(context, resourceId, items);
        this.items = items ;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        intRid = resourceId ;
    }
	
    /**
     * Returns the adapter's own list, so edits to it reach the rows that getView reads.
     */
    public List<RankStrDelivery> getItems(){
    	return items;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled row from the ListView, or null when a new one is needed; inflating with a null
		// parent ignores the layout root's layout params.
		View v = convertView ;
		
        // 1.はじめに「レイアウトは生成されているか？」を判定します。ここ以降の処理は
        // 「再利用可能なView」を取得するためです。
        if(v == null) {
            // 2.レイアウトを生成します
            v = inflater.inflate(intRid, null) ;
        }
		
        // リスト内の位置を指定し、項目を取得します
        RankStrDelivery row = items.get( position ) ;
        
        // View 内の TextView(他ViewでもOK) を取得します。その後加工し、Viewを返還します
        TextView txtRankNo = (TextView)v.findViewById( R.id.txtRankNo ) ;
        // String.valueOf is needed because setText(int) would treat the rank as a string resource
        // ID.
        txtRankNo.setText(String.valueOf(row.getRankNo())) ;
        
        ImageView charImg = (ImageView)v.findViewById( R.id.rank_char_img ) ;
        int res_no;
        // Image codes 0 to 6 map to ally images 1 to 7, e.g. code 3 gives select_ally_4_r; any
        // other code shows explode_dummy.
        switch (row.getImg()){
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
	        default:
	        	res_no = R.drawable.explode_dummy;
	        	break;
        }
        // Every branch assigns res_no, so a recycled row always has its previous image replaced.
        charImg.setBackgroundResource(res_no);
        
        TextView txtItem1 = (TextView)v.findViewById( R.id.txtItem1 ) ;
        txtItem1.setText(row.getItem1()) ;
 
        TextView txtItem21 = (TextView)v.findViewById( R.id.txtItem21 ) ;
        txtItem21.setText(row.getItem21()) ;
        
        TextView txtItem22 = (TextView)v.findViewById( R.id.txtItem22 ) ;
        txtItem22.setText(row.getItem22()) ;      
		
		
		return v ;
	}

}
