/*
 * Two card kinds, letter and image, as plain constants with no fields or methods.
 */
package hr.fer.ztel.ictaac.pamtilica.helper;

public enum CardType {
    CARD_TYPE_LETTER, CARD_TYPE_IMAGE
}
