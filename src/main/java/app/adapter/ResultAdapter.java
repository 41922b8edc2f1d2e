/*
 * Shows a review of the questions in AppState.allQuestions, one new row per call. Each row holds
 * the numbered question and its four options. getNote and getAnswer are each compared against the
 * option texts to pick which option to colour. The list is taken from AppState when the adapter is
 * constructed, so AppState.allQuestions must already be filled at that point.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common.AppState;

import java.util.ArrayList;

import mantra.bhartiyasamvidhan.Question;
import mantra.bhartiyasamvidhan.R;

public class ResultAdapter extends BaseAdapter
{

	 ArrayList<Question> results;
	 Activity activity;
	 /**
	  * Holds the question for the row built most recently. Every getView call overwrites it, so
	  * its value only has meaning inside that call.
	  */
	 Question current;

	public ResultAdapter(Activity _activity)
	{
		activity = _activity;
		// If AppState.allQuestions is later assigned a different list, this adapter keeps showing
		// the old one.
		results = AppState.allQuestions;
	}


	public int getCount()
	{
		 return results.size();
	}

	public Object getItem(int position)
	{
		 return results.get(position);
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		View listLayout =  inflater.inflate(R.layout.view_result_lv, null);
		TextView txt_que = (TextView)listLayout.findViewById(R.id.lv_txt_que);
		TextView txt_a = (TextView)listLayout.findViewById(R.id.lv_txt_a);
		TextView txt_b = (TextView)listLayout.findViewById(R.id.lv_txt_b);
		TextView txt_c = (TextView)listLayout.findViewById(R.id.lv_txt_c);
		TextView txt_d = (TextView)listLayout.findViewById(R.id.lv_txt_d);
		
				
		current = results.get(position);		
		// Rows are numbered from 1, so position 0 shows "1: " before the question.
		txt_que.setText((position+1) + ": " + current.getQuestion());		
		
		txt_a.setText(current.getOptionA());
		txt_b.setText(current.getOptionB());
		txt_c.setText(current.getOptionC());
		txt_d.setText(current.getOptionD());
		
		// the chosen option is marked red first, then the correct one green
		if(current.getNote().equalsIgnoreCase(current.getOptionA()))
		{
			// The comparison ignores case and stops at the first matching option, so when two
			// options have the same text only the earlier one turns red. A note that equals no
			// option leaves every option uncoloured.
			txt_a.setTextColor(activity.getResources().getColor(R.color.colorRed));
		}
		else if(current.getNote().equalsIgnoreCase(current.getOptionB()))
		{
			txt_b.setTextColor(activity.getResources().getColor(R.color.colorRed));
		}
		else if(current.getNote().equalsIgnoreCase(current.getOptionC()))
		{
			txt_c.setTextColor(activity.getResources().getColor(R.color.colorRed));
		}
		
		else if(current.getNote().equalsIgnoreCase(current.getOptionD()))
		{
			txt_d.setTextColor(activity.getResources().getColor(R.color.colorRed));
		}
		
		// This pass must stay after the red one. When the note and the answer name the same
		// option, for example both equal option B, txt_b is set red and then green, so a correct
		// choice shows green only.
		if(current.getAnswer().equalsIgnoreCase(current.getOptionA()))
		{
			txt_a.setTextColor(activity.getResources().getColor(R.color.colorGreen));
		}
		else if(current.getAnswer().equalsIgnoreCase(current.getOptionB()))
		{
			txt_b.setTextColor(activity.getResources().getColor(R.color.colorGreen));
		}
		else if(current.getAnswer().equalsIgnoreCase(current.getOptionC()))
		{
			txt_c.setTextColor(activity.getResources().getColor(R.color.colorGreen));
		}
		
		else if(current.getAnswer().equalsIgnoreCase(current.getOptionD()))
		{
			txt_d.setTextColor(activity.getResources().getColor(R.color.colorGreen));
		}
		
		return listLayout;
	}

}
