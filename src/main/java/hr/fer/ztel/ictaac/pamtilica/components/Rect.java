package hr.fer.ztel.ictaac.pamtilica.components;

/**
 * Position (top-left corner) and size of a card on the game screen, in pixels.
 */
public class Rect {

	private int x;
	
	private int y;
	
	private int width;
	
	private int height;

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
