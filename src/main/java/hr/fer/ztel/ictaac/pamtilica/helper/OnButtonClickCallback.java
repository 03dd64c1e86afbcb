/*
 * A callback with one void method that takes no arguments, so a lambda can supply the action.
 */
package hr.fer.ztel.ictaac.pamtilica.helper;

public interface OnButtonClickCallback {

	void call();
	
}
