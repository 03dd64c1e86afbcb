/*
 * Runs one round of a card-matching memory game for one or two players: it reads the player count
 * and game type from the intent, reads the rest from the application settings, builds shuffled
 * pairs of letter or image cards and lays them out as a grid of card views. Control goes from
 * onCreate through renderScene into startGame, which creates the cards, their views and, for two
 * players, the score and turn widgets. A touch goes through onCardSelected, which locks input and,
 * after timed delays for the flip and the card's sound, passes the card to validateSelectedCard to
 * pair it with the previous pick. The card1/card2 fields, ignoreTouches, the remaining-pair
 * counter and the turn and score fields are shared state that startGame resets for each new round.
 * Sounds go through one static MediaPlayer, which is stopped before each new sound starts.
 */
package hr.fer.ztel.ictaac.pamtilica.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hr.fer.ztel.ictaac.pamtilica.Application;
import hr.fer.ztel.ictaac.pamtilica.R;
import hr.fer.ztel.ictaac.pamtilica.components.Card;
import hr.fer.ztel.ictaac.pamtilica.components.CardView;
import hr.fer.ztel.ictaac.pamtilica.components.PlayerButton;
import hr.fer.ztel.ictaac.pamtilica.components.Rect;
import hr.fer.ztel.ictaac.pamtilica.dialog.CongratsDialog;
import hr.fer.ztel.ictaac.pamtilica.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.pamtilica.helper.CardState;
import hr.fer.ztel.ictaac.pamtilica.helper.CardType;
import hr.fer.ztel.ictaac.pamtilica.helper.GameType;
import hr.fer.ztel.ictaac.pamtilica.helper.LetterCase;
import hr.fer.ztel.ictaac.pamtilica.util.Constants;
import hr.fer.ztel.ictaac.pamtilica.util.MediaUtils;
import hr.fer.ztel.ictaac.pamtilica.util.ResourceLoader;
import hr.fer.ztel.ictaac.pamtilica.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Glavna aktivnost (Glavni zaslon igre).
 */
public class GameActivity extends Activity {
	
	/**
	 * Feedback sounds played after a matching or a non-matching second pick, only when sound is
	 * on.
	 */
	private static final String SOUND_CORRECT = "assets://sound_correct.wav";
	private static final String SOUND_WRONG   = "assets://sound_wrong.wav";
	
	/**
	 * Static, so one player is shared by every instance of this activity; playSound stops a sound
	 * that is still playing before it creates the next one.
	 */
	private static MediaPlayer mediaPlayer = null;
	
	/**
	 * Decides the pair's second card: a clone of the letter card, an image card, or, in
	 * image-image mode, image cards on both sides.
	 */
	private GameType gameType;
	
	private Context context;
	
	private Application app;
	
	private ApplicationSettings settings;	

	/**
	 * Read from the intent and left at 0 when there are no extras; turns, scores and score circles
	 * are set up only when it equals 2.
	 */
	private int numberOfPlayers;
	
	private RelativeLayout rootContainer;

	/**
	 * The player widgets are created on the first two-player round and reused by later rounds; the
	 * scores count matched pairs per player.
	 */
	private PlayerButton   player1Button;
	private ImageView      player1Arrow;
	private int            player1Score;
	private PlayerButton   player2Button;
	private ImageView      player2Arrow;
	private int            player2Score;
	
	/**
	 * Broj preostalih neotvorenih parova
	 */
	private int 		  numberOfPairsCounter;
	
	/**
	 * Index of the next score circle to fill; it grows by one per matched pair in two-player mode
	 * and is kept below numberOfPairs.
	 */
	private int      	  lastEmptyScoreCircle;
	
	private List<ImageView> scoreCircles = new ArrayList<ImageView>();
	
	/**
	 * True between the first and second pick of a turn; validateSelectedCard uses it to treat the
	 * current card as first or second.
	 */
	private boolean       card1Selected;
	
	private boolean       card2Selected;
	
	/**
	 * Given values of the picked cards; both cards of a pair carry the same pair index, so equal
	 * values mean a match, and -1 marks no pick.
	 */
	private int           card1Value;
	
	private int           card2Value;
	
	/**
	 * Kept so the delayed match and mismatch handlers can reset, flip or hide both picked views
	 * after the touch has returned.
	 */
	private CardView      card1View;
	
	private CardView      card2View;
	
	private boolean   	  isSoundOn;
	
	/**
	 * Taken from settings and capped at the count of enabled letters, because each pair uses a
	 * distinct letter.
	 */
	private int           numberOfPairs;
	
