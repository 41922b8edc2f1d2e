/*
 * Builds one animated list row for each Question. The decorations for a row are picked from the
 * global AppState.type string, which is read on every getView call. A new row is inflated on each
 * call. The arrow spins once, the title slides in, and the whole row plays the slide-out
 * animation, each lasting 1000 ms. Bookmark state comes from two integers in the default shared
 * preferences, "bookmark_cat_id" and "bookmark_id". A row counts as bookmarked only when both its
 * category id and its own id match.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppState;
import app.common.PrefsHelper;

import java.util.ArrayList;

import mantra.bhartiyasamvidhan.Question;
import mantra.bhartiyasamvidhan.R;

/**
 * List adapter whose row decorations depend on AppState.type. "vidhan" swaps the arrow for a
 * bookmark, "qa" sets the test icon, and "test" ticks rows whose category id is in attendedIds.
 */
public class ItemListAdapter extends BaseAdapter
{
	int animIndex	= 0;
	
	ArrayList<Question> items;
	/**
	 * Category ids of entries already attended. Only the "test" branch reads it, checking each
	 * row's getCategoryId with contains.
	 */
	ArrayList<Integer> attendedIds;
	Activity activity;
	
    /**
     * Leaves attendedIds null. Use the three-argument constructor when AppState.type is "test",
     * because that branch reads attendedIds.
     */
    public ItemListAdapter(Activity _activity,ArrayList<Question> _list)
	{
		activity	= _activity;
		items 		= _list;
	}

	public ItemListAdapter(Activity _activity,ArrayList<Question> _list,ArrayList<Integer> _attendedIds)
	{
		activity	= _activity;
		items 		= _list;
		attendedIds	= _attendedIds;
	}
	
	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		 return  items.get(position);
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		
		Question mQuestion = items.get(position);
		LayoutInflater inflater = activity.getLayoutInflater();
		View listLayout =  inflater.inflate(R.layout.view_for_lv, null);		
		RelativeLayout relativeLayout = (RelativeLayout)listLayout.findViewById(R.id.rl_lv);		
		TextView txt_lv	= (TextView)listLayout.findViewById(R.id.txt_lv);
		ImageView lv_Img = (ImageView)listLayout.findViewById(R.id.arrow);
		ImageView bookmark = (ImageView)listLayout.findViewById(R.id.book);	
		ImageView qa_test = (ImageView)listLayout.findViewById(R.id.img_test);
		ImageView mtick = (ImageView)listLayout.findViewById(R.id.img_true);
		txt_lv.setText(mQuestion.getTitle());
		
		// RELATIVE_TO_SELF with pivots of 0.5 spins the arrow about its own centre, one full turn
		// from 0 to 360 degrees.
		RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(1000);
		lv_Img.startAnimation(rotateAnim);
		// Calling setDuration after loading overrides the duration set in the animation resource,
		// so both slide animations run for 1000 ms here.
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_in);
        anim.setDuration(1000);
        txt_lv.startAnimation(anim);
        Animation an = AnimationUtils.loadAnimation(activity, R.anim.slide_out);
        an.setDuration(1000);
        relativeLayout.startAnimation(an);
		
		// These are three separate ifs, not an else-if chain. The match ignores case, so "VIDHAN"
		// also takes this branch. A type that matches none of the three, such as the default "",
		// leaves every decoration at its layout default.
		if(AppState.type.equalsIgnoreCase("vidhan"))
		{
			qa_test.setVisibility(View.GONE);
			
			// Both keys default to -1 when nothing is saved, so a row matches only if its ids
			// equal the stored values.
			Integer bookmarkCatId = PrefsHelper.getInt(activity,"bookmark_cat_id", -1);
			Integer bookmarkId = PrefsHelper.getInt(activity,"bookmark_id", -1);

			// show the bookmark icon instead of the arrow on the bookmarked item
			if(bookmarkCatId.intValue() ==  mQuestion.getCategoryId() && bookmarkId.intValue() ==  mQuestion.getId() )
			{
				lv_Img.setVisibility(View.GONE);
				bookmark.setVisibility(View.VISIBLE);
			}
			else
			{
				// Both visibilities are set in each branch, so a row never shows the arrow and the
				// bookmark together.
				bookmark.setVisibility(View.GONE);
				lv_Img.setVisibility(View.VISIBLE);
			}
		}
		
		if(AppState.type.equalsIgnoreCase("qa"))
		{
			 qa_test.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_qa));
		}
		
		if(AppState.type.equalsIgnoreCase("test"))
		{
			// attendedIds holds category ids, not row positions.
			if(attendedIds.contains(mQuestion.getCategoryId()))
			{
				// If attendedIds is [2, 5], every row whose category is 2 or 5 gets a tick, so
				// several rows in the same category can all be ticked.
				mtick.setVisibility(View.VISIBLE);
			}
			else
			{
				mtick.setVisibility(View.GONE);
			}
		}
		
		return listLayout;
	}
}
