/*
 * Each call to getView builds a new cell, a RelativeLayout holding a centre-cropped ImageView
 * sized by the layout_width and layout_height dimensions. Both the thumbnail and the frame are
 * looked up by resource name, so all 35 cells need drawables named t_1 to t_35 and f_1 to f_35. A
 * tap passes the chosen frame to the editor through the static Utility.int_dual_num, and only then
 * starts the editor.
 */
package com.sybetra.vale_frames.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybetra.vale_frames.DualEditorActivity_Kesha;
import com.sybetra.vale_frames.DualGalleryActivity_Kesha;
import com.sybetra.vale_frames.R;
import com.sybetra.vale_frames.Utility;

/**
 * Feeds the dual-frame grid with the thumbnails t_1 to t_35; a tap on a cell opens the dual
 * editor on the frame f_(position + 1), and then the gallery's interstitial if one has loaded.
 */
public class DualAdapter extends BaseAdapter 
{
    /**
     * Fixed grid size. Raising it needs matching t_ and f_ drawables, because getIdentifier
     * returns 0 for a name it cannot find.
     */
    private static final int FRAME_COUNT = 35;
    private Context mContext;
 
    public DualAdapter(Context c) 
    {
        mContext = c;
    }

    public int getCount() 
    {
        return FRAME_COUNT;
    }
 
    public Object getItem(int position) 
    {
        return drawable("t_", position);
    }
 
    public long getItemId(int position) 
    {
        return 0;
    }

    /**
     * Turns a zero-based position into a one-based resource name: position 4 with prefix f_ gives
     * f_5.
     */
    private int drawable(String prefix, int position)
    {
        return mContext.getResources().getIdentifier(prefix + (position + 1), "drawable", mContext.getPackageName());
    }
 
    /**
     * convertView is never reused, so every call allocates a fresh cell and listener.
     */
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
        RelativeLayout r = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.layout_width), (int) mContext.getResources().getDimension(R.dimen.layout_height));
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(drawable("t_", position));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        r.addView(imageView, lp);

        // The whole cell takes the tap, not just the image.
        r.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // Written before startActivity so the new editor opens on this frame.
                Utility.int_dual_num = drawable("f_", position);
                mContext.startActivity(new Intent(mContext, DualEditorActivity_Kesha.class));
                // Any Context can be passed to the adapter, but only the dual gallery has an
                // interstitial to show.
                if (mContext instanceof DualGalleryActivity_Kesha) {
                    ((DualGalleryActivity_Kesha) mContext).showInterstitial();
                }
            }
        });
        return r;
    }
}