	private String        cardBg;
	
	private String        gameBg;
	
	/**
	 * Enabled letters in alphabet order; startGame shuffles this list and takes its first
	 * numberOfPairs entries as the round's letters.
	 */
	private List<String>  selectedLetters;
	
	/**
	 * Holds '1' at position i when CROATIAN_ALPHABET[i] is enabled; it is read one character per
	 * alphabet entry.
	 */
	private String enabledLetters;
	
	private LetterCase letterCase;
	
	private String         selectedCardSound;
	
	// Indikator za prikaz lica svih kartica
	private boolean cardsAreFacingUp;
	
	// Indikator za ignoriranje dodira
	private boolean ignoreTouches;
	
	/**
	 * The position of a card in this list equals the tag of its view, which is how the touch
	 * handlers map a view back to its Card.
	 */
	private List<Card> cardObjects = new ArrayList<Card>();
	
	/**
	 * Kept so startGame can remove the previous round's views from the layout before it adds new
	 * ones.
	 */
	private List<CardView> cardViews = new ArrayList<CardView>();
	
	private ImageButton homeButton;
	
	private Random rand = new Random();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		
		Utils.overrideFonts(this, findViewById(android.R.id.content));
		
		// GameType.valueOf throws if the extra holds no constant's name, so the game type extra
		// must be present with the player count.
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			numberOfPlayers = extras.getInt(Constants.INTENT_NUM_OF_PLAYERS);
			gameType        = GameType.valueOf(extras.getString(Constants.INTENT_GAME_TYPE));
		}
		
		context     = getBaseContext();
		app         = (Application) getApplication();
		settings    = app.getApplicationSettings();
		rootContainer = (RelativeLayout) findViewById(R.id.rootContainer);
		
		Log.d(Constants.TAG, "Number of Players = " + numberOfPlayers);
		Log.d(Constants.TAG, "Game Type = " + gameType);
		
		// renderScene reads settings and rootContainer, so it must run after both are assigned
		// above.
		renderScene();
	}

	/**
	 * Inicijalno postavljanje scene
	 */
	private void renderScene() {
		
		// Slika ili boja pozadine
		gameBg = settings.getGameBg();
		// A value starting with '#' is parsed as a colour, the night constant selects the night
		// drawable, and every other value gets the day drawable.
		if(gameBg.startsWith("#")) {
			rootContainer.setBackgroundColor(Color.parseColor(gameBg));
		} else if(Constants.GAME_BG_NIGHT.equals(gameBg)) {
			rootContainer.setBackgroundResource(R.drawable.bg_noc);
		} else {
			// If loading the day image runs out of memory, a plain colour is set instead so the
			// screen still opens.
			try{
				rootContainer.setBackgroundResource(R.drawable.bg_dan);
			} catch(OutOfMemoryError e) {
				rootContainer.setBackgroundColor(Color.parseColor("#EAFBBB"));
			}
		}
		
		// Odabrana slova abecede
		enabledLetters  = settings.getEnabledLetters();	
		// A value equal to the all-off constant is replaced by the all-on constant before the
		// letters are collected.
		if (Constants.ALL_LETTERS_OFF.equals(enabledLetters)) {
			enabledLetters = Constants.ALL_LETTERS_ON;
		}
		selectedLetters = new ArrayList<String>();
		// enabledLetters is read by index for the full alphabet length, so it must be at least
		// that long.
		for( int i = 0; i < Constants.CROATIAN_ALPHABET.length; i++ ) {
			if( enabledLetters.charAt(i) == '1') {
				selectedLetters.add(Constants.CROATIAN_ALPHABET[i]);
			}
		}	
		
		// Kartice otvorene / zatvorene
		cardsAreFacingUp = settings.getCardsOpen();
		
		// Omogucen zvuk
		isSoundOn        = settings.isSoundOn();
		
		// Pozadina kartice
		cardBg           = settings.getCardBg();
		
		// Velicina slova
		letterCase       = settings.getLetterCase();
		
		// Broj parova
		numberOfPairs    = settings.getNumberOfPairs();
		
		// Example: 8 pairs in settings with 5 enabled letters gives 5 pairs.
		if(numberOfPairs > selectedLetters.size()) {
			numberOfPairs = selectedLetters.size();
		}
		
		// The home button is made once here and not in startGame, so a restarted round keeps the
		// same button.
		createHomeButton();
		
		startGame();
	}
	
	/**
	 * Puts a button at the top centre whose click asks for exit confirmation, just as the back key
	 * does.
	 */
	private void createHomeButton() {
		homeButton = new ImageButton(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.scale(107), Utils.scale(53));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		homeButton.setLayoutParams(lp);
		Utils.setDrawablesForButton(this, homeButton, R.drawable.button_home, R.drawable.button_home_pressed);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showConfirmExitAlert();
			}
		});
		rootContainer.addView(homeButton);
	}
		
	/**
	 * Igra (ponovno) počinje s novim podacima
	 */
	public void startGame() {
				
		// Removes the previous round's card views from their parent; the list itself is replaced a
		// few lines below.
		if(!cardViews.isEmpty()) {
			for(int i=0; i<cardViews.size(); i++) {
				((RelativeLayout)cardViews.get(i).getParent()).removeView(cardViews.get(i));
			}
		}
		if(!scoreCircles.isEmpty()) {
			for(int i=0; i<scoreCircles.size(); i++) {
				((RelativeLayout)scoreCircles.get(i).getParent()).removeView(scoreCircles.get(i));
			}
		}
		
		// Shown again because openCongratsDialog hides it when a round ends.
		homeButton.setVisibility(View.VISIBLE);
		
		card1Value            = -1;
		card2Value            = -1;
		card1View             = null;
		card2View             = null;
		card1Selected         = false;
		card2Selected         = false;
		ignoreTouches         = false;
		selectedCardSound     = null;
		numberOfPairsCounter  = numberOfPairs;
		cardObjects           = new ArrayList<Card>();
		cardViews             = new ArrayList<CardView>();
		
		// Shuffling first means the first numberOfPairs letters form a random subset for this
		// round.
		Collections.shuffle(selectedLetters);
		
		// Slot i holds the first card of pair i and slot numberOfPairs + i its partner, both with
		// given value i; with 3 pairs, slots 0 and 3 both have value 0.
		Card[] cardObjectsArr = new Card[numberOfPairs*2];
		
		for (int i=0; i<numberOfPairs; i++) {
			
			String letter = selectedLetters.get(i);
			
			Log.d(Constants.TAG, "Card (" + i + ") - letter: " + letter);
			
			Card letterCard = new Card(CardType.CARD_TYPE_LETTER);
			letterCard.setGivenValue(i);
			letterCard.setTextValue(letter);
			letterCard.setLetterCase(LetterCase.HIDDEN);
			letterCard.setBgImage(cardBg);
			letterCard.setGameBg(gameBg);
			
			cardObjectsArr[i] = letterCard;
			
			// In letter-letter mode the partner is a clone of the letter card, carrying the same
			// given value and text.
			if(gameType == GameType.LETTER_LETTER) {
				/*
				 * letter - letter
				 */
				Card letterCardClone = letterCard.clone();
				cardObjectsArr[numberOfPairs + i] = letterCardClone;
			} 
		}
		
		// In both image modes the partner shows a random symbol for the pair's letter; in
		// image-image mode the first card is turned into an image card with the same picture and
		// text.
		if(gameType == GameType.LETTER_IMAGE || gameType == GameType.IMAGE_IMAGE) {
			for (int i=0; i<numberOfPairs; i++) {
				
				Card card = cardObjectsArr[i];
				String cardLetter = card.getTextValue();
				
				// nextInt needs a positive bound, so every letter that can be chosen must map to
				// at least one symbol.
				List<String> symbolsForLetter = Application.ASSETS_MAP.get(cardLetter);
				
				int numOfSymbolsForLetter = symbolsForLetter.size();
				
				int randomSymbolPos  = rand.nextInt(numOfSymbolsForLetter);
				
				Card symbolCard = new Card(CardType.CARD_TYPE_IMAGE);
				symbolCard.setGivenValue(i);
				String symbolName = symbolsForLetter.get(randomSymbolPos);
				// Only the part of the file name before the first dot is looked up in RENAME_MAP,
				// e.g. "name.png" gives "name"; that text later picks the card's sound.
				String [] stringSplit = symbolName.split("\\.");
				
				symbolCard.setTextValue(Application.RENAME_MAP.get(stringSplit[0]));
				
				String imgUri = ResourceLoader.getSymbolImagePath(cardLetter, symbolName);
				symbolCard.setImagePath(imgUri);
				Log.d(Constants.TAG, String.format( "Card (%d) - image: %s - value: %d",
						numberOfPairs + i, symbolName, i ));
				
				symbolCard.setLetterCase(letterCase);
				symbolCard.setBgImage(cardBg);
				symbolCard.setGameBg(gameBg);
				
				
 				cardObjectsArr[numberOfPairs + i] = symbolCard;
				
				if(gameType == GameType.IMAGE_IMAGE) {
					card.setCardType(CardType.CARD_TYPE_IMAGE);
					card.setImagePath(imgUri);
					card.setTextValue(Application.RENAME_MAP.get(stringSplit[0]));
					card.setLetterCase(letterCase);
				}
			}
 		}
		
		// Arrays.asList wraps the array as a fixed-size list, which shuffle can reorder; the new
		// positions become the view tags in createCardViews.
		cardObjects = Arrays.asList(cardObjectsArr);
		Collections.shuffle(cardObjects);

		createCardViews();
		
		// Turn, scores and circles are reset each round; with playerOnTurn at 0, changePlayerTurn
		// takes its else branch and sets it to 1, so player 1 starts every round.
		if(numberOfPlayers == 2) {
			
			// Inicijalno postavljen score na 0
			playerOnTurn     = 0;
			player1Score     = 0;
			player2Score     = 0;
			lastEmptyScoreCircle = 0;
			scoreCircles = new ArrayList<ImageView>();
			
			// Created only on the first two-player round; later rounds just show them again, since
			// openCongratsDialog hides them.
			if(player1Button == null) {
				// Inicijalizacija buttona
				player1Button = new PlayerButton(this, "1", RelativeLayout.ALIGN_PARENT_LEFT, R.drawable.crveni_igrac, R.drawable.crveni_igrac_aktivan);
				rootContainer.addView(player1Button);
				
				player1Arrow = new ImageView(this);
				createPlayerArrow(player1Arrow, RelativeLayout.ALIGN_PARENT_LEFT);
				
				player2Button = new PlayerButton(this, "2", RelativeLayout.ALIGN_PARENT_RIGHT, R.drawable.plavi_igrac, R.drawable.plavi_igrac_aktivan);
				rootContainer.addView(player2Button);
				
				player2Arrow = new ImageView(this);
				createPlayerArrow(player2Arrow, RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			player1Button.setVisibility(View.VISIBLE);
			player2Button.setVisibility(View.VISIBLE);
			
			// Inicijalizacija Score Krugova
			createScoreCircles();
			changePlayerTurn();
		}
	}
	
	/**
	 * Places a turn arrow in the bottom corner on the player's side, inset from the side edge and
	 * raised above the bottom edge; changePlayerTurn decides which arrow is shown.
	 */
	private void createPlayerArrow(ImageView playerArrow, int position) {
		playerArrow.setImageResource(R.drawable.strelica);
		RelativeLayout.LayoutParams playerArrowLp = new RelativeLayout.LayoutParams(Utils.scale(45), Utils.scale(60));
		playerArrowLp.addRule(position);
		playerArrowLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if(position == RelativeLayout.ALIGN_PARENT_LEFT) {
			playerArrowLp.leftMargin  = Utils.scale(59);
		} else {
			playerArrowLp.rightMargin = Utils.scale(59);
		}
		playerArrowLp.bottomMargin = Utils.scale(84);
		playerArrow.setLayoutParams(playerArrowLp);
		rootContainer.addView(playerArrow);
	}

	/**
	 * Makes one view per card, face-down unless the settings keep cards open, and tags each with
	 * its position in cardObjects.
	 */
	private void createCardViews() {
		
		for(int i=0; i < cardObjects.size(); i++) {
			
			Card card = cardObjects.get(i);
			 			 
			 CardState cardState = CardState.CARD_STATE_NORMAL;
			 if(!cardsAreFacingUp) {
				 cardState = CardState.CARD_STATE_FLIPPED;
			 }
			 
			 Rect cardViewRect = calculateCardPositionAndSize(i);
			 
			 CardView cardView = new CardView(this, cardViewRect, card, cardState);
			 cardView.setTag(i);
			 Log.d(Constants.TAG, String.format( "CardView value: %d - tag: %d",
						card.getGivenValue(), i ));
			 cardView.setOnTouchListener(new View.OnTouchListener() {	
				
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return onCardSelected(view, motionEvent);
				}
			 });
			 
			 cardViews.add(cardView);
			 rootContainer.addView(cardView);
			 card1Selected = false;
		}
	}
	
	/**
	 * Picks columns, rows, gap and side margin from the pair count, sizes square cards to fit the
	 * height, then spreads the columns across the width.
	 */
	private Rect calculateCardPositionAndSize(int index) {
		
		/*
		 * Broj redaka i stupaca karata
		 */
		int numberOfCardPerRow    = 0;
		int numberOfCardPerColumn = 0;
		int cardSpace = 0;
		int cardMargin = 0;
		int xHeader = Utils.scale(40);
		int xFooter = Utils.scale(40);
		
		// Two-player mode leaves more room at the top and bottom of the card grid.
		if(numberOfPlayers == 2) {
			xHeader = Utils.scale(75);
			xFooter = Utils.scale(45);
		}  
		
		// Pair counts up to 10 get a grid; a single pair, from one enabled letter, uses the grid
		// of 2. The width formula below needs at least two cards per row.
		if(numberOfPairs <= 2) {
			
			numberOfCardPerRow    = 2;
			numberOfCardPerColumn = 2;
			cardSpace = Utils.scale(30);
			cardMargin = Utils.scale(220);
			
		} else if(numberOfPairs == 3) {
			
			numberOfCardPerRow    = 3;
			numberOfCardPerColumn = 2;
			cardSpace = Utils.scale(45);
			cardMargin = Utils.scale(80);
			
			// For 3 and 4 pairs with two players the gap shrinks and the footer grows.
			if(numberOfPlayers == 2) {
				cardSpace = Utils.scale(35);
				xFooter = Utils.scale(85);
			}
			
		} else if(numberOfPairs == 4) {
			
			numberOfCardPerRow    = 4;
			numberOfCardPerColumn = 2;
			cardMargin = Utils.scale(20);
			cardSpace = Utils.scale(50);
			
			
			if(numberOfPlayers == 2) {
				cardSpace = Utils.scale(35);
				xFooter = Utils.scale(85);
			}
			
			
		} else if(numberOfPairs == 5 || numberOfPairs == 6) {
			
			// Twelve slots: with 5 pairs the last row holds only indexes 8 and 9, which the shift
			// below moves one column right, into the middle two of four columns.
			numberOfCardPerRow    = 4;
			numberOfCardPerColumn = 3;
			cardSpace = Utils.scale(20);
			cardMargin = Utils.scale(110);
			
			
		} else if(numberOfPairs == 7) {
			
			// Fifteen slots for 14 cards: the last row holds indexes 10 to 13, which are shifted
			// half a column right to centre them.
			numberOfCardPerRow    = 5;
			numberOfCardPerColumn = 3;
			cardSpace = Utils.scale(15);
			cardMargin = Utils.scale(20);	
			
			
		} else if(numberOfPairs == 8 || numberOfPairs == 9) {
			
			// With 9 pairs the 18 slots are full; with 8 pairs the last row holds indexes 12 to
			// 15, shifted one column right into the middle four of six columns.
			numberOfCardPerRow    = 6;
			numberOfCardPerColumn = 3;
			cardSpace = Utils.scale(40);
			cardMargin = Utils.scale(20);
			
			
		} else if(numberOfPairs == 10) {
			
			// Twenty slots hold all 20 cards.
			numberOfCardPerRow    = 5;
			numberOfCardPerColumn = 4;
			cardSpace = Utils.scale(17);
			cardMargin = Utils.scale(130);
				
		}
		
		/*
		 * Visina i sirina kartica
		 */
		int cardHeight = (Application.SCREEN_HEIGHT - xHeader - xFooter - (numberOfCardPerColumn + 1) * cardSpace ) / numberOfCardPerColumn;
		int cardWidth  = cardHeight;
		
		/*
		 * Dodatni razmak izmedu stupaca da bi se kartice rasporedile ravnomjerno
		 */
		int cardDistance = (Application.SCREEN_WIDTH - 2 * cardMargin - cardWidth * numberOfCardPerRow)/(numberOfCardPerRow-1);
		
		// Added after the card size is computed, so single-player cards move down without
		// shrinking.
		if( numberOfPlayers == 1) {
			xHeader = xHeader + Utils.scale(50);
		}
		
		/*
		 * x - koordinata lijevog gornjeg kuta kartice
		 * y - koordinata lijevog gornjeg kuta kartice
		 */
		
		
		
		float x;
		float y;
		
		if(numberOfPairs == 5 && index >= 8) {	
			cardMargin= cardMargin + cardWidth + cardDistance;	
		} 
		
		if(numberOfPairs == 7 && index >= 10) {	
			cardMargin= cardMargin + cardWidth/2 + cardDistance;	
		} 
		if(numberOfPairs == 8 && index >= 12) {
			cardMargin= cardMargin + cardWidth + cardDistance;
		}
		
		// Column is index % columns and row is index / columns; e.g. with scaled values equal to
		// their raw numbers, a 1280x800 screen, one player and 4 pairs: height (800-40-40-150)/2 =
		// 285, distance (1280-40-1140)/3 = 33, and index 5 lands at x = 1*318+20 = 338, y =
		// 90-25+50+1*335 = 450.
		x = index % numberOfCardPerRow * (cardWidth + cardDistance) + cardMargin;
		y = xHeader - Utils.scale(25) + cardSpace + index/numberOfCardPerRow * (cardHeight + cardSpace);
		
		Rect cardViewRect = new Rect((int)x, (int)y, cardWidth, cardHeight);
		
		return cardViewRect;
	}

	/**
	 * Locks input, marks and, for face-down cards, flips the card, then after the flip delay plays
	 * its sound and after a further delay validates it; ignoreTouches stays set until validation
	 * releases it. It returns false on every path.
	 */
	private boolean onCardSelected(View view, MotionEvent motionEvent) {
		if(!ignoreTouches) {
			
			ignoreTouches = true;
			
			final CardView selectedCard = (CardView) view;
			Log.d(Constants.TAG, String.format("Selected tag: %d - value: %d",
					selectedCard.getTag(), 
					cardObjects.get(Integer.parseInt(selectedCard.getTag().toString())).getGivenValue()));	
			
			// Android does not call the touch listener of a disabled view, so the first pick
			// cannot be touched again as the second card.
			selectedCard.setEnabled(false);
			selectedCard.select();

			int flippingDelay = 0;
			// Face-down cards wait 500 ms for the flip before their sound and validation; open
			// cards go on at once.
			if (!cardsAreFacingUp) {
				flippingDelay = 500;
				selectedCard.flipCard();
			}

			String soundPath = null;
			if (isSoundOn) {
				String cardTextValue = cardObjects.get(Integer.parseInt(selectedCard.getTag().toString())).getTextValue();
				// Text found in the alphabet plays the letter's sound, and any other text is
				// treated as a symbol name.
				if (Arrays.asList(Constants.CROATIAN_ALPHABET).contains(cardTextValue)) {
					soundPath = ResourceLoader.getLetterSoundPath(cardTextValue);
				} else {
					soundPath = ResourceLoader.getSymbolSoundPath(cardTextValue);
				}
			}

			// playSound stops a sound that is still playing, so validation waits before the
			// correct or wrong sound can cut off the card's own sound: 600 ms for letter cards,
			// 800 ms for others.
			int soundPlayDelay = 800;
			if (selectedCard.getCard().getCardType() == CardType.CARD_TYPE_LETTER) {
				soundPlayDelay = 600;
			}
				
			final String finalSoundPath = soundPath;
			final int finalSoundPlayDelay = soundPlayDelay;

			// Example: a face-down letter card with sound flips at 0 ms, its sound starts at 500
			// ms and validation runs at 1100 ms.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isSoundOn) {
						if (finalSoundPath != null) {
							Log.d(Constants.TAG, "Playing sound: " + finalSoundPath);
							playSound(finalSoundPath);
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									validateSelectedCard(selectedCard);
								}
							}, finalSoundPlayDelay);
						} else {
							validateSelectedCard(selectedCard);
						}

					} else {
						validateSelectedCard(selectedCard);
					}
				}
			}, flippingDelay);
		}
		
		return false;
	}

	/**
	 * A first pick is stored and input is released; a second pick is compared by given value. A
	 * match hides both cards after a delay and counts the pair down; a mismatch resets both cards
	 * after 500 ms and passes the turn.
	 */
	private void validateSelectedCard(CardView selectedCard) {
		
		Log.d(Constants.TAG, String.format("Validate with tag: %s - value: %d",
				selectedCard.getTag(), 
				cardObjects.get(Integer.parseInt(selectedCard.getTag().toString())).getGivenValue()));
		
		// The given value is found through the view's tag, which indexes cardObjects.
		int selectedCardValue = cardObjects.get(Integer.parseInt(selectedCard.getTag().toString())).getGivenValue();
		
		if(card1Selected) {
			
			card2View     = selectedCard;
			card2Value    = selectedCardValue;
			
			Log.d(Constants.TAG, String.format("card1Value = %d, card2Value = %d", card1Value , card2Value));
			int delay = 0;
			if(card1Value == card2Value) {
				
				Log.d(Constants.TAG, "CORRECT");
				
				card1View.selectedCorrect();
				card2View.selectedCorrect();
				
				// The pause before the cards vanish is 400 ms, or 1000 ms with sound so the
				// correct sound can be heard first.
				delay = 400;

				if(isSoundOn) {
					playSound(SOUND_CORRECT);
					delay = 1000;
				}
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						
						// The point goes to the player on turn, and a match does not change the
						// turn, so that player picks again.
						if(numberOfPlayers == 2) {
							if(playerOnTurn == 1) {
								player1Score = player1Score+1;
								updateScorePoints(1);
							} else {
								player2Score = player2Score+1;
								updateScorePoints(2);
							}
						}
						
						numberOfPairsCounter--;
						card1View.setVisibility(View.INVISIBLE);
						card2View.setVisibility(View.INVISIBLE);
						// After the last pair, ignoreTouches stays set and the picks are not
						// cleared; startGame resets these fields for any new round.
						if(numberOfPairsCounter == 0) {
							openCongratsDialog();
						} else {
							card1View.deselect();
							card2View.deselect();
							card1View.setEnabled(true);
							card2View.setEnabled(true);
							card1Selected = false;
							card2Selected = false;
							card1View     = null;
							card2View     = null;
							ignoreTouches = false;
						}
					}
					
				}, delay);
				
			} else {
				Log.d(Constants.TAG, "WRONG");
				
				card1View.selectedWrong();
				card2View.selectedWrong();
				
				if(isSoundOn) {
					playSound(SOUND_WRONG);
				}
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						
						// In open-card mode the cards were never flipped, so only face-down mode
						// flips them back.
						if (!cardsAreFacingUp) {
							card1View.flipCard();
							card2View.flipCard();
						}
						
						card1View.deselect();
						card2View.deselect();
						card1View.setEnabled(true);
						card2View.setEnabled(true);
						card1Selected = false;
						card2Selected = false;
						ignoreTouches = false;
						card1View     = null;
						card2View     = null;
						
						// A mismatch passes the turn to the other player.
						if(numberOfPlayers == 2) {
							changePlayerTurn();
						}
					}
				}, 500);
			}
		} else {
			// The first card stays disabled while input is released, so only another card can
			// become the second pick.
			card1Selected = true;
			card1View     = selectedCard;
			card1Value    = selectedCardValue;
			ignoreTouches = false;
		}
	}
	
	/**
	 * Fills the next empty circle with player 1's drawable, otherwise player 2's; circles fill
	 * left to right in the order pairs are found, not grouped by player.
	 */
	private void updateScorePoints(int numOfPlayerScored) {
		if(lastEmptyScoreCircle < numberOfPairs) {
			ImageView lastEmptyCircle = scoreCircles.get(lastEmptyScoreCircle);
			if(numOfPlayerScored == 1) {
				lastEmptyCircle.setImageResource(R.drawable.tockica_crvena);
			} else {
				lastEmptyCircle.setImageResource(R.drawable.tockica_plava);
			}
			lastEmptyScoreCircle++;
		}
	}
	
	/**
	 * Lays out one empty circle per pair in a row centred at the bottom of the screen.
	 */
	private void createScoreCircles() {
		
		int scorePointWidth    = Utils.scale(32);
		int scorePointHeight   = Utils.scale(32);
		int scorePointDistance = Utils.scale(16);
		
		// Example with sizes 32 and 16 as raw numbers: 4 pairs give W/2-80, then the even case
		// takes 8 more for W/2-88, half the 176-wide row; 3 pairs give W/2-32 and then W/2-64,
		// half the 128-wide row.
		int xPosition         = Application.SCREEN_WIDTH/2 - ( (numberOfPairs/2) * (scorePointWidth)) - ( (numberOfPairs/2 - 1) * scorePointDistance );
		
		if( (numberOfPairs%2) == 0) {
			xPosition = xPosition - scorePointDistance/2;
		} else { 
			xPosition = xPosition - scorePointWidth/2 - scorePointDistance;
		}
		
		for(int i=0; i<numberOfPairs; i++) {
			ImageView scoreImageView = new ImageView(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(scorePointWidth, scorePointHeight);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Each circle sits one circle width plus one gap right of the previous one.
			lp.leftMargin   = i * scorePointWidth + xPosition + i*scorePointDistance;
			lp.bottomMargin = Utils.scale(15);
			scoreImageView.setLayoutParams(lp);
			scoreImageView.setImageResource(R.drawable.tockica_prazna);
			
			rootContainer.addView(scoreImageView);
			scoreCircles.add(scoreImageView);
		}
	}
	
	/**
	 * Hides the home button, stops and hides the turn widgets, then shows a dialog that an outside
	 * touch cannot close and sets its size to the scaled size, capped by the screen width minus 60
	 * and by the screen height.
	 */
	private void openCongratsDialog() {
		
		homeButton.setVisibility(View.INVISIBLE);
		
		// Brisanje animacije strelica i skrivanje gumba igraca
		if(numberOfPlayers == 2) {
			// An invisible view still draws while an animation is attached, so the endlessly
			// repeating arrow animations are cleared before hiding.
			player1Arrow.clearAnimation();
			player1Arrow.setVisibility(View.INVISIBLE);
			player2Arrow.clearAnimation();
			player2Arrow.setVisibility(View.INVISIBLE);
			player1Button.setVisibility(View.INVISIBLE);
			player2Button.setVisibility(View.INVISIBLE);
		}
		
		CongratsDialog congratsDialog = new CongratsDialog(this);
		congratsDialog.setCanceledOnTouchOutside(false);
		congratsDialog.show();
		
	    WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
	    wlp.copyFrom(congratsDialog.getWindow().getAttributes());
	    wlp.width  = Math.min(Utils.scale(783), Application.SCREEN_WIDTH  - 60);
	    wlp.height = Math.min(Utils.scale(668), Application.SCREEN_HEIGHT);
	    congratsDialog.getWindow().setAttributes(wlp);
	}
	
	/**
	 * 0 before a round's first turn, then 1 or 2; changePlayerTurn gives the turn to player 1 for
	 * any value other than 1.
	 */
	private int playerOnTurn = 0;
	/**
	 * Swaps the highlighted player button and moves the animated arrow to the player now on turn.
	 */
	private void changePlayerTurn() {
		
		if(numberOfPlayers != 1) {
			if(playerOnTurn == 1) {
				player1Button.setSelected(false);
				player2Button.setSelected(true);
				// The arrow losing the turn has its animation cleared, since an attached animation
				// would keep drawing it while invisible.
				player1Arrow.clearAnimation();
				player1Arrow.setVisibility(View.INVISIBLE);
				player2Arrow.setVisibility(View.VISIBLE);
				playerOnTurn = 2;
				
				animateArrowUpAndDown(player2Arrow);
				
			} else {
				player1Button.setSelected(true);
				player2Button.setSelected(false);
				player1Arrow.setVisibility(View.VISIBLE);
				player2Arrow.clearAnimation();
				player2Arrow.setVisibility(View.INVISIBLE);
				playerOnTurn = 1;
				
				animateArrowUpAndDown(player1Arrow);
			}
		}
	}
	
	private void animateArrowUpAndDown(ImageView arrow) {
		final int OFFSET      = 10;
		final int DURATION_MS = 400;
		
		// The arrow bobs 10 px down and back forever until clearAnimation is called.
		Animation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, OFFSET);
		// REVERSE mode plays the move back, so each down-and-up cycle lasts 800 ms.
		animation.setDuration(DURATION_MS);
		animation.setRepeatCount(Animation.INFINITE); 
		animation.setRepeatMode(Animation.REVERSE);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		arrow.setAnimation(animation);
	}

	/* === Rad s MediaPlayerom === */
	
	/**
	 * @param soundPath putanja zvuka u assets direktoriju (npr. "assets://sound_correct.wav")
	 */
	public void playSound(String soundPath) {
		playSound(soundPath, null);
	}
	
	/**
	 * Stops the current sound first so only one plays at a time; any exception is caught and
	 * ignored, so a sound that fails to load leaves the game running without it.
	 */
	public void playSound(String soundPath, MediaPlayer.OnCompletionListener onCompletionListener) {
		try {
			ResourceLoader resourceLoader = app.getResourceLoader();
			stopMediaPlayer();
			mediaPlayer = MediaUtils.createAutoreleaseMediaPlayer(resourceLoader, soundPath, onCompletionListener);
			mediaPlayer.start();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Only a player that is playing is stopped and released; if stopping throws, the static
	 * reference is dropped.
	 */
	public void stopMediaPlayer() {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (Exception e) {
			mediaPlayer = null;
		}
	}
	
	/**
	 * Prikazuje potvrdni dijalog klikom na "back" gumb
	 */
	@Override
    public void onBackPressed() {
		showConfirmExitAlert();
    }
    
	/**
	 * Yes finishes the activity; no only closes the dialog and the round continues in its current
	 * state.
	 */
	private void showConfirmExitAlert() {
		new AlertDialog.Builder(this).setTitle(getString(R.string.exit_alert_title)).setMessage(null)
				.setPositiveButton(R.string.exit_alert_yes, new DialogInterface.OnClickListener() {
	          @Override
	          public void onClick(DialogInterface dialog, int which) {
					  finish();
	          }
			}).setNegativeButton(R.string.exit_alert_no, new DialogInterface.OnClickListener() {
	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	        	  // NOP
	          }
			}).show();
	}
	
}
