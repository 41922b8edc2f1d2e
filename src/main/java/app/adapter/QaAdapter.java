/*
 * Lists question-and-answer pairs, inflating a new row for each Question on every getView call.
 * The question line starts with the R.string.prashn label and a number counted from 1. The answer
 * line starts with the R.string.uttar label. Only the list passed to the constructor is read.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mantra.bhartiyasamvidhan.Question;
import mantra.bhartiyasamvidhan.R;

public class QaAdapter extends BaseAdapter
{		
	 int colorIndex	= 0;
     ArrayList<Question> items;
	 Activity activity;
	
	public QaAdapter(Activity _activity,ArrayList<Question> _list)
	{
		activity	= _activity;
		items		= _list;
	}

	public int getCount()
	{
		 return items.size();
	}

	public Object getItem(int position)
	{
		 return items.get(position);
	}

	public long getItemId(int position)
	{
		return 0;
	}
    
	public View getView(int position, View view, ViewGroup parent)
	{   
		Question mQ = items.get(position);
		LayoutInflater inflater = activity.getLayoutInflater();
	    View listLayout =  inflater.inflate(R.layout.view_for_qa, null);
	   
	    TextView txt_q	= (TextView)listLayout.findViewById(R.id.txt_qa_que);
	    TextView txt_a  = (TextView)listLayout.findViewById(R.id.txt_qa_ans);
	   
	    // Numbering uses position+1, so the first row shows the label, then ": 1 : ", then the
	    // question text.
	    txt_q.setText(activity.getResources().getString(R.string.prashn) + ": " + (position+1) + " : " +mQ.getQuestion());
	    txt_a.setText(activity.getResources().getString(R.string.uttar) + ": " + mQ.getAnswer());

	    return listLayout;
	}

}
