/*
 * Feeds a Gallery with full-size images: each position gets a new black ImageView that fills its
 * parent, scales its image to fit, and has ImageLoader load the image from that Image's
 * getMimgaddress.
 */
package ixvavio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

import ixvavio.entity.Image;
import ixvavio.lazyloader.ImageLoader;

public class BigImageAdapter extends BaseAdapter {

	private List<Image> Images;
	private Context mContext;
	/**
	 * Holds whichever position getItem, getItemId or getView received last, so after a layout pass
	 * it can point at a neighbouring image rather than the selected one.
	 */
	private int ownposition;
	
    public int getOwnposition() {
		return ownposition;
	}

	public void setOwnposition(int ownposition) {
		this.ownposition = ownposition;
	}

	public ImageLoader imageLoader;
    private Bitmap bitmap;
    
    public BigImageAdapter(Context context, List<Image> Images) {
        
    	imageLoader = new ImageLoader(context.getApplicationContext());
        this.Images = Images;
        mContext = context;
    }

    public int getCount() {
        return Images.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the Image at that position.
        ownposition = position;
        return position;
    }

    public long getItemId(int position) { 
    	ownposition = position;
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	ownposition = position;
        ImageView imageview;
		// A new view is built on every call and convertView is ignored, so no image or settings
		// carry over from a recycled view.
		imageview = new ImageView(mContext);
        imageview.setBackgroundColor(0xFF000000);
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageview.setLayoutParams(new Gallery.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        System.out.println("aaa"+Images.get(position).getMimgaddress());
        imageLoader.DisplayImage(Images.get(position).getMimgaddress(), imageview);

        return imageview;
    }
       
    
}
