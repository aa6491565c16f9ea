/*
 * Gallery subclass that has only the two-argument constructor, which is the one layout inflation
 * calls.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 味方機選択用ギャラリー（select.xml の @id/Gallery）
 */
@SuppressWarnings("deprecation")
public class CustomGallery extends Gallery {

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
