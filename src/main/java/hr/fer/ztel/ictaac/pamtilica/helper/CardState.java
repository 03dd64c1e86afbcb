/*
 * Two card states, normal and flipped, as plain constants with no fields or methods.
 */
package hr.fer.ztel.ictaac.pamtilica.helper;

public enum CardState {
    CARD_STATE_NORMAL, CARD_STATE_FLIPPED
}
