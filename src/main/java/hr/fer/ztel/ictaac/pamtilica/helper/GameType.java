/*
 * Three constants naming pairings of letter and image cards, with no fields or methods.
 */
package hr.fer.ztel.ictaac.pamtilica.helper;

public enum GameType {
    LETTER_LETTER, LETTER_IMAGE, IMAGE_IMAGE
}
