/*
 * Holds the data for one memory card: its type, given value, text or image path, letter case,
 * card-back image name and game background. Everything but the type is filled in through setters
 * after construction.
 */
package hr.fer.ztel.ictaac.pamtilica.components;

import hr.fer.ztel.ictaac.pamtilica.helper.CardType;
import hr.fer.ztel.ictaac.pamtilica.helper.LetterCase;

public class Card {

	/** Card type (TEXT or IMAGE) */
	private CardType cardType;
	
	/** Given value to card when generated */
	private int givenValue;
	
	/** Text value for TEXT card */
	private String textValue;
	
	/** Image path for IMAGE card */
	private String imagePath;
	
	/** Letter Case for card */
	private LetterCase letterCase;
	
	/** Back card image */
	private String bgImage;
	
	/** Game background (drawable name or color) */
	private String gameBg;

	/**
	 * Only the type is required; every other field stays null or 0 until set.
	 */
	public Card(CardType cardType) {
		super();
		
		this.cardType = cardType;
	}
	
	/**
	 * Builds a new Card through the constructor and setters instead of super.clone, so the class
	 * needs no Cloneable. The String fields are shared between copies, which is harmless because
	 * Strings are immutable.
	 */
	@Override
	public Card clone() {
		Card copy = new Card(this.cardType);
		copy.setGivenValue(this.givenValue);
		copy.setTextValue(this.textValue);
		copy.setLetterCase(this.letterCase);
		copy.setImagePath(this.imagePath);
		copy.setBgImage(this.bgImage);
		copy.setGameBg(this.gameBg);
		return copy;
	}

	public int getGivenValue() {
		return givenValue;
	}

	public void setGivenValue(int givenValue) {
		this.givenValue = givenValue;
	}

	public String getTextValue() {
		return textValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public CardType getCardType() {
		return cardType;
	}

	public void setCardType(CardType cardType) {
		this.cardType = cardType;
	}

	public LetterCase getLetterCase() {
		return letterCase;
	}

	public void setLetterCase(LetterCase letterCase) {
		this.letterCase = letterCase;
	}

	public String getBgImage() {
		return bgImage;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public String getGameBg() {
		return gameBg;
	}

	public void setGameBg(String gameBg) {
		this.gameBg = gameBg;
	}

}
