/*
 * Shows a player's label over a scaled 123x66 button image, anchored to the bottom of its parent
 * on the side given by a RelativeLayout rule. The constructor stores its arguments before calling
 * init, because init reads them to lay out the button and label.
 */
package hr.fer.ztel.ictaac.pamtilica.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.pamtilica.util.Utils;

/** Player info button */
public class PlayerButton extends RelativeLayout {
	
	/** Context */
	private Context context;
	
	/** Position */
	private int position;
	
	/** Button text */
	private String text;
	
	/** TextView label */
	private TextView label;
	
	/** Button */
	private Button button;
	
	/** Normal button state */
	private int normalDrawable;
	
	/** Pressed button state */
	private int pressedDrawable;
	
	/** Constructor */
	public PlayerButton(Context context, String text, int position, int normalDrawable, int pressedDrawable) {
		super(context);
		
		this.context = context;
		this.text = text;
		this.position = position;
		this.normalDrawable = normalDrawable;
		this.pressedDrawable = pressedDrawable;
		
		this.init();
	}
	
	/** Initialize Player Button */
	private void init() {
		// Button container
		LayoutParams lp = new LayoutParams(Utils.scale(123), Utils.scale(66));
		// position is used as a RelativeLayout rule verb such as ALIGN_PARENT_LEFT. The left rule
		// gets a scaled left margin of 20, and any other value gets a right margin instead.
		lp.addRule(this.position);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		if (this.position == RelativeLayout.ALIGN_PARENT_LEFT) {
			lp.leftMargin = Utils.scale(20);
		} else {
			lp.rightMargin = Utils.scale(20);
		}
		
		this.setLayoutParams(lp);
		
		// Button background
		this.button = new Button(this.context);
        LayoutParams blp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.button.setLayoutParams(blp);
        // Disabled, so the button takes no clicks; it only supplies the background image.
        this.button.setEnabled(false);
        Utils.setDrawablesForButton(this.context, this.button, this.normalDrawable, this.pressedDrawable);
        this.addView(this.button);
		
		// Button label
		this.label = new TextView(this.context);
        LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.label.setPadding(Utils.scale(67), Utils.scale(18), 0, 0);
        this.label.setLayoutParams(llp);
		this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(30));
		this.label.setTextColor(Color.WHITE);
		this.label.setTypeface(null, Typeface.BOLD);
		this.label.setText(this.text);
		this.addView(this.label);
	}
	
}
