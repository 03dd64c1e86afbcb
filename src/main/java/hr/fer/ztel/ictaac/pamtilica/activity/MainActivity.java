/*
 * Builds the start screen in code. On creation it opens the intro splash activity once per
 * Application instance, then adds views to the root RelativeLayout: the background, an
 * elephant-and-title image, grass, a settings button and two player buttons. Each button's click
 * listener opens a dialog. The player buttons open GameTypeDialog with a player count of 1 or 2,
 * and the settings button opens SettingsDialog. All sizes come from Utils.scale and the
 * Application.SCREEN_WIDTH and SCREEN_HEIGHT statics, which are read while the views are created.
 */
package hr.fer.ztel.ictaac.pamtilica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hr.fer.ztel.ictaac.pamtilica.Application;
import hr.fer.ztel.ictaac.pamtilica.R;
import hr.fer.ztel.ictaac.pamtilica.dialog.GameTypeDialog;
import hr.fer.ztel.ictaac.pamtilica.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.pamtilica.util.Utils;

public class MainActivity extends Activity {
	
	/** Root container */
	private RelativeLayout rootContainer;
	
	/** Application */
	private Application application;
	
	/** Opens game type dialog for a single player */
	private View.OnClickListener startGameWith1Player = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	// The second argument is the player count handed to the dialog; this listener and
	    	// startGameWith2Players differ only in it.
	    	GameTypeDialog dialog = new GameTypeDialog(MainActivity.this, 1);
    		dialog.setCanceledOnTouchOutside(true);
    		dialog.show();
    		
    		// The window is resized after show() by copying its attributes, changing them and
    		// setting them back. Width is the smaller of the scaled 782 and the screen width minus
    		// 60: a scaled 900 on an 800-pixel screen gives 740. Height is capped at the screen
    		// height.
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    		lp.copyFrom(dialog.getWindow().getAttributes());
    		lp.width = Math.min(Utils.scale(782), Application.SCREEN_WIDTH - 60);
    		lp.height = Math.min(Utils.scale(660), Application.SCREEN_HEIGHT);
    		
