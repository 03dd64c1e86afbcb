/*
 * Lets the player pick one of three game types. Each type is a button that launches GameActivity
 * with the constructor's player count and the chosen GameType, then closes the dialog. The three
 * click handlers differ only in the GameType constant they send, and the labels under the buttons
 * share one styling helper. The root background, header image and all sizes are set in code in
 * onCreate after the layout is inflated.
 */
package hr.fer.ztel.ictaac.pamtilica.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import hr.fer.ztel.ictaac.pamtilica.Application;
import hr.fer.ztel.ictaac.pamtilica.R;
import hr.fer.ztel.ictaac.pamtilica.activity.GameActivity;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;
import hr.fer.ztel.ictaac.pamtilica.helper.Helper;
import hr.fer.ztel.ictaac.pamtilica.util.Constants;
import hr.fer.ztel.ictaac.pamtilica.util.Utils;

public class GameTypeDialog extends Dialog {

    /**
     * The constructor always overwrites the -1 starting value. The count is passed on unchanged to
     * GameActivity with no range check here.
     */
    private int numOfPlayers = -1;

    private Context context;
    private Application application;
    private ImageView headerImage;

    private ImageButton letterLetterButton;
    private ImageButton letterImageButton;
    private ImageButton imageImageButton;

    public GameTypeDialog(Context context, int numOfPlayers) {
        super(context, R.style.RoundedDialogStyle);

        this.context = context;
        // The application context is cast to the app's Application subclass, so construction
        // throws if it is any other type.
        this.application = (Application) context.getApplicationContext();
        this.numOfPlayers = numOfPlayers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_game_type);

        RelativeLayout rootContainer = (RelativeLayout) findViewById(R.id.rootContainer);
        rootContainer.setBackgroundDrawable(Helper.createDialogBackground());
        FrameLayout.LayoutParams rootContainerLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootContainerLp.topMargin = Utils.scale(30);
        rootContainerLp.bottomMargin = Utils.scale(30);
        rootContainer.setLayoutParams(rootContainerLp);

        headerImage = (ImageView) findViewById(R.id.header_image);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.scale(782), Utils.scale(375));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerImage.setLayoutParams(lp);
        Picasso.with(context).load(R.drawable.headphoto_izborigre).into(headerImage);

        letterLetterButton = (ImageButton) findViewById(R.id.button_letter_letter);
        // Each of the three buttons gets its own params object of the same scaled size.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Utils.scale(232), Utils.scale(127));
        letterLetterButton.setLayoutParams(llp);
        letterLetterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicit intent to GameActivity, started from the context passed to the
                // constructor.
                Intent intent = new Intent(context, GameActivity.class);
                // GameActivity reads the extras under the same Constants keys. The game type is sent
                // as the enum constant's name(), so renaming a GameType constant changes the value
                // the receiver gets.
                intent.putExtra(Constants.INTENT_NUM_OF_PLAYERS, numOfPlayers);
                intent.putExtra(Constants.INTENT_GAME_TYPE, GameType.LETTER_LETTER.name());
                context.startActivity(intent);
                dismiss();
            }
        });
        styleLabels(R.id.text_letter_letter);
        Utils.setDrawablesForButton(context, letterLetterButton, R.drawable.letter_letter, R.drawable.letter_letter_pressed);

        letterImageButton = (ImageButton) findViewById(R.id.button_letter_image);
        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(Utils.scale(232), Utils.scale(127));
        letterImageButton.setLayoutParams(llp1);
        letterImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameActivity.class);
                intent.putExtra(Constants.INTENT_NUM_OF_PLAYERS, numOfPlayers);
                // Same as the letter-letter handler except for the GameType constant sent.
                intent.putExtra(Constants.INTENT_GAME_TYPE, GameType.LETTER_IMAGE.name());
                context.startActivity(intent);
                dismiss();
            }
        });
        styleLabels(R.id.text_letter_image);
        Utils.setDrawablesForButton(context, letterImageButton, R.drawable.letter_image, R.drawable.letter_image_pressed);

        imageImageButton = (ImageButton) findViewById(R.id.button_image_image);
        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(Utils.scale(232), Utils.scale(127));
        imageImageButton.setLayoutParams(llp2);
        imageImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameActivity.class);
                intent.putExtra(Constants.INTENT_NUM_OF_PLAYERS, numOfPlayers);
                // Same as the other two handlers except for the GameType constant sent.
                intent.putExtra(Constants.INTENT_GAME_TYPE, GameType.IMAGE_IMAGE.name());
                context.startActivity(intent);
                dismiss();
            }
        });
        styleLabels(R.id.text_image_image);
        Utils.setDrawablesForButton(context, imageImageButton, R.drawable.image_image, R.drawable.image_image_pressed);
    }

    /**
     * Finds the label by id and gives it full-width params with a top margin, the dialog text
     * colour, a scaled pixel text size, the bold app font and centred gravity. The id must exist
     * in the inflated layout; otherwise findViewById returns null and the next call throws.
     */
    private void styleLabels(int textViewId) {
        TextView textView = (TextView) findViewById(textViewId);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.topMargin = Utils.scale(10);
        textView.setLayoutParams(llp);

        textView.setTextColor(context.getResources().getColor(R.color.game_type_dialog_text));
        // COMPLEX_UNIT_PX makes the size a raw pixel count, so the Utils.scale result is used with
        // no further density conversion.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(24));
        textView.setTypeface(Application.FONT_BOLD);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

}
