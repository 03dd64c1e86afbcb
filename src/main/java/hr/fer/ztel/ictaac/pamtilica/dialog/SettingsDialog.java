/*
 * Builds a settings dialog whose sections are created in code inside the dialog_settings layout.
 * The user picks values for card symbols, sound, game background, letter case, card back and
 * number of pairs. onCreate stacks each section wrapper below a horizontal rule, using ids counted
 * up from lastViewId, and then calls readSettings, which copies the stored values into the pending
 * fields and runs the matching change method to mark the selected buttons. Each click listener
 * reads the Integer tag of the pressed button, updates a pending field and calls the same change
 * method, so display and pending value stay in step. The only call to saveSettings is in the save
 * header button's handler.
 */
package hr.fer.ztel.ictaac.pamtilica.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import hr.fer.ztel.ictaac.pamtilica.Application;
import hr.fer.ztel.ictaac.pamtilica.R;
import hr.fer.ztel.ictaac.pamtilica.activity.ChooseLettersActivity;
import hr.fer.ztel.ictaac.pamtilica.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.pamtilica.helper.Helper;
import hr.fer.ztel.ictaac.pamtilica.helper.LetterCase;
import hr.fer.ztel.ictaac.pamtilica.helper.OnButtonClickCallback;
import hr.fer.ztel.ictaac.pamtilica.util.ColorUtils;
import hr.fer.ztel.ictaac.pamtilica.util.Constants;
import hr.fer.ztel.ictaac.pamtilica.util.Utils;

import java.util.Random;

public class SettingsDialog extends Dialog {

	/**
	 * Context used to create every view, to read resources and to open the colour picker.
	 */
	private Context context;
	private Application application;
	/**
	 * Settings store fetched once in the constructor; readSettings reads it and saveSettings
	 * writes it.
	 */
	private ApplicationSettings settings;

	/**
	 * Colours loaded from resources in onCreate and 0 before then. defaultColor marks unselected
	 * captions, selectionColor marks selected captions and the custom-colour border, and
	 * selectionTextOptionColor is the border of pressed or selected text buttons.
	 */
	private int defaultColor;
	private int selectionColor;
	private int selectionTextOptionColor;

	private LinearLayout rootContainer;
	private ImageButton cardStateClosedButton;
	private TextView cardStateClosedText;
	private ImageButton cardStateOpenedButton;
	private TextView cardStateOpenedText;
	private Button soundOnButton;
	private Button soundOffButton;
	private ImageButton gameBgDayButton;
	private TextView gameBgDayText;
	private ImageButton gameBgNightButton;
	private TextView gameBgNightText;
	private ImageButton gameBgColorButton;
	private TextView gameBgColorText;
	private Button letterCaseHiddenButton;
	private Button letterCaseUpperButton;
	private Button letterCaseLowerButton;
	private ImageButton cardBg1Button;
	private ImageButton cardBg2Button;
	private TextView numOfPairsText;
	private SeekBar numOfPairsSlider;

	/**
	 * Holds the id of the most recently added wrapper or rule, which the next wrapper's BELOW rule
	 * points at.
	 */
	private int lastViewId;
	private RelativeLayout scrollViewContent;

	/**
	 * Pending values edited by the listeners. They hold the stored values after readSettings and
	 * go back to storage only through saveSettings.
	 */
	private boolean isCardOpened;
	private boolean isSoundOn;
	/**
	 * Holds Constants.GAME_BG_DAY, Constants.GAME_BG_NIGHT or a colour string; only values
	 * starting with "#" are parsed as colours.
	 */
	private String gameBg;
	private LetterCase letterCase;
	private String cardBg;
	private int numOfPairs;