    		dialog.getWindow().setAttributes(lp);
	    }
	};

	/** Opens game type dialog for two players */
	private View.OnClickListener startGameWith2Players = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	    	GameTypeDialog dialog = new GameTypeDialog(MainActivity.this, 2);
    		dialog.setCanceledOnTouchOutside(true);
    		dialog.show();
    		
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    		lp.copyFrom(dialog.getWindow().getAttributes());
    		lp.width = Math.min(Utils.scale(782), Application.SCREEN_WIDTH - 60);
    		lp.height = Math.min(Utils.scale(660), Application.SCREEN_HEIGHT);
    		
    		dialog.getWindow().setAttributes(lp);
		}
	};
	
	/** Opens settings dialog */
	private View.OnClickListener openSettingsDialog = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	    	SettingsDialog dialog = new SettingsDialog(MainActivity.this, (Application) getApplicationContext());
    		dialog.setCanceledOnTouchOutside(true);
    		dialog.show();
    		
    		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    		lp.copyFrom(dialog.getWindow().getAttributes());
    		lp.width = Math.min(Utils.scale(650), Application.SCREEN_WIDTH - 60);
    		// Height always fills the screen, unlike the game type dialogs, which are capped at a
    		// scaled 660.
    		lp.height = Application.SCREEN_HEIGHT;
    		
    		dialog.getWindow().setAttributes(lp);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		// Application
		this.application = (Application) getApplicationContext();
        
        this.rootContainer = (RelativeLayout) findViewById(R.id.rootContainer);
        
        // The splash flag lives on the Application, so the splash opens only on the first
        // MainActivity creation in a process, not after rotation or when returning here. The scene
        // below is still built underneath it.
        if (!this.application.isSplashShown()) {
    		startActivity(new Intent(getApplicationContext(), IntroSplashActivity.class));
    		this.application.setSplashShown(true);
        }
        
        this.renderScene();
	}
	
	/** Renders scene */
    private void renderScene() {
        this.rootContainer.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_nebobrijeg));
        // Views are added in this order, and later ones draw above earlier ones. So the grass
        // covers the bottom of the elephant image, and the buttons sit on top of both.
        this.renderElephantWithLogo();
        this.renderGrass();
        this.renderSettingsButton();
        this.renderButtons();
	}
    
    /** Renders grass to root container */
    private void renderGrass() {
    	ImageView grassImageView = new ImageView(this);
    	// Full width with a fixed scaled height of 149, pinned to the bottom-left corner.
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.scale(149));
    	lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	grassImageView.setLayoutParams(lp);
    	
    	grassImageView.setBackgroundResource(R.drawable.bg_trava);
    	grassImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    	grassImageView.setPadding(0, 0, 0, 0);
    	
    	this.rootContainer.addView(grassImageView);
    }
    
    /** Renders elephant with logo */
    private void renderElephantWithLogo() {
		final ImageView logoImageView = new ImageView(this);
		// A scaled 885x624 image, centred horizontally and standing on the bottom edge.
		int width = Utils.scale(885);
		int height = Utils.scale(624);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
    	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	logoImageView.setLayoutParams(lp);
    	
    	logoImageView.setBackgroundResource(R.drawable.slon_naslov);
    	logoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    	logoImageView.setPadding(0, 0, 0, 0);
    	
		this.rootContainer.addView(logoImageView);
    }

    /** Renders settings button */
    private void renderSettingsButton() {
    	ImageButton settingButton = new ImageButton(this);
    	// A scaled 92x84 button in the top-right corner, inset by scaled margins of 32 from the
    	// top and 37 from the right.
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.scale(92), Utils.scale(84));
    	lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	lp.topMargin = Utils.scale(32);
    	lp.rightMargin = Utils.scale(37);
    	settingButton.setLayoutParams(lp);
    	
    	// drawables
        Utils.setDrawablesForButton(this, settingButton, R.drawable.button_postavke, R.drawable.button_postavke_pressed);
    	
    	this.rootContainer.addView(settingButton);
    	settingButton.setOnClickListener(this.openSettingsDialog);
    }
    
    /** Renders buttons */
    private void renderButtons() {
    	// Index 0 puts the one-player button left of centre and index 1 puts the two-player button
    	// right of centre, so the pair sits symmetrically about the middle.
    	this.createImageButton(0, R.drawable.button_1igrac, R.drawable.button_1igrac_pressed, this.startGameWith1Player);
    	this.createImageButton(1, R.drawable.button_2igraca, R.drawable.button_2igraca_pressed, this.startGameWith2Players);
    }
    
    /** Creates ImageButton and attaches it to root container. Returns reference to newly created ImageButton.  
     * @param index 0 places the button left of center, anything else right of center
     * @param drawableNormal Normal Drawable resource id
     * @param drawablePressed Pressed Drawable resource id
     * @param clickCallback OnClickListener of new ImageButton
     * @return ImageButton */
    private ImageButton createImageButton(int index, int drawableNormal, int drawablePressed, View.OnClickListener clickCallback) {
    	int width = Utils.scale(371);
    	int height = Utils.scale(92);
    	
    	ImageButton button = new ImageButton(this);
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
    	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	lp.bottomMargin = Utils.scale(74);
    	
    	// Both buttons keep a scaled 29 from the centre line: index 0 ends there and any other
    	// index starts there. With SCREEN_WIDTH 1280 and scaled values of 371 and 29, index 0 gets
    	// leftMargin 640-29-371=240 and index 1 gets 669.
    	if (index == 0) {
    		lp.leftMargin = (Application.SCREEN_WIDTH / 2) - Utils.scale(29) - width;
    	} else {
    		lp.leftMargin = (Application.SCREEN_WIDTH / 2) + Utils.scale(29);
    	}
    	
    	button.setLayoutParams(lp);
    	
    	// drawable
        Utils.setDrawablesForButton(this, button, drawableNormal, drawablePressed);
    	
    	this.rootContainer.addView(button);
    	button.setOnClickListener(clickCallback);
    	
    	return button;
    }
}
