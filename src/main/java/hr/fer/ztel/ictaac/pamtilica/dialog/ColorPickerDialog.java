/*
 * Shows a modal colour chooser made of a ColorPicker wheel and black and white shortcut buttons.
 * It reports the chosen colour to OnColorSelectedListener only when save is pressed. The current
 * choice lives in selectedColor: the constructor seeds it, the picker callback and the shortcut
 * buttons overwrite it, and the save handler reads it. Each change repaints the dialog background
 * in that colour and puts a thicker selection border on the black or white button when the choice
 * matches it. Views are looked up in onCreate, so the handlers and repaint helpers need onCreate
 * to have run first.
 */
package hr.fer.ztel.ictaac.pamtilica.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import hr.fer.ztel.ictaac.pamtilica.Application;
import hr.fer.ztel.ictaac.pamtilica.R;
import hr.fer.ztel.ictaac.pamtilica.components.ColorPicker;
import hr.fer.ztel.ictaac.pamtilica.util.ColorUtils;
import hr.fer.ztel.ictaac.pamtilica.util.Constants;
import hr.fer.ztel.ictaac.pamtilica.util.Utils;

public class ColorPickerDialog extends Dialog implements ColorPicker.OnColorChangedListener {

    private int transparentColor;
    private int selectedBorderColor;

    private Context context;
    private LinearLayout rootContainer;
    private ColorPicker colorPicker;
    private ImageButton blackButton, whiteButton;
    /**
     * Colour that save hands to the listener; it starts as the constructor's value and is replaced
     * by each picker change or shortcut click.
     */
    private int selectedColor;

    private final OnColorSelectedListener onColorSelectedListener;

