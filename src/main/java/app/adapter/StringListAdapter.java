package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common.AppState;

import mantra.bhartiyasamvidhan.R;

/**
 * Adapter over a plain String array. Every row uses AppState.textSize.
 */
public class StringListAdapter extends BaseAdapter
{
	int colorIndex	= 0;
	
	String[] titles;
	Activity activity;
	
    public StringListAdapter(Activity _activity,String[] _list)
	{
		activity	= _activity;
		titles = _list;
	}

	public int getCount()
	{
		return  titles.length;
	}

	public Object getItem(int position)
	{
		 return titles[position];
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		View listLayout =  inflater.inflate(R.layout.view_for_lv2, null);
		TextView txt_lv = (TextView)listLayout.findViewById(R.id.txt_lv);
		
		// category 2 alternates the text colour of the rows
		if (AppState.categoryId == 2)
		{
			// Odd positions are black and even ones brown, so row 0 is brown. In other categories
			// the layout colour stays.
			if(position%2==1)
			{
				txt_lv.setTextColor(Color.parseColor("#000000"));
			}
			else
			{
				txt_lv.setTextColor(Color.parseColor("#722f0b"));
			}
		}
		// TextView.setTextSize(float) takes scaled pixels (sp).
		txt_lv.setTextSize(AppState.textSize);
		txt_lv.setText(titles[position]);
		return listLayout;
	}
}
