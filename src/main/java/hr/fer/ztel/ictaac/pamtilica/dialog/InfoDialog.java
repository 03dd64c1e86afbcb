/*
 * Shows the app's information screen: a header with a back button and a version label, two logos,
 * and a WebView that renders a bundled HTML asset. onCreate inflates the layout, styles the root
 * and then calls styleHeaderAndButtons, which needs the views already inflated. onStart applies a
 * custom window animation each time the dialog starts. The back button simply dismisses the
 * dialog.
 */
package hr.fer.ztel.ictaac.pamtilica.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.pamtilica.Application;
import hr.fer.ztel.ictaac.pamtilica.R;
import hr.fer.ztel.ictaac.pamtilica.helper.Helper;
import hr.fer.ztel.ictaac.pamtilica.util.Constants;
import hr.fer.ztel.ictaac.pamtilica.util.Utils;

public class InfoDialog extends Dialog {

    private Context context;
    private Application application;
    private LinearLayout rootContainer;

    public InfoDialog(Context context) {
        super(context, R.style.RoundedDialogStyle);

        this.context = context;
        // The application context is cast to the app's Application subclass, so construction
        // throws if it is any other type.
        this.application = (Application) context.getApplicationContext();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The animation is set on every start rather than once in onCreate.
        getWindow().setWindowAnimations(R.style.InfoDialogAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_info);

        rootContainer = (LinearLayout) findViewById(R.id.rootContainer);
        rootContainer.setBackgroundDrawable(Helper.createDialogBackground());
        FrameLayout.LayoutParams rootContainerLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootContainerLp.topMargin = Utils.scale(30);
        rootContainerLp.bottomMargin = Utils.scale(30);
        rootContainer.setLayoutParams(rootContainerLp);

        // Must follow setContentView, because the helper finds all its views by id.
        styleHeaderAndButtons();

        ImageView logoImage = (ImageView) findViewById(R.id.logo_ict_aac);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Utils.scale(180), Utils.scale(123));
        logoImage.setLayoutParams(llp);
        // The padding sits inside the fixed scaled size, so it shrinks the drawn logo area rather
        // than moving the view.
        logoImage.setPadding(Utils.scale(10), 0, 0, 0);

        ImageView logoEUImage = (ImageView) findViewById(R.id.logo_eu);
        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(Utils.scale(450), Utils.scale(85));
        logoEUImage.setLayoutParams(llp1);
        logoEUImage.setPadding(0, Utils.scale(10), 0, Utils.scale(10));

        WebView infoWebView = (WebView) findViewById(R.id.info_webview);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.bottomMargin = Utils.scale(15);
        infoWebView.setLayoutParams(lp);
        infoWebView.setBackgroundColor(android.graphics.Color.WHITE);
        // The android_asset URL loads info.html from the app's bundled assets, so the text ships
        // inside the app.
        infoWebView.loadUrl("file:///android_asset/info.html");

        WebSettings webSettings = infoWebView.getSettings();
        // Sets the WebView's text zoom to its normal level of 100 percent.
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
    }

    private void styleHeaderAndButtons() {
        RelativeLayout headerView = (RelativeLayout) findViewById(R.id.header);
        // The header height is a scaled 50, the same as the back button height set below.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.scale(50)));
        headerView.setBackgroundDrawable(Utils.getTopRoundedDrawable(context, R.color.header_bg_color));

        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setTypeface(Application.FONT_SEMI_BOLD);
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(Constants.DIALOG_TITLE_SIZE));

        RelativeLayout backButton = (RelativeLayout) findViewById(R.id.button_back);
        backButton.setLayoutParams(new RelativeLayout.LayoutParams(Utils.scale(140), Utils.scale(50)));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Utils.styleHeaderButtonsDependingOnStateAndPosition(context, backButton, true);

        ImageView backButtonIcon = (ImageView) findViewById(R.id.button_back_icon);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.scale(9), Utils.scale(14));
        lp.leftMargin = Utils.scale(20);
        // The icon is placed by fixed scaled left and top offsets inside the 50-high button rather
        // than centred by a layout rule.
        lp.topMargin = Utils.scale(19);
        backButtonIcon.setLayoutParams(lp);

        backButtonIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vrati_se));

        TextView backButtonText = (TextView) findViewById(R.id.button_back_text);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The left margin of 45 clears the icon, which starts at 20 and is 9 wide, so the text
        // begins 16 scaled units past the icon's right edge.
        lp1.leftMargin = Utils.scale(45);
        backButtonText.setLayoutParams(lp1);
        backButtonText.setTypeface(Application.FONT_SEMI_BOLD);
        backButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE));

        TextView appVersion = (TextView) findViewById(R.id.app_version);
        appVersion.setTypeface(Application.FONT_SEMI_BOLD);
        appVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(18));

        try {
            // The version name comes from the installed package info, and the label becomes the
            // letter v followed by that name.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            appVersion.setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }
    }

}
