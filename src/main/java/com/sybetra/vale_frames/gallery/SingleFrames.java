/*
 * Shows the single-frame choices in a grid and opens the single editor when a cell is tapped. The
 * grid comes from choose_frms_layout and is bound to a new SingleAdapter. The choice is passed on
 * only through the static Utility.int_single_num.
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

import com.sybetra.vale_frames.R;
import com.sybetra.vale_frames.SingleEditorActivity_Kesha;
import com.sybetra.vale_frames.Utility;

public class SingleFrames extends Fragment 
{
    private GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View single_frames  = inflater.inflate(R.layout.choose_frms_layout, container, false);
        gridView = (GridView) single_frames.findViewById(R.id.gridView1);
        gridView.setAdapter(new SingleAdapter(getActivity()));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
		    public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		    {
		        // Writes the raw position, whereas SingleAdapter's own cell click handler writes a
		        // drawable resource id into this same field.
		        Utility.int_single_num = position ;
		        getActivity().startActivity(new Intent(getActivity(), SingleEditorActivity_Kesha.class));
		    }
        });
        return single_frames;
    }
}
