/*
 * Builds the end-of-game dialog: a header image loaded through Picasso and two buttons that either
 * start another game or leave the game screen. Both click handlers cast the stored context to
 * GameActivity, so the dialog must be created from a GameActivity or a click throws
 * ClassCastException.
 */
package hr.fer.ztel.ictaac.pamtilica.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import hr.fer.ztel.ictaac.pamtilica.R;
import hr.fer.ztel.ictaac.pamtilica.activity.GameActivity;
import hr.fer.ztel.ictaac.pamtilica.helper.Helper;
import hr.fer.ztel.ictaac.pamtilica.util.Utils;

public class CongratsDialog extends Dialog {

    private Context context;
    private ImageView headerImage;

    private ImageButton newGameButton;
    private ImageButton exitButton;

    public CongratsDialog(Context context) {
        super(context, R.style.RoundedDialogStyle);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_congrats);

        RelativeLayout rootContainer = (RelativeLayout) findViewById(R.id.rootContainer);
        rootContainer.setBackgroundDrawable(Helper.createDialogBackground());
        // The root gets FrameLayout params that fill the parent, with scaled top and bottom
        // margins, replacing the layout file's sizing.
        FrameLayout.LayoutParams rootContainerLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootContainerLp.topMargin = Utils.scale(30);
        rootContainerLp.bottomMargin = Utils.scale(30);
        rootContainer.setLayoutParams(rootContainerLp);

        headerImage = (ImageView) findViewById(R.id.header_image);
        // The header is pinned to the parent's top at a fixed scaled size before Picasso fills it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.scale(783), Utils.scale(375));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerImage.setLayoutParams(lp);
        Picasso.with(context).load(R.drawable.headphoto_bravo).into(headerImage);

        newGameButton = (ImageButton) findViewById(R.id.button_new_game);
        LinearLayout.LayoutParams newGameButtonLp = new LinearLayout.LayoutParams(Utils.scale(711), Utils.scale(95));
        newGameButtonLp.topMargin = Utils.scale(20);
        newGameButton.setLayoutParams(newGameButtonLp);
        // New game asks the activity to restart its game first and only then closes the dialog.
        newGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GameActivity) context).startGame();
                dismiss();
            }
        });
        // The normal and pressed images for the button are supplied through
        // Utils.setDrawablesForButton instead of the layout.
        Utils.setDrawablesForButton(context, newGameButton, R.drawable.button_novaigra, R.drawable.button_novaigra_pressed);

        exitButton = (ImageButton) findViewById(R.id.button_exit);
        LinearLayout.LayoutParams exitButtonLp = new LinearLayout.LayoutParams(Utils.scale(711), Utils.scale(95));
        exitButtonLp.topMargin = Utils.scale(20);
        exitButtonLp.bottomMargin = Utils.scale(20);
        exitButton.setLayoutParams(exitButtonLp);
        // Exit finishes the hosting activity, then dismisses this dialog.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GameActivity) context).finish();
                dismiss();
            }
        });
        Utils.setDrawablesForButton(context, exitButton, R.drawable.button_pocetna, R.drawable.button_pocetna_pressed);
    }

}
