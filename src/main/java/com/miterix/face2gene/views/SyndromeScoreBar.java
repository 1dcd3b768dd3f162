/*
 * Shows a syndrome score from 0 to 9 as a bar whose level is the left padding of a mask image, set
 * instantly or animated. Scores map to pixels in tenths of the syndrome_score_bar_width dimension,
 * and a separate at-zero image replaces the mask whenever the padding is zero. Construction
 * inflates the layout and starts at score 0.
 */
package com.miterix.face2gene.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miterix.face2gene.R;

public class SyndromeScoreBar extends FrameLayout {

    private float barWidth;

    private ImageView maskBar;
    private ImageView maskBarAtZero;

    public SyndromeScoreBar(Context context) {
        super(context);
        initView(context);
    }

    public SyndromeScoreBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SyndromeScoreBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        barWidth = getResources().getDimension(R.dimen.syndrome_score_bar_width);
        inflateLayout(context);
        setSyndromeScore(0);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_syndrome_score_bar, this, true);

        maskBar = (ImageView) findViewById(R.id.syndrome_score_mask_bar);
        maskBarAtZero = (ImageView) findViewById(R.id.syndrome_score_mask_bar_at_zero);
    }

    public void setSyndromeScoreAnimated(int score) {
        // Scores outside 0..9 are ignored and leave the bar unchanged.
        if (score <= 9 && score >= 0) {
            animateMaskBar(score);
        }
    }

    public void setSyndromeScore(int score) {
        if (score <= 9 && score >= 0) {
            setSyndromeBarLevelWithoutAnimation(score);
        }
    }

    private void animateMaskBar(int score) {
        // animate the mask bar from 0 to the level to represent the level
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) scoreToPixels(score));
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();
                setMaskBar(progress);
            }
        });
        animator.start();
    }

    private void setSyndromeBarLevelWithoutAnimation(int score) {
        setMaskBar((int) scoreToPixels(score));
    }

    private void setMaskBar(int padding) {
        // Visibility is swapped before the padding changes, so the first animated frame at 0 shows
        // the at-zero image.
        setIsLevelAtZero(padding);

        maskBar.setPadding(padding, 0, 0, 0);
    }

    private void setIsLevelAtZero(int padding) {
        // display the "level at 0" bar if at level 0.
        maskBar.setVisibility(padding == 0 ? INVISIBLE : VISIBLE);
        maskBarAtZero.setVisibility(padding != 0 ? INVISIBLE : VISIBLE);
    }

    private float scoreToPixels(int score) {
        // Each point is a tenth of the width, so score 9 fills at most nine tenths. With a
        // 200-pixel width, score 7 gives 140; the int cast in the callers drops fractions, so 28.5
        // becomes 28.
        return score * (barWidth / 10);
    }
}
