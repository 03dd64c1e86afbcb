/*
 * Draws one memory card as a RelativeLayout placed at the position and size of a Rect, using the
 * data of a Card. It stacks four children. The front view holds the image with an optional
 * caption, or large text, plus hidden correct and wrong marks; above it sit a tinted overlay, the
 * back view with the card-back picture, and a border view. select, deselect, selectedCorrect and
 * selectedWrong recolor the border, overlay, caption and marks. flipCard animates between back and
 * front, but only for cards created in the flipped state.
 */
package hr.fer.ztel.ictaac.pamtilica.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import hr.fer.ztel.ictaac.pamtilica.Application;
import hr.fer.ztel.ictaac.pamtilica.R;
import hr.fer.ztel.ictaac.pamtilica.helper.CardState;
import hr.fer.ztel.ictaac.pamtilica.helper.CardType;
import hr.fer.ztel.ictaac.pamtilica.helper.FlipAnimation;
import hr.fer.ztel.ictaac.pamtilica.helper.LetterCase;
import hr.fer.ztel.ictaac.pamtilica.util.ColorUtils;
import hr.fer.ztel.ictaac.pamtilica.util.Constants;
import hr.fer.ztel.ictaac.pamtilica.util.Utils;

public class CardView extends RelativeLayout {

	/** Corner radius */
	private static int CORNER_RADIUS = 10;
	
	/** Context */
	private Context context;
	
	/** Rectangle that represents CardView bounds */
	private Rect rect;

	/** Card container */
	private Card card;
	
	/** State of the Card (flipped or not) */
	private CardState cardState;

	/** Scale factor relative to a 256px wide card */
	private double scaleFactor;
	
	/**
	 * Topmost child whose GradientDrawable stroke is recolored to show selection and answer state.
	 */
	private View borderView;
	
	/**
	 * Full-card layer above the front view, tinted by the answer methods. Both card types create
	 * it, so it is never null after construction.
	 */
	private RelativeLayout overlay;
	
	/**
	 * Caption under the image. It is null for text cards and for image cards with
	 * LetterCase.HIDDEN, so every use checks for null.
	 */
	private TextView titleLabel;
	
	private RelativeLayout backView;
	private RelativeLayout frontView;
	private RoundedImageView cardImageView;
	private ImageView imgCorrect;
	private ImageView imgWrong;
	
	private int defaultColor;
	private int correctAnswerColor;
	private int wrongAnswerColor;
	
	private int borderWidth;
	
	/**
	 * Decides which way the next flipCard animation runs; false before the first flip.
	 */
	private boolean flipped;
	
	public CardView(Context context, Rect rect, Card card, CardState state) {
		super(context);
		
		this.context = context;
		
		CORNER_RADIUS = Utils.scale(10);
			
		LayoutParams lp = new LayoutParams(rect.getWidth(), rect.getHeight());
		lp.leftMargin = rect.getX();
		lp.topMargin = rect.getY();
		this.setLayoutParams(lp);
		
		this.rect = rect;
		this.card = card;
		
		this.cardState = state;
		
		// A 256-pixel-wide rect gives 1.0, and 128 gives 0.5, which halves the text sizes and
		// marks computed below.
		scaleFactor = rect.getWidth() / 256.0;
		
		Log.d(Constants.TAG, "Scale factor = " + this.scaleFactor);
		
		// The selection color is yellow on the night background and near-black otherwise.
		if (Constants.GAME_BG_NIGHT.equals(this.card.getGameBg())) {
			this.defaultColor = Color.parseColor("#FFDE00");
		} else {
			this.defaultColor = Color.parseColor("#222222");
		}
		
		// A background given as a hex color overrides that choice: a dark color also gets yellow,
		// so the border contrasts with it.
		if (this.card.getGameBg().startsWith("#")) {
			int color = Color.parseColor(this.card.getGameBg());
			if (ColorUtils.isColorDark(color)) {
				this.defaultColor = Color.parseColor("#FFDE00");
			}
		}
		
		this.correctAnswerColor = Color.parseColor("#5EB81B");
		this.wrongAnswerColor = Color.parseColor("#D0561D");
		
		// The border is at least 3 pixels. Scale 0.5 gives 2.5, truncated to 2 and raised to 3;
		// scale 2.0 gives 10.
		this.borderWidth = Math.max(3, (int) (5.0 * this.scaleFactor));
		
		this.initLayout();
	}

