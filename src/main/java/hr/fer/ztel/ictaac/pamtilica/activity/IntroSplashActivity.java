/*
 * Shows a centered, scaled logo full screen with no title bar, then finishes itself after 1.5
 * seconds.
 */
package hr.fer.ztel.ictaac.pamtilica.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hr.fer.ztel.ictaac.pamtilica.R;
import hr.fer.ztel.ictaac.pamtilica.util.Utils;

/**
 * Splash activity shown at the start of the application.
 *
 */
public class IntroSplashActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to be called before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_intro_splash);

        // Logo size comes from a 560 by 328 base, passed through Utils.scale.
        final int w = Utils.scale(560);
        final int h = Utils.scale(328);

        final ImageView imageLogo = (ImageView) findViewById(R.id.image_cover);

        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

        imageLogo.setLayoutParams(lp);

		final Handler h1 = new Handler();

		// The Handler is created on the main thread, so finish() runs there after 1500 ms even if
		// the user has left the screen.
		h1.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1500);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
