/*
 * Inflates a layout with two score bars and their labels, and passes integer scores to the bars
 * either animated or set at once. Constructors inflate the children first; those given an
 * AttributeSet then read a boolean attribute. When that attribute is true, it hides the features
 * bar, its label and the gestalt label, and leaves the gestalt bar showing. The one-argument
 * constructor reads no attributes, so everything stays visible.
 */
package com.miterix.face2gene.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miterix.face2gene.R;

public class SyndromeScoreBarsView extends LinearLayout {
    private SyndromeScoreBar gestaltScoreBar;
    private SyndromeScoreBar featuresScoreBar;
    private View gestaltScoreBarLabel;
    private View featuresScoreBarLabel;
    private boolean barsHidden = false;

    public SyndromeScoreBarsView(Context context) {
        super(context);
        initViews(context);
    }

    public SyndromeScoreBarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // Must run after initViews, because it changes the visibility of the inflated children.
        readAttributes(context, attrs);
    }

    public SyndromeScoreBarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        readAttributes(context, attrs);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_syndrome_score_bars, this, true);
        gestaltScoreBar = (SyndromeScoreBar) findViewById(R.id.gestalt_score_bar);
        featuresScoreBar = (SyndromeScoreBar) findViewById(R.id.features_score_bar);
        featuresScoreBarLabel = findViewById(R.id.features_score_bar_label);
        gestaltScoreBarLabel = findViewById(R.id.gestalt_score_bar_label);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SyndromeScoreBarsView);
        // Reads index 0 of the styleable array; the default of false leaves every child visible.
        barsHidden = a.getBoolean(0, false);
        a.recycle();

        // The gestalt bar itself is never hidden here, so a hidden view still shows a single bar.
        if(barsHidden) {
            featuresScoreBarLabel.setVisibility(GONE);
            featuresScoreBar.setVisibility(GONE);
            gestaltScoreBarLabel.setVisibility(GONE);
        }

    }

    /**
     * Both generic setters target the gestalt bar only; the features bar changes only through its
     * own setters.
     */
    public void setScoreBar(int score) {
        setGestaltScoreBar(score);
    }

    public void setScoreBarAnimated(int score) {
        setGestaltScoreBarAnimated(score);
    }

    public void setGestaltScoreBarAnimated(int score) {
        updateBar(gestaltScoreBar, score, true);
    }
    public void setGestaltScoreBar(int score) {
        updateBar(gestaltScoreBar, score, false);
    }

    public void setFeaturesScoreBarAnimated(int score) {
        updateBar(featuresScoreBar, score, true);
    }
    public void setFeaturesScoreBar(int score) {
        updateBar(featuresScoreBar, score, false);
    }

    private void updateBar(SyndromeScoreBar bar, int score, boolean animated) {
        // If the inflated layout lacks the expected id, findViewById gives null and the score
        // update is skipped without error.
        if (bar != null) {
            if(animated) {
                bar.setSyndromeScoreAnimated(score);
            }
            else {
                bar.setSyndromeScore(score);
            }
        }
    }

}
