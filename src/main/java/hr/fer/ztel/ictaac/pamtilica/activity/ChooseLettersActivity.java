/*
 * Shows a grid of letter buttons and keeps the user's choice of enabled letters as a string of '0'
 * and '1' characters, one per letter, saved through ApplicationSettings after every change.
 * onCreate first builds the buttons, then styles the header, then reads the saved string to set
 * each button's selected state and the counter. The letter, vowels, select-all and deselect-all
 * listeners all update the string, the buttons and selectedLettersCounter together. The back
 * button closes the screen only once at least two letters are counted.
 */
package hr.fer.ztel.ictaac.pamtilica.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hr.fer.ztel.ictaac.pamtilica.Application;
import hr.fer.ztel.ictaac.pamtilica.R;
import hr.fer.ztel.ictaac.pamtilica.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.pamtilica.util.Constants;
import hr.fer.ztel.ictaac.pamtilica.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class ChooseLettersActivity extends Activity {

    private Context context;
    private Application application;
    private ApplicationSettings settings;

    /**
     * Position i holds the state of the button tagged i + 1; '1' means enabled.
     */
    private String selectedLetters;
    /**
     * Counts selected buttons for the back-button check, clamped to 0..30 by the helpers at the
     * end of the class.
     */
    private int selectedLettersCounter = 0;

    // map with keys as button tags and values as actual buttons
    private Map<Integer, Button> buttonsByTagMap;

    private View deselectAllButton;
    private View selectAllButton;
    private View vowelsButton;

    /**
     * Shared by every letter button; the button's tag locates the character in selectedLetters to
     * flip.
     */
    private OnClickListener letterTapped = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.isSelected()) {

                // letter is selected, so mark it as de-selected in string and
                // mark in button as not selected
                v.setSelected(false);
                // Tag 1 maps to index 0; replaceCharAt returns the string unchanged if the index
                // is outside it.
                selectedLetters = replaceCharAt(selectedLetters, (Integer) v.getTag() - 1, '0');
                decreaseSelectedLettersCounter();
            } else {
                // letter is not selected, so mark it as selected in string and
                // mark in button as selected
                v.setSelected(true);
                selectedLetters = replaceCharAt(selectedLetters, (Integer) v.getTag() - 1, '1');
                increaseSelectedLettersCounter();
            }

            // Saved on every tap, so the stored choice always matches the buttons on screen.
            settings.saveEnabledLetters(selectedLetters);

            // The vowels header button is highlighted only when the string equals the vowels-only
            // constant exactly; any extra or missing letter clears it.
            if (Constants.ONLY_VOWELS_ON.equals(selectedLetters)) {
                vowelsButton.setSelected(true);
            } else {
                vowelsButton.setSelected(false);
            }
        }
    };

    private OnClickListener vowelsTapped = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Loops over the string length and looks up buttons by index + 1, so every position
            // needs a matching button.
            for (int i = 0; i < selectedLetters.length(); i++) {
                final Button letterButton = buttonsByTagMap.get(i + 1);

                // the counter only changes for buttons whose selection actually changes
                if (i == 0 || i == 8 || i == 12 || i == 20 || i == 26) {
                    if (!letterButton.isSelected()) {
                        increaseSelectedLettersCounter();
                    }
                    letterButton.setSelected(true);
                } else {
                    if (letterButton.isSelected()) {
                        decreaseSelectedLettersCounter();
                    }
                    letterButton.setSelected(false);
                }
            }

            selectedLetters = Constants.ONLY_VOWELS_ON;
            settings.saveEnabledLetters(selectedLetters);
            vowelsButton.setSelected(true);
        }
    };

    private OnClickListener allLettersTapped = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks every button selected and counts once per button.
            for (int i = 0; i < selectedLetters.length(); i++) {
                final Button letterButton = buttonsByTagMap.get(i + 1);
                letterButton.setSelected(true);
                // The counter is increased for every button, including ones already selected; the
                // cap at 30 keeps it in range.
                increaseSelectedLettersCounter();
            }

            selectedLetters = Constants.ALL_LETTERS_ON;
            settings.saveEnabledLetters(selectedLetters);
            vowelsButton.setSelected(false);
        }
    };

    private OnClickListener noLettersTapped = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears every button; the counter is decreased once per button and stops at 0.
            for (int i = 0; i < selectedLetters.length(); i++) {
                final Button letterButton = buttonsByTagMap.get(i + 1);
                letterButton.setSelected(false);
                decreaseSelectedLettersCounter();
            }

            selectedLetters = Constants.ALL_LETTERS_OFF;
            settings.saveEnabledLetters(selectedLetters);
            vowelsButton.setSelected(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_letters);

        // get the context for later use in anonymous classes and be sure to initialize application and settings
        this.context = this;
        // Works only if the manifest names this package's Application class, since the cast is
        // unchecked until run.
        this.application = (Application) getApplicationContext();
        this.settings = this.application.getApplicationSettings();

        // Must run before the loop below, which reads buttonsByTagMap, and styleHeaderAndButtons
        // assigns vowelsButton, which the listeners use.
        this.renderAllLetters();
        this.styleHeaderAndButtons();

        // Restores the saved choice; each '1' selects its button and adds one to the counter, so a
        // saved "1101" gives a count of 3.
        this.selectedLetters = this.settings.getEnabledLetters();

        for (int i = 0; i < this.selectedLetters.length(); i++) {
            final char c = this.selectedLetters.charAt(i);
            final Button letterButton = this.buttonsByTagMap.get(i + 1);

            if (c == '1') {
                letterButton.setSelected(true);
                this.increaseSelectedLettersCounter();
            } else {
                letterButton.setSelected(false);
            }
        }
    }

    private void renderAllLetters() {
        // Buttons lie in a grid of six columns and five rows, each row a fifth of the screen
        // height left after the 50-unit header.
        final int BUTTON_WIDTH = Utils.scale(140);
        final int BUTTON_HEIGHT = (Application.SCREEN_HEIGHT - Utils.scale(50)) / 5;

        final int INITIAL_MARGIN_LEFT = Utils.scale(30);
        final int INITIAL_MARGIN_TOP = 0;
        // The space left after six buttons and the two outer margins is shared among the five gaps
        // between columns.
        final int LEFT_AND_RIGHT_PADDING = (Application.SCREEN_WIDTH - (BUTTON_WIDTH * 6) - (INITIAL_MARGIN_LEFT * 2)) / 5;

        this.buttonsByTagMap = new HashMap<Integer, Button>();

        final RelativeLayout container = (RelativeLayout) findViewById(R.id.container);

        Button letterButton;
        String letter;
        RelativeLayout.LayoutParams lp;

        for (int i = 0; i < Constants.CROATIAN_ALPHABET.length; i++) {
            letter = Constants.CROATIAN_ALPHABET[i];

            letterButton = new Button(this);

            lp = new RelativeLayout.LayoutParams(BUTTON_WIDTH, BUTTON_HEIGHT);
            // For i = 7, i % 6 = 1 and i / 6 = 1: second column, second row, left margin of one
            // button width plus one gap plus the outer margin, top margin of one button height.
            lp.leftMargin = ((i % 6) * BUTTON_WIDTH) + INITIAL_MARGIN_LEFT + ((i % 6) * LEFT_AND_RIGHT_PADDING);
            lp.topMargin = ((i / 6) * BUTTON_HEIGHT) + INITIAL_MARGIN_TOP;

            letterButton.setLayoutParams(lp);

            // The tag links the button to its character in selectedLetters and its key in
            // buttonsByTagMap.
            letterButton.setTag(i + 1);
            letterButton.setText(letter);
            letterButton.setTypeface(Application.FONT_BOLD);
            letterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(95));
            // The color state list lets the text color follow the selected state that the
            // listeners toggle.
            letterButton.setTextColor(context.getResources().getColorStateList(R.color.letter_button_colors));
            letterButton.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            letterButton.setPadding(0, 0, 0, 0);
            letterButton.setGravity(Gravity.CENTER);
            letterButton.setOnClickListener(letterTapped);

            this.buttonsByTagMap.put(i + 1, letterButton);
            container.addView(letterButton);
        }
    }

    private void styleHeaderAndButtons() {
        // style the header
        RelativeLayout headerView = (RelativeLayout) findViewById(R.id.header);
        // The header height of 50 scaled units matches the amount subtracted from the screen
        // height in renderAllLetters.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.scale(50)));

        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setTypeface(Application.FONT_SEMI_BOLD);
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(21));

        // style the first left button
        RelativeLayout backButtonWrapper = (RelativeLayout) findViewById(R.id.button_back);
        backButtonWrapper.setLayoutParams(new RelativeLayout.LayoutParams(Utils.scale(140), Utils.scale(50)));
        backButtonWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving is refused while fewer than two letters are counted; the choice is
                // already saved, so only the toast is shown.
                if (selectedLettersCounter < 2) {
                    Toast.makeText(context, context.getResources().getString(R.string.choose_letters_error), Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        });

        Utils.styleHeaderButtonsDependingOnStateAndPosition(context, backButtonWrapper, null);

        ImageView backButtonIcon = (ImageView) findViewById(R.id.button_back_icon);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.scale(9), Utils.scale(14));
        lp.leftMargin = Utils.scale(20);
        lp.topMargin = Utils.scale(19);

        backButtonIcon.setLayoutParams(lp);
        backButtonIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vrati_se));

        TextView backButtonText = (TextView) findViewById(R.id.button_back_text);

        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = Utils.scale(40);

        backButtonText.setLayoutParams(lp);
        backButtonText.setTypeface(Application.FONT_SEMI_BOLD);
        backButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(18));

        // style the second left button
        this.deselectAllButton = (RelativeLayout) findViewById(R.id.button_deselect);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Utils.scale(140), Utils.scale(50));
        deselectAllButton.setLayoutParams(llp);
        // Each of the three selection buttons is wired to its listener here, so they do nothing
        // until this method has run.
        deselectAllButton.setOnClickListener(noLettersTapped);

        Utils.styleHeaderButtonsDependingOnStateAndPosition(context, this.deselectAllButton, null);

        ImageView deselectAllButtonIcon = (ImageView) findViewById(R.id.button_deselect_icon);

        lp = new RelativeLayout.LayoutParams(Utils.scale(12), Utils.scale(12));
        lp.leftMargin = Utils.scale(10);
        lp.topMargin = Utils.scale(20);

        deselectAllButtonIcon.setLayoutParams(lp);
        deselectAllButtonIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.odznaci_sve));

        TextView deselectAllButtonText = (TextView) findViewById(R.id.button_deselect_text);

        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = Utils.scale(30);

        deselectAllButtonText.setLayoutParams(lp);
        deselectAllButtonText.setTypeface(Application.FONT_SEMI_BOLD);
        deselectAllButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(18));

        // style the third button from left
        this.selectAllButton = (RelativeLayout) findViewById(R.id.button_select);

        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(Utils.scale(140), Utils.scale(50));
        selectAllButton.setLayoutParams(llp1);
        selectAllButton.setOnClickListener(allLettersTapped);

        Utils.styleHeaderButtonsDependingOnStateAndPosition(context, selectAllButton, null);

        ImageView selectAllButtonIcon = (ImageView) findViewById(R.id.button_select_icon);

        lp = new RelativeLayout.LayoutParams(Utils.scale(16), Utils.scale(12));
        lp.leftMargin = Utils.scale(15);
        lp.topMargin = Utils.scale(20);

        selectAllButtonIcon.setLayoutParams(lp);
        selectAllButtonIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oznaci_sve));

        TextView selectAllButtonText = (TextView) findViewById(R.id.button_select_text);

        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = Utils.scale(40);

        selectAllButtonText.setLayoutParams(lp);
        selectAllButtonText.setTypeface(Application.FONT_SEMI_BOLD);
        selectAllButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(18));

        // style the fourth button from left
        this.vowelsButton = (RelativeLayout) findViewById(R.id.button_vowels);

        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(Utils.scale(140), Utils.scale(50));
        vowelsButton.setLayoutParams(llp2);
        vowelsButton.setOnClickListener(vowelsTapped);

        Utils.styleHeaderButtonsDependingOnStateAndPosition(context, vowelsButton, null);

        TextView vowelsButtonText = (TextView) findViewById(R.id.button_vowels_text);

        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This label is centered horizontally, where the other labels use a fixed left margin
        // beside an icon.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        vowelsButtonText.setLayoutParams(lp);
        vowelsButtonText.setTypeface(Application.FONT_SEMI_BOLD);
        vowelsButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(18));
    }

    /**
     * Example: replaceCharAt("0101", 2, '1') returns "0111"; a null string or a position outside
     * it returns s unchanged.
     */
    public String replaceCharAt(String s, int pos, char c) {
        return s == null || pos < 0 || pos >= s.length() ? s : s.substring(0, pos) + c + s.substring(pos + 1);
    }

    private void increaseSelectedLettersCounter() {
        // The upper limit of 30 matches the 30 cells of the six-by-five grid.
        if (this.selectedLettersCounter < 30) {
            this.selectedLettersCounter++;
        }
    }

    private void decreaseSelectedLettersCounter() {
        if (this.selectedLettersCounter > 0) {
            this.selectedLettersCounter--;
        }
    }

}