	/** Initializes layout */
	private void initLayout() {
		this.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
		
		// Initialize frontView
		this.frontView = new RelativeLayout(this.context);
		LayoutParams lp = new LayoutParams(rect.getWidth(), rect.getHeight());
		this.frontView.setLayoutParams(lp);
		this.frontView.setBackgroundDrawable(Utils.getRoundedDrawable(this.context, R.color.white, CORNER_RADIUS));
		this.addView(this.frontView);
		
		if (this.card.getCardType() == CardType.CARD_TYPE_IMAGE) {
			this.titleLabel = null;
			
			LetterCase letterCase = this.card.getLetterCase();
			if (letterCase != LetterCase.HIDDEN) {
				this.titleLabel = new TextView(this.context);
		        // Width is 2 less than the card and leftMargin is 1, matching the image's 1-pixel
		        // padding so the caption fits inside it. Height is a scaled 60.
		        LayoutParams rlp = new LayoutParams(rect.getWidth() - 2, (int) (60 * this.scaleFactor));
		        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        rlp.leftMargin = 1;
		        this.titleLabel.setLayoutParams(rlp);
		        this.titleLabel.setGravity(Gravity.CENTER);
		        // This background is cast to GradientDrawable by the answer methods to recolor the
		        // caption.
		        this.titleLabel.setBackgroundDrawable(Utils.getBottomRoundedDrawable(this.context, R.color.card_text_background, CORNER_RADIUS));
		        this.titleLabel.setSingleLine(true);
		        this.titleLabel.setEllipsize(TextUtils.TruncateAt.END);
		
				String text = this.card.getTextValue();
				// UPPERCASE converts the text; every other visible case shows it as stored.
				if (letterCase == LetterCase.UPPERCASE) {
					this.titleLabel.setText(text.toUpperCase());
				} else {
					this.titleLabel.setText(text);
				}
						
				this.titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (37 * this.scaleFactor));
			}

	        this.cardImageView = new RoundedImageView(this.context);
	        this.cardImageView.setPadding(1, 1, 1, 1);
	        
			this.cardImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			this.cardImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			this.cardImageView.setCornerRadius(CORNER_RADIUS * 1.0f);
			
			// The image is resized to the card and fitted inside it with centerInside, with
			// Picasso's memory cache skipped.
			Picasso.with(this.context)
				.load(this.card.getImagePath())
				.resize(rect.getWidth(), rect.getHeight())
				.centerInside()
				.skipMemoryCache()
				.into(this.cardImageView);
			
			this.cardImageView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
	
			this.frontView.addView(this.cardImageView);
			
			// The overlay is added to this view, not to the front view, so it lies above the whole
			// front view.
			this.createOverlay();
			
			if (this.titleLabel != null) {
				this.frontView.addView(this.titleLabel);
			}
		} else {
			// Text cards show the value in bold at a scaled 150 pixels, e.g. 75 px on a 128-wide
			// card.
			TextView textLabel = new TextView(this.context);
			textLabel.setLayoutParams(new LayoutParams(rect.getWidth(), rect.getHeight()));
			textLabel.setTextColor(this.context.getResources().getColor(R.color.black));
			textLabel.setText(this.card.getTextValue());
			textLabel.setGravity(Gravity.CENTER);
			textLabel.setTypeface(Application.FONT_BOLD);
			textLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (150 * this.scaleFactor));
			
			this.frontView.addView(textLabel);
			
