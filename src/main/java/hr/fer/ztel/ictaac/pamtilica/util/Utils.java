/*
 * Static helpers for display size, screen-factor scaling and view styling. The button helpers
 * build StateListDrawables that show one drawable when pressed or selected and another otherwise.
 * getTopRoundedDrawable and the header style scale their radii, while the other drawable builders
 * use radii in raw pixels as given.
 */
package hr.fer.ztel.ictaac.pamtilica.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import hr.fer.ztel.ictaac.pamtilica.Application;
import hr.fer.ztel.ictaac.pamtilica.R;

public class Utils {

	@SuppressLint("NewApi")
	public static Point getDisplaySize(Context ctx) {
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		try {
			// Display.getSize exists from API 13. On older releases, or if the method is missing
			// at run time, width and height come from the older getters.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
				display.getSize(size);
			} else {
				size.x = display.getWidth();
				size.y = display.getHeight();
			}
		} catch (NoSuchMethodError e) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		return size;
	}

	public static int scale(int n) {
		// Adding 0.05 nudges results up before truncation, and the floor of 1 keeps small or zero
		// sizes visible. Example: with factor 1.5, n = 8 gives 8 * 1.55 = 12.4, truncated to 12,
		// and n = 0 gives 1.
		return Math.max(1,(int) (n * (Application.SCREEN_SCALE_FACTOR + 0.05)));
	}

	public static void overrideFonts(final Context context, final View v) {
		try {
			// ViewGroup is tested first, so containers are recursed into. Any TextView leaf,
			// including Button subclasses, gets the semi-bold typeface, and other views are left
			// alone. An exception is printed and swallowed in the call where it occurs, so the
			// parent's loop goes on with the next child.
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					View child = ((ViewGroup) v).getChildAt(i);
					overrideFonts(context, child);
				}
			} else if (v instanceof TextView) {
				((TextView) v).setTypeface(Application.FONT_SEMI_BOLD);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static GradientDrawable getRoundedDrawable(Context context, int colorId) {
		// The radius of 8 is used in raw pixels here, not passed through scale as
		// getTopRoundedDrawable does.
		return getRoundedDrawable(context, colorId, 8);
	}
	
	public static GradientDrawable getRoundedDrawable(Context context, int colorId, int cornerRadius) {
		GradientDrawable bd = new GradientDrawable();
		bd.setColor(context.getResources().getColor(colorId));
		bd.setShape(GradientDrawable.RECTANGLE);
		bd.setCornerRadius(cornerRadius);
		return bd;
	}
	
	public static GradientDrawable getRoundedDrawableWithColor(int color, int cornerRadius) {
		GradientDrawable bd = new GradientDrawable();
		bd.setColor(color);
		bd.setShape(GradientDrawable.RECTANGLE);
		bd.setCornerRadius(cornerRadius);
		return bd;
	}

	public static void setDrawablesForButton(Context context, ImageButton button, int drawableNormalId, int drawablePrimaryId) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(drawablePrimaryId));
		states.addState(new int[] { android.R.attr.state_selected }, context.getResources().getDrawable(drawablePrimaryId));
		// StateListDrawable uses the first entry whose states match. The empty state set matches
		// everything, so it must come last or the primary drawable would never show.
		states.addState(new int[] {}, context.getResources().getDrawable(drawableNormalId));
		button.setImageDrawable(states);
		button.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		button.setScaleType(ImageView.ScaleType.FIT_XY);
		button.setPadding(0, 0, 0, 0);
	}
	
	public static void setDrawablesForButton(Context context, Button button, int drawableNormalId, int drawablePrimaryId) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(drawablePrimaryId));
		states.addState(new int[] { android.R.attr.state_selected }, context.getResources().getDrawable(drawablePrimaryId));
		states.addState(new int[] {}, context.getResources().getDrawable(drawableNormalId));
		button.setBackgroundDrawable(states);
		button.setPadding(0, 0, 0, 0);
	}
	
	public static GradientDrawable getTopRoundedDrawable(Context context, int colorId) {
		GradientDrawable bd = new GradientDrawable();
		bd.setColor(context.getResources().getColor(colorId));
		bd.setShape(GradientDrawable.RECTANGLE);
		float r = Utils.scale(8);
		float z = 0;
		// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
		// the two top corners get r.
		bd.setCornerRadii(new float[] { r, r, r, r, z, z, z, z });
		return bd;
	}
	
	public static GradientDrawable getBottomRoundedDrawable(Context context, int colorId) {
		return getBottomRoundedDrawable(context, colorId, 8);
	}
	
	public static GradientDrawable getBottomRoundedDrawable(Context context, int colorId, int radius) {
		GradientDrawable bd = new GradientDrawable();
		bd.setColor(context.getResources().getColor(colorId));
		bd.setShape(GradientDrawable.RECTANGLE);
		float r = radius;
		float z = 0;
		// Here only the bottom-right and bottom-left pairs carry r, and radius is used unscaled.
		bd.setCornerRadii(new float[] { z, z, z, z, r, r, r, r });
		return bd;
	}
	
	public static void styleHeaderButtonsDependingOnStateAndPosition(Context context, View button, Boolean isLeft) {
		float rLeft = 0;
		float rRight = 0;
		
		// null leaves all corners square; true rounds only the top-left corner and false only the
		// top-right, each by scale(8).
		if (isLeft != null) {
			if (isLeft) rLeft = Utils.scale(8);
			else rRight = Utils.scale(8);
		}
		
		GradientDrawable normal = new GradientDrawable();
		normal.setShape(GradientDrawable.RECTANGLE);
		normal.setColor(context.getResources().getColor(R.color.transparent));
		normal.setCornerRadii(new float[] {rLeft, rLeft, rRight, rRight, 0, 0, 0, 0 });

		GradientDrawable primary = new GradientDrawable();
		primary.setShape(GradientDrawable.RECTANGLE);
		primary.setColor(context.getResources().getColor(R.color.header_button_pressed));
		primary.setCornerRadii(new float[] { rLeft, rLeft, rRight, rRight, 0, 0, 0, 0 });

		StateListDrawable states = new StateListDrawable();
		// The selected state shares the pressed drawable, so a selected button keeps the highlight
		// after the touch ends; the catch-all normal state comes last.
		states.addState(new int[] { android.R.attr.state_selected }, primary);
		states.addState(new int[] { android.R.attr.state_pressed }, primary);
		states.addState(new int[] {}, normal);
		
		button.setBackgroundDrawable(states);
		
		button.setPadding(0, 0, 0, 0);
	}
	
	public static Drawable getDrawableByName(String drawableName) {
		// Searches only the platform's own drawables in the android package, not the app's
		// resources. getIdentifier returns 0 for an unknown name, which becomes null.
		int id = Resources.getSystem().getIdentifier(drawableName, "drawable", "android");
		return id == 0 ? null : Resources.getSystem().getDrawable(id);
	}
	
	public static int adjustAlpha(int color, float factor) {
	    // Only alpha is scaled, and a factor in 0..1 keeps it within 0..255. Example: alpha 255
	    // with factor 0.5 gives round(127.5) = 128, with red, green and blue unchanged.
	    int alpha = Math.round(Color.alpha(color) * factor);
	    int red = Color.red(color);
	    int green = Color.green(color);
	    int blue = Color.blue(color);
	    return Color.argb(alpha, red, green, blue);
	}
	
	public static GradientDrawable getBorderDrawable(int bgColor, int width, int color, float cornerRadius) {
		GradientDrawable bd = new GradientDrawable();
    	bd.setColor(bgColor);
    	bd.setCornerRadius(cornerRadius);
    	// width is the stroke width in pixels, drawn in color around a fill of bgColor.
    	bd.setStroke(width, color);
    	return bd;
	}
}
