/*
 * Binding adapters for the syndrome screen. A RecyclerView gets a SyndromeAdapter. An
 * ImageButton's level-list background picks a diagnosis state from an int. A SyndromeScoreBarsView
 * gets its gestalt score and its feature score from layout expressions.
 */
package com.miterix.face2gene.bindings;

import android.databinding.BindingAdapter;
import android.graphics.drawable.LevelListDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import com.miterix.face2gene.adapters2.SyndromeAdapter;
import com.miterix.face2gene.adapters3.SyndromeList;
import com.miterix.face2gene.listeners.SyndromeParentListener;
import com.miterix.face2gene.views.SyndromeScoreBarsView;

public class SyndromesBindingAdapter {
    @BindingAdapter({"syndromes", "syndromeClickListener"})
    public static void bindSyndromes(RecyclerView recyclerView, SyndromeList syndromes, SyndromeParentListener syndromeItemListener) {
        // Null syndromes leave the view alone. The adapter is created once from the first list and
        // listener. Later bindings only call refreshSyndromes and do not pass the new SyndromeList
        // in.
        if (syndromes != null) {
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new SyndromeAdapter(syndromes, syndromeItemListener));
            } else if (recyclerView.getAdapter() instanceof SyndromeAdapter) {
                ((SyndromeAdapter) recyclerView.getAdapter()).refreshSyndromes();
            }
        }
    }

    @BindingAdapter(value = {"syndromeDiagnosisLevel"})
    public static void bindSyndromeDiagnosisLevel(ImageButton button, int level) {
        // Only a LevelListDrawable background reacts. With any other background, or none, the
        // level is ignored. The level picks the drawable item whose level range contains it.
        if (button.getBackground() != null && button.getBackground() instanceof LevelListDrawable)
            ((LevelListDrawable) button.getBackground()).setLevel(level);
    }

    @BindingAdapter(value = {"gestaltScore", "featureScore"})
    public static void bindScoreBars(SyndromeScoreBarsView view, int gestaltScore, int featureScore) {
        view.setGestaltScoreBar(gestaltScore);
        view.setFeaturesScoreBar(featureScore);
    }
}
