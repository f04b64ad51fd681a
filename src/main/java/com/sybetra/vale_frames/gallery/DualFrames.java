/*
 * Shows the dual-frame choices in a grid and opens the dual editor when a cell is tapped. The view
 * is inflated from choose_frms_layout, and its grid is bound to a new DualAdapter built on the
 * host activity. The choice is passed on only through the static Utility.int_dual_num, not through
 * the Intent.
 */
package com.sybetra.vale_frames.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sybetra.vale_frames.DualEditorActivity_Kesha;
import com.sybetra.vale_frames.R;
import com.sybetra.vale_frames.Utility;

public class DualFrames extends Fragment 
{
    private GridView gridView;
    private DualAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View dual_frames  = inflater.inflate(R.layout.choose_frms_layout, container, false);

        gridView = (GridView) dual_frames.findViewById(R.id.gridView1);
        gridView.setAdapter(new DualAdapter(getActivity()));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
		    public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		    {  	
		    	// Stores the zero-based grid position unchanged, and does so before startActivity
		    	// so the value is in place when the editor starts.
		    	Utility.int_dual_num = position ;
		        getActivity().startActivity(new Intent(getActivity(), DualEditorActivity_Kesha.class));
		    }
        });
        return dual_frames;
	}
}