	/**
	 * Tag 1 is the closed-cards button and tag 0 the opened one, as set in onCreate. equals
	 * compares the tag with an autoboxed Integer, so a tag set through setTag(int) matches. For
	 * example, pressing the button tagged 0 sets isCardOpened to true.
	 */
	private View.OnClickListener onCardStateButtonTouch = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getTag().equals(1)) {
				isCardOpened = false;
			} else {
				isCardOpened = true;
			}
			changeCardState();	
		}
	};
	
	/**
	 * Tag 1 is the sound-on button and tag 0 is sound-off.
	 */
	private View.OnClickListener onSoundButtonTouch = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getTag().equals(1)) {
				isSoundOn = true;
			} else {
				isSoundOn = false;
			}
			changeSoundStatus();	
		}
	};
	
	/**
	 * Tag 2 selects day and tag 1 selects night. Any other tag (0, the colour button) opens a
	 * colour picker instead of changing gameBg at once.
	 */
	private View.OnClickListener onGameBgButtonTouch = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getTag().equals(2)) {
				gameBg = Constants.GAME_BG_DAY;
				changeGameBg();
			} else if (v.getTag().equals(1)) {
				gameBg = Constants.GAME_BG_NIGHT;
				changeGameBg();
			} else {
				// The colour option is highlighted while the picker is open even though gameBg
				// still holds the old value; the cancel listener below redraws from gameBg to undo
				// this.
				gameBgDayButton.setSelected(false);
				gameBgNightButton.setSelected(false);
				gameBgColorButton.setSelected(true);
				gameBgDayText.setTextColor(defaultColor);
				gameBgNightText.setTextColor(defaultColor);
				gameBgColorText.setTextColor(selectionColor);
				
				// The picker starts on the saved custom colour when gameBg holds one, otherwise on
				// white; for example, a stored day or night background gives white.
				int savedColor = Color.WHITE;
				if (gameBg.startsWith("#")) {
					savedColor = Color.parseColor(gameBg);
				}
				
				ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context, savedColor, new ColorPickerDialog.OnColorSelectedListener() {
					
					@Override
					public void onColorSelected(int color) {
						// Only a confirmed pick changes the pending gameBg, and it stays unsaved
						// until the save button is pressed.
						gameBg = ColorUtils.hexStringFromColor(color);
						changeGameBg();
					}
				});
				colorPickerDialog.setCanceledOnTouchOutside(true);
				// Closed without Save, the buttons show the saved background again.
				colorPickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						changeGameBg();
					}
				});
				colorPickerDialog.show();
				// The window size is applied after show(), copying the current attributes so that
				// only width and height change. The height is 520 scaled but capped at the screen
				// height.
				WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
		    	wlp.copyFrom(colorPickerDialog.getWindow().getAttributes());
		    	wlp.width = Utils.scale(360);
		    	wlp.height = Math.min(Utils.scale(520), Application.SCREEN_HEIGHT);
		    	colorPickerDialog.getWindow().setAttributes(wlp);
			}
		}
	};
	
	private View.OnClickListener onLetterCaseButtonTouch = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tag 2 is hidden letters, 1 is uppercase and 0 is lowercase, matching the buttons
			// created in onCreate.
			if (v.getTag().equals(2)) {
				letterCase = LetterCase.HIDDEN;
			} else if (v.getTag().equals(1)) {
				letterCase = LetterCase.UPPERCASE;
			} else {
				letterCase = LetterCase.LOWERCASE;
			}
			changeLetterCase();	
		}
	};
	
	private View.OnClickListener onCardBgButtonTouch = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tag 1 is the first card back (the orange constant) and tag 0 is the second (pink).
			if (v.getTag().equals(1)) {
				cardBg = Constants.CARD_BG_ORANGE;
			} else {
				cardBg = Constants.CARD_BG_PINK;
			}
			changeCardBg();	
		}
	};
	
	private SeekBar.OnSeekBarChangeListener onNumOfPairsChange = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		// Maps progress 0 to 8 onto 2 to 10 pairs; for example, progress 3 gives 5. This also runs
		// when changeNumOfPairs sets the progress from code, so numOfPairs takes the slider's
		// value. The null check guards the label in case the listener fires before numOfPairsText
		// exists.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			numOfPairs = progress + 2;
			if (numOfPairsText != null) {
				numOfPairsText.setText("" + numOfPairs);
			}
		}
	};
	
	/**
	 * Only stores references. Every view is built later in onCreate, so no change method may run
	 * before onCreate.
	 */
	public SettingsDialog(Context context, Application application) {
		super(context, R.style.RoundedDialogStyle);
		this.context = context;
		this.application = application;
		this.settings = application.getApplicationSettings();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background means only the rounded background drawn on rootContainer
		// is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_settings);
		
		defaultColor = context.getResources().getColor(R.color.default_color);
		selectionColor = context.getResources().getColor(R.color.selection_color);
		selectionTextOptionColor = context.getResources().getColor(R.color.selection_text_option_color);
		
		rootContainer = (LinearLayout) findViewById(R.id.rootContainer);
		rootContainer.setBackgroundDrawable(Helper.createDialogBackground());
		FrameLayout.LayoutParams rootContainerLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The top and bottom margins of 30 scaled keep the dialog body off the window edges.
		rootContainerLp.topMargin = Utils.scale(30);
		rootContainerLp.bottomMargin = Utils.scale(30);
		rootContainer.setLayoutParams(rootContainerLp);
		
		styleHeaderAndButtons();
		
		ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.setBackgroundDrawable(Utils.getBottomRoundedDrawable(context, R.color.transparent));
		scrollViewContent = (RelativeLayout) findViewById(R.id.scroll_view_content);
		scrollViewContent.setBackgroundDrawable(Utils.getBottomRoundedDrawable(context, R.color.transparent));
		
		// Starts the counter somewhere in 1 to Integer.MAX_VALUE. Every generated wrapper and rule
		// takes the next id through ++lastViewId.
		lastViewId = new Random().nextInt(Integer.MAX_VALUE) + 1;
		
		// The first section has no BELOW rule, so it sits at the top of scrollViewContent. Each
		// later section is placed below the rule that addHorizontalRuleBelow adds after the
		// previous wrapper.
		RelativeLayout cardStateWrapper = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cardStateWrapper.setLayoutParams(lp);
		cardStateWrapper.setId(++lastViewId);
		scrollViewContent.addView(cardStateWrapper);
		// Must run right after the wrapper is added. It places the rule below lastViewId (the
		// wrapper) and advances lastViewId to the rule, which the next wrapper attaches under.
		addHorizontalRuleBelow();
		
		createDescriptionTitle(cardStateWrapper, R.string.settings_symbols_title);
		createDescriptionText(cardStateWrapper, R.string.settings_symbols_text);
		// Tags double as column index from the right edge: tag 0 is rightmost and tag 1 sits next
		// to it. The caption made with the same tag lines up under its button.
		cardStateClosedButton = createImageOptionButton(cardStateWrapper, R.drawable.kartica1_neaktivno, R.drawable.kartica1_aktivno, 1, onCardStateButtonTouch);
		cardStateClosedText = createOptionText(cardStateWrapper, R.string.settings_symbols_closed, 1);
		cardStateOpenedButton = createImageOptionButton(cardStateWrapper, R.drawable.simboliotvoreni_neaktivno, R.drawable.simboliotvoreni_aktivno, 0, onCardStateButtonTouch);
		cardStateOpenedText = createOptionText(cardStateWrapper, R.string.settings_symbols_opened, 0);
		
		RelativeLayout soundStateWrapper = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// lastViewId here is the rule below the card-state section, not the wrapper itself.
		lp1.addRule(RelativeLayout.BELOW, lastViewId);
		soundStateWrapper.setLayoutParams(lp1);
		soundStateWrapper.setId(++lastViewId);
		soundStateWrapper.setPadding(0, 0, 0, Utils.scale(20));
		scrollViewContent.addView(soundStateWrapper);
		addHorizontalRuleBelow();
		
		createDescriptionTitle(soundStateWrapper, R.string.settings_sound_title);
		createDescriptionText(soundStateWrapper, R.string.settings_sound_text);
		// Two text buttons, sound-on in column 1 and sound-off in column 0; their selected state
		// is shown only through the button background.
		soundOnButton = createTextOptionButton(soundStateWrapper, R.string.settings_sound_on, 1, onSoundButtonTouch);
		soundOffButton = createTextOptionButton(soundStateWrapper, R.string.settings_sound_off, 0, onSoundButtonTouch);
		
		RelativeLayout gameBgWrapper = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.BELOW, lastViewId);
		gameBgWrapper.setLayoutParams(lp2);
		gameBgWrapper.setId(++lastViewId);
		scrollViewContent.addView(gameBgWrapper);
		addHorizontalRuleBelow();
		
		createDescriptionTitle(gameBgWrapper, R.string.settings_game_bg_title);
		createDescriptionText(gameBgWrapper, R.string.settings_game_bg_text);
		// Three columns: day at tag 2 (leftmost), night at 1 and colour at 0.
		gameBgDayButton = createImageOptionButton(gameBgWrapper, R.drawable.dan_neaktivno, R.drawable.dan_aktivno, 2, onGameBgButtonTouch);
		gameBgDayText = createOptionText(gameBgWrapper, R.string.settings_game_bg_day, 2);
		gameBgNightButton = createImageOptionButton(gameBgWrapper, R.drawable.noc_neaktivno, R.drawable.noc_aktivno, 1, onGameBgButtonTouch);
		gameBgNightText = createOptionText(gameBgWrapper, R.string.settings_game_bg_night, 1);
		gameBgColorButton = createImageOptionButton(gameBgWrapper, R.drawable.boja_neaktivno, R.drawable.boja_aktivno, 0, onGameBgButtonTouch);
		gameBgColorText = createOptionText(gameBgWrapper, R.string.settings_game_bg_user, 0);
		
		RelativeLayout letterCaseWrapper = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.BELOW, lastViewId);
		letterCaseWrapper.setLayoutParams(lp3);
		letterCaseWrapper.setId(++lastViewId);
		letterCaseWrapper.setPadding(0, 0, 0, Utils.scale(20));
		scrollViewContent.addView(letterCaseWrapper);
		addHorizontalRuleBelow();
		
		createDescriptionTitle(letterCaseWrapper, R.string.settings_letter_case_title);
		createDescriptionText(letterCaseWrapper, R.string.settings_letter_case_text);
		letterCaseHiddenButton = createTextOptionButton(letterCaseWrapper, R.string.settings_letter_case_hidden, 2, onLetterCaseButtonTouch);
		letterCaseUpperButton = createTextOptionButton(letterCaseWrapper, R.string.settings_letter_case_upper, 1, onLetterCaseButtonTouch);
		letterCaseLowerButton = createTextOptionButton(letterCaseWrapper, R.string.settings_letter_case_lower, 0, onLetterCaseButtonTouch);
		
		RelativeLayout cardBgWrapper = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp4.addRule(RelativeLayout.BELOW, lastViewId);
		cardBgWrapper.setLayoutParams(lp4);
		cardBgWrapper.setId(++lastViewId);
		cardBgWrapper.setPadding(0, 0, 0, Utils.scale(20));
		scrollViewContent.addView(cardBgWrapper);
		addHorizontalRuleBelow();
		
		createDescriptionTitle(cardBgWrapper, R.string.settings_card_bg_title);
		createDescriptionText(cardBgWrapper, R.string.settings_card_bg_text);
		// These card-back options have no captions, unlike the other image options.
		cardBg1Button = createImageOptionButton(cardBgWrapper, R.drawable.kartica1_neaktivno, R.drawable.kartica1_aktivno, 1, onCardBgButtonTouch);
		cardBg2Button = createImageOptionButton(cardBgWrapper, R.drawable.kartica2_neaktivno, R.drawable.kartica2_aktivno, 0, onCardBgButtonTouch);
		
		RelativeLayout numOfPairsWrapper = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp5.addRule(RelativeLayout.BELOW, lastViewId);
		numOfPairsWrapper.setLayoutParams(lp5);
		numOfPairsWrapper.setId(++lastViewId);
		numOfPairsWrapper.setPadding(0, 0, 0, Utils.scale(20));
		scrollViewContent.addView(numOfPairsWrapper);
		addHorizontalRuleBelow();
		
		createDescriptionTitle(numOfPairsWrapper, R.string.settings_num_of_pairs_title);
		createDescriptionText(numOfPairsWrapper, R.string.settings_num_of_pairs_text);
		
		// The label shows the pair count to the right of the slider; changeNumOfPairs replaces "?"
		// when readSettings runs.
		numOfPairsText = new TextView(context);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp6.addRule(RelativeLayout.CENTER_VERTICAL);
		lp6.rightMargin = Utils.scale(30);
		numOfPairsText.setGravity(Gravity.CENTER);
		numOfPairsText.setText("?");
		numOfPairsText.setTypeface(Application.FONT_BOLD);
		numOfPairsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(28));
		numOfPairsText.setTextColor(context.getResources().getColor(R.color.default_color));
		numOfPairsText.setLayoutParams(lp6);
		numOfPairsWrapper.addView(numOfPairsText);
		
		// A left margin of 278 scaled puts the slider to the right of the description text, which
		// starts at 18 and is 230 wide.
		numOfPairsSlider = new SeekBar(context);
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(Utils.scale(300), LayoutParams.WRAP_CONTENT);
		lp7.leftMargin = Utils.scale(278);
		lp7.addRule(RelativeLayout.CENTER_VERTICAL);
		numOfPairsSlider.setPadding(Utils.scale(16), Utils.scale(16), Utils.scale(16), Utils.scale(16));
		numOfPairsSlider.setLayoutParams(lp7);
		numOfPairsSlider.setOnSeekBarChangeListener(onNumOfPairsChange);
		// A maximum of 8 plus the offset of 2 in the listener gives 2 to 10 pairs.
		numOfPairsSlider.setMax(8);
		numOfPairsSlider.setProgress(0);
		numOfPairsSlider.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_progress));
		numOfPairsWrapper.addView(numOfPairsSlider);
		
		// The same thumb drawable is registered for the disabled, pressed, selected and default
		// states, so the thumb looks identical in each. The empty state set comes last because
		// StateListDrawable uses the first entry that matches.
		GradientDrawable roundsSeekBarThumb = makeSeekBarThumb();
    	StateListDrawable roundsSeekBarThumbDrawableStates = new StateListDrawable();
    	roundsSeekBarThumbDrawableStates.addState(new int[] { -android.R.attr.state_enabled }, roundsSeekBarThumb);
        roundsSeekBarThumbDrawableStates.addState(new int[] { android.R.attr.state_pressed }, roundsSeekBarThumb);
        roundsSeekBarThumbDrawableStates.addState(new int[] { android.R.attr.state_selected }, roundsSeekBarThumb);
        roundsSeekBarThumbDrawableStates.addState(new int[] {}, roundsSeekBarThumb);
        numOfPairsSlider.setThumb(roundsSeekBarThumbDrawableStates);
		
		// The last section is a tappable row that opens ChooseLettersActivity, and no rule is
		// added after it.
		RelativeLayout chooseLettersWrapper = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp8.addRule(RelativeLayout.BELOW, lastViewId);
		chooseLettersWrapper.setLayoutParams(lp8);
		chooseLettersWrapper.setId(++lastViewId);
		chooseLettersWrapper.setPadding(0, 0, 0, Utils.scale(20));
		// Uses the same transparent bottom-rounded drawable as the released state in
		// getChooseLettersOnTouchListener, so a press switches only between transparent and grey.
		chooseLettersWrapper.setBackgroundDrawable(Utils.getBottomRoundedDrawable(context, R.color.transparent));
		
		// Starts the activity through the dialog's context without dismissing the dialog, so
		// unsaved pending values stay in the fields.
		chooseLettersWrapper.setOnTouchListener(getChooseLettersOnTouchListener(chooseLettersWrapper, new OnButtonClickCallback() {
			
			@Override
			public void call() {	
				Intent intent = new Intent(getContext(), ChooseLettersActivity.class);
				getContext().startActivity(intent);
			}
		}));
		
		scrollViewContent.addView(chooseLettersWrapper);
		createDescriptionTitle(chooseLettersWrapper, R.string.settings_choose_letters_title);
		createDescriptionText(chooseLettersWrapper, R.string.settings_choose_letters_text);
		
		// The arrow sits at the row's right edge, vertically centred, to mark the row as a link.
		ImageView chooseLettersArrow = new ImageView(context);
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(Utils.scale(12), Utils.scale(20));
		lp9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp9.addRule(RelativeLayout.CENTER_VERTICAL);
		lp9.rightMargin = Utils.scale(35);
		chooseLettersArrow.setLayoutParams(lp9);
		chooseLettersArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.odabirslova));
		chooseLettersWrapper.addView(chooseLettersArrow);
		
		// Must come last: the change methods that readSettings calls use the buttons and label
		// built above.
		readSettings();
	}
	
	/**
	 * Copies each stored value into its pending field, then calls the matching change method to
	 * update the selection, so the dialog opens showing the stored state.
	 */
	private void readSettings() {
		isCardOpened = settings.getCardsOpen();
		changeCardState();
		isSoundOn = settings.isSoundOn();
		changeSoundStatus();
		gameBg = settings.getGameBg();
		changeGameBg();
		letterCase = settings.getLetterCase();
		changeLetterCase();
		cardBg = settings.getCardBg();
		changeCardBg();
		numOfPairs = settings.getNumberOfPairs();
		changeNumOfPairs();
	}
	
	/**
	 * Writes all six pending values, including any the user did not change.
	 */
	private void saveSettings() {
		settings.saveCardsOpen(isCardOpened);
		settings.saveSoundOn(isSoundOn);
		settings.saveGameBg(gameBg);
		settings.saveLetterCase(letterCase);
		settings.saveCardBg(cardBg);
		settings.saveNumberOfPairs(numOfPairs);
	}
	
	/**
	 * The title row is 52 scaled high at the top left of a section; createDescriptionText places
	 * the description under it with a top margin of 45.
	 */
	private void createDescriptionTitle(RelativeLayout parentView, int textResource) {
		TextView descriptionTitle = new TextView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.scale(52));
		lp.leftMargin = Utils.scale(18);
		descriptionTitle.setLayoutParams(lp);
		descriptionTitle.setText(context.getString(textResource));
		descriptionTitle.setGravity(Gravity.CENTER_VERTICAL);
		descriptionTitle.setTypeface(Application.FONT_SEMI_BOLD);
		descriptionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(21));
		descriptionTitle.setTextColor(context.getResources().getColor(R.color.default_color));
		parentView.addView(descriptionTitle);
	}
	
	/**
	 * A width of 230 scaled keeps the text left of the option buttons, which are placed from the
	 * right edge.
	 */
	private void createDescriptionText(RelativeLayout parentView, int textResource) {
		TextView descriptionText = new TextView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.scale(230), LayoutParams.WRAP_CONTENT);
		lp.leftMargin = Utils.scale(18);
		lp.topMargin = Utils.scale(45);
		descriptionText.setLayoutParams(lp);
		descriptionText.setText(context.getString(textResource));
		descriptionText.setTypeface(Application.FONT_LIGHT);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(17));
		descriptionText.setTextColor(context.getResources().getColor(R.color.default_color));
		parentView.addView(descriptionText);
	}
	
	/**
	 * rightMargin = 20 + tag × (101 + 20), each term scaled. Before scaling, tag 0 sits 20 from
	 * the right edge, tag 1 at 141 and tag 2 at 262, leaving a gap of 20 between the 101-wide
	 * buttons. The tag is also stored on the view for the listeners. The change methods only
	 * toggle setSelected; Utils.setDrawablesForButton supplies the normal and pressed drawables.
	 */
	private ImageButton createImageOptionButton(RelativeLayout parentView, int normalDrawable, int pressedDrawable, int tag, View.OnClickListener onClickListener) {
		ImageButton imageButton = new ImageButton(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.scale(101), Utils.scale(102));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.topMargin = Utils.scale(20);
		lp.rightMargin = Utils.scale(20) + Utils.scale(101) * tag + Utils.scale(20) * tag;
		imageButton.setLayoutParams(lp);
		imageButton.setOnClickListener(onClickListener);
		imageButton.setTag(tag);
		Utils.setDrawablesForButton(context, imageButton, normalDrawable, pressedDrawable);
		parentView.addView(imageButton);
		return imageButton;
	}
	
	/**
	 * Uses the same column placement as the image buttons but 48 high. Pressed and selected share
	 * the highlighted border. The entry with the empty state set must stay last, because
	 * StateListDrawable picks the first match.
	 */
	private Button createTextOptionButton(RelativeLayout parentView, int textResource, int tag, View.OnClickListener onClickListener) {
		Button button = new Button(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.scale(101), Utils.scale(48));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.topMargin = Utils.scale(20);
		lp.rightMargin = Utils.scale(20) + Utils.scale(101) * tag + Utils.scale(20) * tag;
		button.setLayoutParams(lp);
		StateListDrawable optionButtonStateListDrawable = new StateListDrawable();
		optionButtonStateListDrawable.addState(new int[] { android.R.attr.state_pressed }, Utils.getBorderDrawable(Color.WHITE, Utils.scale(2), selectionTextOptionColor, Utils.scale(6)));
		optionButtonStateListDrawable.addState(new int[] { android.R.attr.state_selected }, Utils.getBorderDrawable(Color.WHITE, Utils.scale(2), selectionTextOptionColor, Utils.scale(6)));
		optionButtonStateListDrawable.addState(new int[] { }, Utils.getBorderDrawable(Color.WHITE, Utils.scale(2), context.getResources().getColor(R.color.option_button_border_color), Utils.scale(6)));
		button.setBackgroundDrawable(optionButtonStateListDrawable);
		button.setOnClickListener(onClickListener);
		button.setTag(tag);		
		button.setTextColor(defaultColor);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(16));
		button.setTypeface(Application.FONT_SEMI_BOLD);
		button.setText(context.getString(textResource));
		parentView.addView(button);
		return button;		
	}
	
	/**
	 * A top margin of 122 is the button's top margin of 20 plus its height of 102, so the caption
	 * sits directly under the image button that has the same tag and right margin.
	 */
	private TextView createOptionText(RelativeLayout parentView, int textResource, int tag) {
		TextView textView = new TextView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.scale(101), Utils.scale(50));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.topMargin = Utils.scale(122);
		lp.rightMargin = Utils.scale(20) + Utils.scale(101) * tag + Utils.scale(20) * tag;
		textView.setLayoutParams(lp);
		textView.setTypeface(Application.FONT_BOLD);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(15));
		textView.setTextColor(context.getResources().getColor(R.color.default_color));
		textView.setGravity(Gravity.CENTER);
		textView.setText(context.getString(textResource));
		parentView.addView(textView);
		return textView;		
	}	
	
	/**
	 * Sizes and styles the save and info buttons in the header from the layout, and wires their
	 * click handlers.
	 */
	private void styleHeaderAndButtons() {
		
		RelativeLayout headerView = (RelativeLayout) findViewById(R.id.header);
		headerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.scale(50)));
		headerView.setBackgroundDrawable(Utils.getTopRoundedDrawable(context, R.color.header_bg_color));
				
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setTypeface(Application.FONT_SEMI_BOLD);
		headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(Constants.DIALOG_TITLE_SIZE));
		
		RelativeLayout saveButtonWrapper = (RelativeLayout) findViewById(R.id.button_back);
		saveButtonWrapper.setLayoutParams(new RelativeLayout.LayoutParams(Utils.scale(130), Utils.scale(50)));
		// saveSettings runs before dismiss, so the pending fields are written while the dialog is
		// still open.
		saveButtonWrapper.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveSettings();
				dismiss();
			}
		});
		
		Utils.styleHeaderButtonsDependingOnStateAndPosition(context, saveButtonWrapper, true);
		
		ImageView saveButtonIcon = (ImageView) findViewById(R.id.button_back_icon);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.scale(15), Utils.scale(12));
		lp.leftMargin = Utils.scale(20);
		lp.topMargin = Utils.scale(19);
		saveButtonIcon.setLayoutParams(lp);
		saveButtonIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.spremi));
		
		TextView saveButtonText = (TextView) findViewById(R.id.button_back_text);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp1.leftMargin = Utils.scale(45);
		saveButtonText.setLayoutParams(lp1);
		saveButtonText.setTypeface(Application.FONT_SEMI_BOLD);
		saveButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE));
		
		RelativeLayout infoButtonWrapper = (RelativeLayout) findViewById(R.id.button_info);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(Utils.scale(130), Utils.scale(50));
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		infoButtonWrapper.setLayoutParams(lp2);
		// Opens the info dialog over this one. Its width is 650 scaled but at most the screen
		// width minus 60, and its height is the full screen height.
		infoButtonWrapper.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				InfoDialog infoDialog = new InfoDialog(getContext());
				infoDialog.setCanceledOnTouchOutside(true);
				infoDialog.show();
				WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
		    	wlp.copyFrom(infoDialog.getWindow().getAttributes());
		    	wlp.width = Math.min(Utils.scale(650), Application.SCREEN_WIDTH - 60);
		    	wlp.height = Application.SCREEN_HEIGHT;
		    	infoDialog.getWindow().setAttributes(wlp);
			}
		});
		
		Utils.styleHeaderButtonsDependingOnStateAndPosition(context, infoButtonWrapper, false);
		
		ImageView infoButtonIcon = (ImageView) findViewById(R.id.button_info_icon);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(Utils.scale(7), Utils.scale(16));
		lp3.leftMargin = Utils.scale(30);
		lp3.topMargin = Utils.scale(17);
		infoButtonIcon.setLayoutParams(lp3);
		infoButtonIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.info));
		
		TextView infoButtonText = (TextView) findViewById(R.id.button_info_text);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp4.leftMargin = Utils.scale(55);
		infoButtonText.setLayoutParams(lp4);
		infoButtonText.setTypeface(Application.FONT_SEMI_BOLD);
		infoButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE));
	}
	
	/**
	 * Exactly one of the two card-state buttons is selected, and its caption is drawn in
	 * selectionColor.
	 */
	private void changeCardState() {
		if (isCardOpened) {
			cardStateOpenedButton.setSelected(true);
			cardStateOpenedText.setTextColor(selectionColor);
			cardStateClosedButton.setSelected(false);
			cardStateClosedText.setTextColor(defaultColor);
		} else {
			cardStateOpenedButton.setSelected(false);
			cardStateOpenedText.setTextColor(defaultColor);
			cardStateClosedButton.setSelected(true);
			cardStateClosedText.setTextColor(selectionColor);
		}
	}
	
	private void changeSoundStatus() {
		if (isSoundOn) {
			soundOnButton.setSelected(true);
			soundOffButton.setSelected(false);
		} else {
			soundOnButton.setSelected(false);
			soundOffButton.setSelected(true);
		}
	}
	
	/**
	 * Day or night highlights that option and restores the colour button's image if a custom
	 * colour had cleared it. Otherwise, a value starting with "#" paints the colour button as a
	 * bordered swatch of that colour and clears its image, and any other value just selects the
	 * colour button. gameBg must be non-null in that last case, since startsWith is called on it,
	 * and Color.parseColor throws IllegalArgumentException for a string it cannot parse.
	 */
	private void changeGameBg() {
		if (Constants.GAME_BG_DAY.equals(gameBg)) {
			gameBgDayButton.setSelected(true);
			gameBgNightButton.setSelected(false);
			gameBgColorButton.setSelected(false);
			// A null image means the custom-colour branch below cleared it, so the standard
			// drawables are set again to bring the icon back.
			if (gameBgColorButton.getDrawable() == null) {
				Utils.setDrawablesForButton(context, gameBgColorButton, R.drawable.boja_neaktivno, R.drawable.boja_aktivno);
			}
			gameBgDayText.setTextColor(selectionColor);
			gameBgNightText.setTextColor(defaultColor);
			gameBgColorText.setTextColor(defaultColor);
		} else if (Constants.GAME_BG_NIGHT.equals(gameBg)) {
			gameBgDayButton.setSelected(false);
			gameBgNightButton.setSelected(true);
			gameBgColorButton.setSelected(false);
			if (gameBgColorButton.getDrawable() == null) {
				Utils.setDrawablesForButton(context, gameBgColorButton, R.drawable.boja_neaktivno, R.drawable.boja_aktivno);
			}
			gameBgDayText.setTextColor(defaultColor);
			gameBgNightText.setTextColor(selectionColor);
			gameBgColorText.setTextColor(defaultColor);
		} else {
			gameBgDayButton.setSelected(false);
			gameBgNightButton.setSelected(false);
			if (gameBg.startsWith("#")) {
				int gameBgColor = Color.parseColor(gameBg);
				gameBgColorButton.setBackgroundDrawable(Utils.getBorderDrawable(gameBgColor, Utils.scale(2), selectionColor, Utils.scale(8)));
				gameBgColorButton.setImageDrawable(null);
			} else {
				gameBgColorButton.setSelected(true);
			}
			gameBgDayText.setTextColor(defaultColor);
			gameBgNightText.setTextColor(defaultColor);
			gameBgColorText.setTextColor(selectionColor);
		}
	}
	
	/**
	 * The final else covers LOWERCASE and any other value, including null.
	 */
	private void changeLetterCase() {
		if (LetterCase.HIDDEN.equals(letterCase)) {
			letterCaseHiddenButton.setSelected(true);
			letterCaseUpperButton.setSelected(false);
			letterCaseLowerButton.setSelected(false);
		} else if (LetterCase.UPPERCASE.equals(letterCase)) {
			letterCaseHiddenButton.setSelected(false);
			letterCaseUpperButton.setSelected(true);
			letterCaseLowerButton.setSelected(false);
		} else {
			letterCaseHiddenButton.setSelected(false);
			letterCaseUpperButton.setSelected(false);
			letterCaseLowerButton.setSelected(true);
		}
	}
	
	/**
	 * Any value other than the orange constant selects the second card-back button.
	 */
	private void changeCardBg() {
		if (Constants.CARD_BG_ORANGE.equals(cardBg)) {
			cardBg1Button.setSelected(true);
			cardBg2Button.setSelected(false);
		} else {
			cardBg1Button.setSelected(false);
			cardBg2Button.setSelected(true);
		}
	}
	
	/**
	 * Sets the slider and its label from the pair count. The label is set here too, because the
	 * slider starts at 0 and does not call its listener when 2 pairs leave it there.
	 */
	private void changeNumOfPairs() {
		numOfPairsSlider.setProgress(numOfPairs - 2);
		numOfPairsText.setText("" + numOfPairs);
	}
	
	/**
	 * Returns a listener that shows a grey background while the row is pressed and runs the
	 * callback on release. Returning true consumes ACTION_DOWN, so the row receives the rest of
	 * the gesture. ACTION_MOVE is ignored, and ACTION_UP runs the callback wherever the finger
	 * lifts. Both drawables are created once per listener and reused.
	 */
	public View.OnTouchListener getChooseLettersOnTouchListener(final RelativeLayout layout, final OnButtonClickCallback onButtonClickCallback) {
		
		final GradientDrawable whiteBackgroundDrawable = Utils.getBottomRoundedDrawable(context, R.color.transparent);
		final GradientDrawable grayBackgroundDrawable = Utils.getBottomRoundedDrawable(context, R.color.gray_hover);
		
		return new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					layout.setBackgroundDrawable(grayBackgroundDrawable);
					break;
				case MotionEvent.ACTION_CANCEL:
					layout.setBackgroundDrawable(whiteBackgroundDrawable);
					break;
				case MotionEvent.ACTION_UP:
					layout.setBackgroundDrawable(whiteBackgroundDrawable);
					onButtonClickCallback.call();
					break;
				}
				return true;
			}
		};
	}
	
	/**
	 * Adds a 1-pixel rule below lastViewId and advances lastViewId to the rule, so the caller must
	 * add its wrapper first.
	 */
	private void addHorizontalRuleBelow() {
		View horizontalRule = new View(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(RelativeLayout.BELOW, lastViewId);
        horizontalRule.setLayoutParams(lp);
        horizontalRule.setId(++lastViewId);
        horizontalRule.setBackgroundColor(context.getResources().getColor(R.color.horizontal_rule));
        scrollViewContent.addView(horizontalRule);
	}
	
	/**
	 * Builds a white oval 32 scaled across with a 1-pixel grey stroke, used as the slider thumb.
	 */
	private GradientDrawable makeSeekBarThumb() {
		GradientDrawable thumb = new GradientDrawable();
        thumb.setColor(Color.WHITE);
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setStroke(1, Color.parseColor("#A8A8A8"));
        thumb.setSize(Utils.scale(32), Utils.scale(32));
        thumb.setDither(true);
        return thumb;
	}
}
