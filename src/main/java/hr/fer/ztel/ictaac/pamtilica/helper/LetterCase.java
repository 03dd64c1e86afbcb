/*
 * Three letter display modes: hidden, lowercase and uppercase. ApplicationSettings stores them by
 * name.
 */
package hr.fer.ztel.ictaac.pamtilica.helper;

public enum LetterCase {
    HIDDEN, LOWERCASE, UPPERCASE
}
