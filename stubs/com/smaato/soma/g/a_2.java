package com.smaato.soma.g;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smaato.soma.c_2;
import com.smaato.soma.d_2;
import com.smaato.soma.e_2;

/**
 * Stand-in for Smaato's native ad. It never delivers an ad by itself: it keeps its settings,
 * listener and views, counts loads, and d() shows the ad's layout.
 */
public class a_2 implements c_2 {
    public final e_2 settings = new e_2();
    public d_2 listener;
    public Button cta;
    public ImageView icon;
    public ImageView mainImage;
    public TextView title;
    public TextView text;
    public RelativeLayout layout;
    public RatingBar rating;
    public int loads;

    public a_2(Context context) {
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    public e_2 c() {
        return settings;
    }

    public a_2 a(Button view) {
        cta = view;
        return this;
    }

    public a_2 a(ImageView view) {
        icon = view;
        return this;
    }

    public a_2 b(ImageView view) {
        mainImage = view;
        return this;
    }

    public a_2 a(TextView view) {
        title = view;
        return this;
    }

    public a_2 b(TextView view) {
        text = view;
        return this;
    }

    public a_2 a(RelativeLayout view) {
        layout = view;
        return this;
    }

    public a_2 a(RatingBar view) {
        rating = view;
        return this;
    }

    /** Asks for an ad. */
    public void b() {
        loads++;
    }

    /** Shows the ad in its layout. */
    public void d() {
        layout.setVisibility(View.VISIBLE);
    }
}
