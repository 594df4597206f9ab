/*
 * Card panel with a centred message above a row holding a close button and a continue button, on a
 * white rounded background. The owner supplies all text, the continue button's text colour and
 * both click actions through setters. The buttons show no label until their text is set.
 */
package com.vivo.ad.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.video.config.ColorConstant;

/**
 * The dialog over the video: a message with a close button and a continue button.
 */
public class EndCardDialog extends LinearLayout {
    private final TextView message;
    private final TextView closeButton;
    private final TextView continueButton;

    public EndCardDialog(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadius(16f);
        card.setColor(Color.WHITE);
        setBackground(card);
        message = new TextView(context);
        message.setTextColor(Color.BLACK);
        message.setGravity(Gravity.CENTER);
        addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        // Close is added first, so it sits to the left of continue; both use the shared rounded
        // background, which turns grey when disabled.
        closeButton = button(context, Color.rgb(0x44, 0x44, 0x44));
        continueButton = button(context, Color.rgb(0x1e, 0x6f, 0xd9));
        buttons.addView(closeButton);
        buttons.addView(continueButton);
        addView(buttons);
    }

    /**
     * Builds a white-text button on the given colour, with padding in pixels.
     */
    private static TextView button(Context context, int color) {
        TextView button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setPadding(32, 16, 32, 16);
        button.setBackground(ADButtonView.background(color));
        return button;
    }

    public void setText(String text) {
        message.setText(text);
    }

    public void setCloseButtonText(String text) {
        closeButton.setText(text);
    }

    public void setContinueButtonText(String text) {
        continueButton.setText(text);
    }

    public void setContinueButtonTextColor(String color) {
        // The colour arrives as a string, and ColorConstant turns it into a colour value.
        continueButton.setTextColor(ColorConstant.getColor(color));
    }

    public void setCloseButtonClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setContinueButtonClickListener(OnClickListener listener) {
        continueButton.setOnClickListener(listener);
    }
}