			this.createOverlay();
		}
		
		// Initialize backView
		this.backView = new RelativeLayout(this.context);
		this.backView.setLayoutParams(new LayoutParams(rect.getWidth(), rect.getHeight()));
		this.addView(this.backView);
		
		// Only cards created face down get a back picture; for the others the back view stays
		// empty and invisible.
		if (this.cardState == CardState.CARD_STATE_FLIPPED) {
			RoundedImageView backgroundImageView = new RoundedImageView(this.context);
			// The orange constant picks kartica1; any other value, null included, picks kartica2.
			if (Constants.CARD_BG_ORANGE.equals(this.card.getBgImage())) {
				Picasso.with(this.context)
					.load(R.drawable.kartica1)
					.resize(rect.getWidth(), rect.getHeight())
					.centerInside()
					.into(backgroundImageView);
			} else {
				Picasso.with(this.context)
					.load(R.drawable.kartica2)
					.resize(rect.getWidth(), rect.getHeight())
					.centerInside()
					.into(backgroundImageView);
			}
			
			backgroundImageView.setCornerRadius(Utils.scale(20) * 1.0f);
			
			this.backView.addView(backgroundImageView);
		}
		
		// The front gets a white rounded background with a transparent border of borderWidth.
		this.frontView.setBackgroundDrawable(Utils.getBorderDrawable(getResources().getColor(R.color.white), this.borderWidth, getResources().getColor(R.color.transparent), CORNER_RADIUS));
		
		// On a plain white game background the front instead gets a thin light gray border, so the
		// card edge stands out.
		if (this.card.getGameBg().equals("#FFFFFF")) {
			this.frontView.setBackgroundDrawable(Utils.getBorderDrawable(getResources().getColor(R.color.white), Utils.scale(2), getResources().getColor(R.color.light_gray), CORNER_RADIUS));
		}
		
		// Correct imageview
		this.imgCorrect = new ImageView(this.context);
		this.imgCorrect.setImageDrawable(this.context.getResources().getDrawable(R.drawable.tocan_color_big));
        LayoutParams rlp = new LayoutParams((int) (106 * this.scaleFactor), (int) (86 * this.scaleFactor));
        rlp.addRule(CENTER_IN_PARENT);
        this.imgCorrect.setLayoutParams(rlp);
        this.imgCorrect.setVisibility(INVISIBLE);
        
        this.frontView.addView(this.imgCorrect);
        
        // Wrong imageview
		this.imgWrong = new ImageView(this.context);
		this.imgWrong.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pogresan_color_big));
        LayoutParams rlp1 = new LayoutParams((int) (92 * this.scaleFactor), (int) (92 * this.scaleFactor));
        rlp1.addRule(CENTER_IN_PARENT);
        this.imgWrong.setLayoutParams(rlp1);
        this.imgWrong.setVisibility(INVISIBLE);
        
        this.frontView.addView(this.imgWrong);

        // Render card state
        if (this.cardState == CardState.CARD_STATE_NORMAL) {
        	this.frontView.setVisibility(VISIBLE);
        	this.backView.setVisibility(INVISIBLE);
        } else {
        	this.frontView.setVisibility(INVISIBLE);
        	this.backView.setVisibility(VISIBLE);
        }

        // Init border
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(this.context.getResources().getColor(R.color.transparent));
        drawable.setCornerRadius(CORNER_RADIUS);
        drawable.setStroke(this.borderWidth, getResources().getColor(R.color.transparent));
        
        this.borderView = new View(this.context);
        this.borderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.borderView.setBackgroundDrawable(drawable);
        this.addView(this.borderView);
	}
	
	/**
	 * Changes only the stroke color, keeping borderWidth. It depends on initLayout having set a
	 * GradientDrawable as the border view's background.
	 */
	private void setBorderColor(int color) {
		GradientDrawable drawable = (GradientDrawable) this.borderView.getBackground();
        drawable.setStroke(this.borderWidth, color);
	}
	
	public void select() {
		this.setBorderColor(this.defaultColor);
	}
	
	/**
	 * Returns the card to its idle look: transparent border, both marks hidden, overlay cleared
	 * and hidden, and the caption background reset to its normal color.
	 */
	public void deselect() {
		this.setBorderColor(context.getResources().getColor(R.color.transparent));
		
		this.imgCorrect.setVisibility(INVISIBLE);
    	this.imgWrong.setVisibility(INVISIBLE);
    	this.overlay.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    	this.overlay.setVisibility(INVISIBLE);
    	
    	if (this.titleLabel != null) {
    		GradientDrawable drawable = (GradientDrawable) this.titleLabel.getBackground();
        	drawable.setColor(this.context.getResources().getColor(R.color.card_text_background));
    	}
	}
	
	/**
	 * Shows a green border, the correct mark, a 20%-alpha green overlay and a green caption
	 * background.
	 */
	public void selectedCorrect() {
		this.setBorderColor(this.correctAnswerColor);
		
		this.imgCorrect.setVisibility(VISIBLE);
		this.overlay.setBackgroundDrawable(Utils.getRoundedDrawableWithColor(Utils.adjustAlpha(this.correctAnswerColor, 0.2f), CORNER_RADIUS));
		this.overlay.setVisibility(VISIBLE);
		
		if (this.titleLabel != null) {
			GradientDrawable drawable = (GradientDrawable) this.titleLabel.getBackground();
			drawable.setColor(this.correctAnswerColor);
		}
	}
	
	/**
	 * Same as selectedCorrect, but with the wrong-answer color and the wrong mark.
	 */
	public void selectedWrong() {
		this.setBorderColor(this.wrongAnswerColor);
		
		this.imgWrong.setVisibility(VISIBLE);
		this.overlay.setBackgroundDrawable(Utils.getRoundedDrawableWithColor(Utils.adjustAlpha(this.wrongAnswerColor, 0.2f), CORNER_RADIUS));
		this.overlay.setVisibility(VISIBLE);
		
		if (this.titleLabel != null) {
			GradientDrawable drawable = (GradientDrawable) this.titleLabel.getBackground();
	        drawable.setColor(this.wrongAnswerColor);
		}
	}
	
	private void createOverlay() {
		this.overlay = new RelativeLayout(context);
		this.overlay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.overlay.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		this.overlay.setVisibility(INVISIBLE);
		this.addView(this.overlay);
	}

	/** Flip card */
	public void flipCard() {
		// Does nothing unless the card was created in the FLIPPED state. The animation is built
		// from backView to frontView. The first call plays it as built and sets flipped, and the
		// next reverses it and clears flipped, so calls alternate. cardState itself never changes.
		if (this.cardState == CardState.CARD_STATE_FLIPPED) {
			FlipAnimation flipAnimation = new FlipAnimation(this.backView, this.frontView);
			
			if (!this.flipped) {
				this.flipped = true;
			} else {
				flipAnimation.reverse();
				this.flipped = false;
			}
	
			this.startAnimation(flipAnimation);
		}
	}

	public Card getCard() {
		return this.card;
	}
}
