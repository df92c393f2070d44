/*
 * Grid adapter that shows one asset image per list entry, each read from a folder given at
 * construction and shrunk before display. getView reuses the row layout, places the image
 * container by its column out of three, then asks getBitmapFromAsset for the bitmap, which serves
 * repeats from a per-adapter cache keyed by file name. The context and image size are static, so
 * the most recently built adapter sets them for every instance.
 */
package com.galvedex.stylish.name.maker.framespager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvedex.stylish.name.maker.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class FrameAdapter extends ArrayAdapter<String> {

	private ArrayList<String> arrayList;
	private RelativeLayout bookLayout;
	private static Context context;
	private ImageView imglesson;
	private static int imageWidth;
	private static int imageHeight;
	private String imageFolderName;
	private final HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	public FrameAdapter(Context mContext, ArrayList<String> list, String imageFolderName, int imageWidth, int imageHeight) {
		super(mContext, R.layout.frame_collection_view_holder, list);
		context = mContext;
		this.arrayList = list;
		this.imageFolderName = imageFolderName;
		FrameAdapter.imageWidth = imageWidth;
		FrameAdapter.imageHeight = imageHeight;
	}

	public int getCount() {
		return arrayList.size();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
      	LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      	convertView  = inflater.inflate(R.layout.frame_collection_view_holder, null);
		}
		bookLayout = convertView.findViewById(R.id.bookLayout);
		imglesson = convertView.findViewById(R.id.imglesson);
		final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		param.addRule(RelativeLayout.RIGHT_OF);
		// Columns follow position modulo 3: position 4 fails the first test (4%3=1) and passes the
		// second ((4-1)%3=0), so it is centred; positions 0, 3, 6 align right and 2, 5 align left.
		if(position%3==0)
		{
		    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    param.setMargins(20, 0, 0, 0);
		}
		else if( (position-1)%3==0 )
		{
		    param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    param.setMargins(12, 0, 12, 0);
		}
		else if((position-2)%3==0)
		{
		    param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		    param.setMargins(0, 0, 24, 0);
		}
			
		// If the asset cannot be opened the exception is only logged, and the ImageView keeps
		// whatever it held before.
		try {
			imglesson.setImageBitmap(getBitmapFromAsset(arrayList.get(position),imageFolderName));
		} catch (IOException e) {
			e.printStackTrace();
		}
		bookLayout.setLayoutParams(param);
		return convertView;
	}

	private Bitmap getBitmapFromAsset(String strName,String foldername) throws IOException {
	    AssetManager assetManager = context.getAssets();
	    Bitmap bitmap=null;
		try {
			// The key is the file name alone; each adapter instance has its own cache and reads a
			// single folder.
			if (bitmapCache.containsKey(strName)) {
				bitmap = bitmapCache.get(strName);
				return bitmap;
			}
			InputStream istr = assetManager.open(foldername+"/"+strName);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// Sampling halves each side while decoding and the scaling below halves it again: an
			// 800x600 asset decodes to 400x300 and is cached at 200x150.
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeStream(istr, null, options);
			istr.close();
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
			bitmapCache.put(strName, bitmap);
		} catch (OutOfMemoryError o) {
			// On running out of memory the whole cache is dropped; the method then returns null if
			// decoding failed, or the unscaled decode if scaling failed, and neither is cached.
			bitmapCache.clear();
		}
	    return bitmap;
	}
}
