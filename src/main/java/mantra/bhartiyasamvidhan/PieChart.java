/*
 * Draws a four-slice pie chart into a given layout. The constructor turns the raw values into
 * degree sweeps and adds a PieChartView that paints them as consecutive wedges of a square of the
 * configured diameter: green, then red, then two in the title colour.
 */
package mantra.bhartiyasamvidhan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import common.AppLogger;

public class PieChart {
	LinearLayout container;
	float diameter;
	float[] values;

	int redColor, greenColor, titleColor;

	public PieChart(Activity activity, LinearLayout layout, float values[]) {
		AppLogger.log("PiaChart  >>>>>> ", "call");
		this.container = layout;
		this.values = values;
		this.diameter = activity.getResources().getDimension(R.dimen.size_pia_chart);
		redColor = activity.getResources().getColor(R.color.colorRed);
		greenColor = activity.getResources().getColor(R.color.colorGreen);
		titleColor = activity.getResources().getColor(R.color.colorTitleBack);

		// normalize scales in place, so the caller's array and values now hold degrees; {30, 12,
		// 8, 0} sums to 50 and becomes {216, 86.4, 57.6, 0}.
		float value[] = normalize(values);
		container.addView(new PieChartView(activity, value));
	}

	private float[] normalize(float[] v) {
		float sum = 0;
		for (int i = 0; i < v.length; i++) {
			sum += v[i];
		}
		for (int i = 0; i < v.length; i++) {
			v[i] = 360f * (v[i] / sum);
		}
		return v;
	}

	public class PieChartView extends View {
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF bounds = new RectF(0, 0, diameter, diameter);
		private float sweeps[];
		float last = 0;

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Reset on every draw; onDraw can run many times and last would otherwise keep
			// growing.
			last = 0;

			paint.setColor(greenColor);
			// Angle 0 is the positive x axis and sweeps run clockwise; each wedge starts where the
			// previous one ended, so sweeps needs at least four entries.
			canvas.drawArc(bounds, 0, sweeps[0], true, paint);

			paint.setColor(redColor);
			last += sweeps[0];
			canvas.drawArc(bounds, last, sweeps[1], true, paint);

			paint.setColor(titleColor);
			last += sweeps[1];
			canvas.drawArc(bounds, last, sweeps[2], true, paint);

			paint.setColor(titleColor);
			last += sweeps[2];
			canvas.drawArc(bounds, last, sweeps[3], true, paint);
		}

		public PieChartView(Context context, float[] sweeps) {
			super(context);
			// Copied so that later changes to the passed array do not alter the drawing.
			this.sweeps = new float[sweeps.length];
			for (int i = 0; i < sweeps.length; i++) {
				this.sweeps[i] = sweeps[i];
			}
		}

	}
}
