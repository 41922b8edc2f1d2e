/*
 * Fills a grid with one cell for each Question in the list it is given. Each cell shows the
 * question's title, a drawable chosen by the cell's position, and a bookmark marker. getView
 * inflates a new cell on every call and does not reuse the recycled view. It shows the marker when
 * the saved "bookmark_cat_id" preference equals the item's category id. The adapter keeps the
 * caller's list object rather than a copy.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.PrefsHelper;

import java.util.ArrayList;

import mantra.bhartiyasamvidhan.Question;
import mantra.bhartiyasamvidhan.R;

public class CategoryGridAdapter extends BaseAdapter
{
		int colorIndex	= 0;
	
		ArrayList<Question> categories;
		Activity activity;

		public CategoryGridAdapter(Activity _activity,ArrayList<Question> _list)
		{
			activity = _activity;
			categories = _list;
		}

		public Question getCategory(int index)
		{
			return categories.get(index);
		}

		public int getCount()
		{
			return categories.size();
		}

		public Object getItem(int position)
		{
			 return getCategory(position);
		}

		public long getItemId(int position)
		{
			return 0;
		}


		public View getView(int position, View view, ViewGroup parent)
		{

			Question mCat = categories.get(position);
			LayoutInflater inflater = activity.getLayoutInflater();
			// Inflating with a null parent means the root's layout params are not resolved against
			// the grid.
			View gridLayout =  inflater.inflate(R.layout.view_for_grid, null);
			TextView txt_grid = (TextView)gridLayout.findViewById(R.id.grid_text);
			ImageView gridImg = (ImageView)gridLayout.findViewById(R.id.grid_img);		
			ImageView bookmark = (ImageView)gridLayout.findViewById(R.id.book2);

			txt_grid.setText(mCat.getTitle());
			// grid images are named img_g0, img_g1, ... by position
			Drawable drawable = activity.getResources().getDrawable(activity.getResources().getIdentifier("img_g" + position, "drawable", activity.getPackageName()));
			// Position 3 resolves the name "img_g3". getIdentifier returns 0 when no drawable has
			// that name, and getDrawable then throws, so there must be a drawable for every
			// position in the list.
			gridImg.setImageDrawable(drawable);
			
			// A default of -1 stands for no saved bookmark. The marker keeps its layout visibility
			// unless the ids match; for example, a saved 4 and a category id of 4 make it visible.
			Integer bookmarkCatId = PrefsHelper.getInt(activity,"bookmark_cat_id", -1);
			if(bookmarkCatId.intValue() ==  mCat.getCategoryId())
			{
				bookmark.setVisibility(View.VISIBLE);
			}

			return gridLayout;
		}

}