    /**
     * One click handler serves all three buttons and picks its action by view id; any other id
     * falls through with no effect.
     */
    private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_black:
                    // onColorChanged copies colorPicker.getColor() into selectedColor, so the
                    // assignment that follows is what makes black the saved value.
                    onColorChanged(Color.BLACK);
                    selectedColor = Color.BLACK;
                    break;
                case R.id.button_white:
                    onColorChanged(Color.WHITE);
                    // selectedColor is assigned last, so white is the saved value whatever
                    // onColorChanged read from the picker a moment earlier.
                    colorPicker.setColor(Color.WHITE);
                    selectedColor = Color.WHITE;
                    break;
                case R.id.button_save:
                    // This is the only place the listener is told, and the dialog closes right
                    // after; closing it any other way reports nothing.
                    onColorSelectedListener.onColorSelected(selectedColor);
                    dismiss();
                    break;
            }
        }
    };

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * The listener is stored without a null check and is called only from the save branch.
     */
    public ColorPickerDialog(Context context, int selectedColor, OnColorSelectedListener onColorSelectedListener) {
        super(context, R.style.RoundedDialogStyle);
        this.context = context;
        this.selectedColor = selectedColor;
        this.onColorSelectedListener = onColorSelectedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_color_picker);

        // selectedBorderColor outlines whichever shortcut button matches the current choice.
        transparentColor = context.getResources().getColor(R.color.transparent);
        selectedBorderColor = context.getResources().getColor(R.color.selection_color);

        rootContainer = (LinearLayout) findViewById(R.id.rootContainer);

        colorPicker = (ColorPicker) findViewById(R.id.color_picker);
        // Each size and margin goes through Utils.scale and replaces the layout file's own params
        // for this view.
        LinearLayout.LayoutParams colorPickerLp = new LinearLayout.LayoutParams(Utils.scale(298), Utils.scale(298));
        colorPickerLp.leftMargin = Utils.scale(30);
        colorPickerLp.topMargin = Utils.scale(30);
        colorPicker.setLayoutParams(colorPickerLp);

        // When the starting colour's hex string is #000000, the picker is placed on white, but
        // selectedColor stays black. The repaint at the end of onCreate therefore still shows a
        // black background and a highlighted black button.
        if (ColorUtils.hexStringFromColor(selectedColor).equals("#000000")) {
            colorPicker.setColor(Color.WHITE);
        } else {
            colorPicker.setColor(selectedColor);
        }

        // The listener is attached after the initial setColor calls, so those calls cannot reach
        // onColorChanged through this dialog.
        colorPicker.setOnColorChangedListener(this);

        blackButton = (ImageButton) findViewById(R.id.button_black);
        blackButton.setOnClickListener(onButtonClickListener);
        LinearLayout.LayoutParams blackButtonLp = new LinearLayout.LayoutParams(Utils.scale(145), Utils.scale(50));
        blackButtonLp.leftMargin = Utils.scale(30);
        blackButtonLp.topMargin = Utils.scale(30);
        blackButton.setLayoutParams(blackButtonLp);

        blackButton.setBackgroundDrawable(Utils.getBorderDrawable(getColor(R.color.black), 1, getColor(R.color.gray), 0));

        whiteButton = (ImageButton) findViewById(R.id.button_white);
        whiteButton.setOnClickListener(onButtonClickListener);
        LinearLayout.LayoutParams whiteButtonLp = new LinearLayout.LayoutParams(Utils.scale(145), Utils.scale(50));
        whiteButtonLp.leftMargin = Utils.scale(10);
        whiteButtonLp.topMargin = Utils.scale(30);
        whiteButton.setLayoutParams(whiteButtonLp);
        whiteButton.setBackgroundDrawable(Utils.getBorderDrawable(getColor(R.color.white), 1, getColor(R.color.gray), 0));

        Button saveButton = (Button) findViewById(R.id.button_save);
        saveButton.setOnClickListener(onButtonClickListener);
        LinearLayout.LayoutParams saveButtonLp = new LinearLayout.LayoutParams(Utils.scale(200), Utils.scale(50));
        saveButtonLp.leftMargin = Utils.scale(80);
        saveButtonLp.topMargin = Utils.scale(30);
        saveButton.setLayoutParams(saveButtonLp);
        saveButton.setPadding(0, 0, 0, 0);
        saveButton.setTypeface(Application.FONT_SEMI_BOLD);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.scale(20));
        saveButton.setBackgroundDrawable(Utils.getBorderDrawable(getColor(R.color.white), 1, getColor(R.color.color_picker_save_border), Utils.scale(6)));


        // The first paint uses the constructor's colour, so the dialog opens showing the caller's
        // current choice before any interaction.
        changeColorButtonStyleOnColorSelect(selectedColor);
        changeDialogBackground(selectedColor);
    }

    /**
     * Reads a colour resource through the context kept by the constructor.
     */
    private int getColor(int colorId) {
        return context.getResources().getColor(colorId);
    }

    /**
     * Called by the picker on each change and directly by the black and white buttons. It stores
     * the picker's current colour, not the argument, but paints with the argument.
     */
    @Override
    public void onColorChanged(int color) {
        selectedColor = colorPicker.getColor();

        changeColorButtonStyleOnColorSelect(color);
        changeDialogBackground(color);
    }

    /**
     * Builds a new rounded drawable on each call, with the corner radius taken from
     * Constants.DIALOG_CORNER_RADIUS passed through Utils.scale.
     */
    private void changeDialogBackground(int color) {
        rootContainer.setBackgroundDrawable(Utils.getRoundedDrawableWithColor(color, Utils.scale(Constants.DIALOG_CORNER_RADIUS)));
    }

    /**
     * First resets both buttons to a width-1 gray border, then gives the matching button a width-2
     * selectedBorderColor border. For example, a choice of #FFFFFF highlights the white button,
     * while any colour other than #000000 or #FFFFFF leaves both buttons in the reset state.
     */
    private void changeColorButtonStyleOnColorSelect(int color) {
        blackButton.setBackgroundDrawable(Utils.getBorderDrawable(getColor(R.color.black), 1, getColor(R.color.gray), 0));
        whiteButton.setBackgroundDrawable(Utils.getBorderDrawable(getColor(R.color.white), 1, getColor(R.color.gray), 0));

        String selectedColorHex = ColorUtils.hexStringFromColor(color);

        if (selectedColorHex.equals("#000000")) {
            blackButton.setBackgroundDrawable(Utils.getBorderDrawable(getColor(R.color.black), 2, selectedBorderColor, 0));
            whiteButton.setBackgroundDrawable(Utils.getBorderDrawable(getColor(R.color.white), 1, getColor(R.color.gray), 0));
        } else if (selectedColorHex.equals("#FFFFFF")) {
            blackButton.setBackgroundDrawable(Utils.getBorderDrawable(getColor(R.color.black), 1, getColor(R.color.gray), 0));
            whiteButton.setBackgroundDrawable(Utils.getBorderDrawable(getColor(R.color.white), 2, selectedBorderColor, 0));
        }

    }

}
