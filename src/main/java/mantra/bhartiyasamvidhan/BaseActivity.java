/*
 * Plain Activity base class whose getActivity returns this instance, used from anonymous listeners
 * in subclasses.
 */
package mantra.bhartiyasamvidhan;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public Activity getActivity() {
		return this;
	}
}
