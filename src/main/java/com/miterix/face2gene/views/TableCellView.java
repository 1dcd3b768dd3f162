/*
 * Inflates a two-column cell made of an info text and a label text, and sizes each column as a
 * share of the cell's measured width. Construction inflates the views and registers a one-shot
 * global-layout listener, then reads attributes for the texts and the two integer weights. The
 * weight setters add into totalWeight, and the listener reads totalWeight only when the first
 * layout pass happens, so the weights set during construction are already in place by then.
 */
package com.miterix.face2gene.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.face2gene.R;

public class TableCellView extends LinearLayout {

    private TextView infoTextView;
    private TextView labelTextView;
    /**
     * Denominator for both column ratios; it grows by each value passed to setLabelWeight or
     * setInfoWeight.
     */
    private int totalWeight = 0;
    private double infoWeight;
    private double labelWeight;
    /**
     * Marks a weight attribute that was not given.
     */
    private final int defaultValue = -1;

    private View rootView;
    private int measuredWidth;

    public TableCellView(Context context) {
        super(context);
        initViews(context);
    }

    public TableCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        readAttributes(context, attrs);
    }

    public TableCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        readAttributes(context, attrs);
    }

    public TableCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
        readAttributes(context, attrs);
    }


    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_table_cell, this, true);
        infoTextView = (TextView) findViewById(R.id.table_cell_view_info);
        labelTextView = (TextView) findViewById(R.id.table_cell_view_label);
        // Registration happens before readAttributes, but the listener reads the weights only at
        // layout time, so it uses the values read from attributes.
        adjustColumnWidths();
    }

    private void adjustColumnWidths() {

        //Calculates the widths of each column according to the given weights
        final ViewTreeObserver obs = rootView.getViewTreeObserver();
        if (obs.isAlive()) {
            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs only once; setLayoutParams
                    // below requests another layout, which would fire it again.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    measuredWidth = rootView.getMeasuredWidth();
                    // With weights 2 and 1, totalWeight is 3; a measured width of 300 gives an
                    // info width of 200 and a label width of 100, and the int cast truncates any
                    // fraction.
                    double infoColumnWidthRatio = infoWeight / totalWeight;
                    double labelColumnWidthRatio = labelWeight / totalWeight;

                    ViewGroup.LayoutParams infoParams = infoTextView.getLayoutParams();
                    infoParams.width = (int) (measuredWidth * infoColumnWidthRatio);
                    infoTextView.setLayoutParams(infoParams);

                    ViewGroup.LayoutParams labelParams = labelTextView.getLayoutParams();
                    labelParams.width = (int) (measuredWidth * labelColumnWidthRatio);
                    labelTextView.setLayoutParams(labelParams);
                }
            });
        }
    }
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TableCellView);
        String label = a.getString(2);
        String info = a.getString(0);
        // Weights come from indices 1 (info) and 3 (label); the texts come from 0 (info) and 2
        // (label).
        infoWeight=a.getInt(1,defaultValue);
        labelWeight=a.getInt(3,defaultValue);

        //Both label and info weights should be set.
        if((infoWeight==defaultValue && labelWeight!=defaultValue) || (labelWeight==defaultValue && infoWeight!=defaultValue)){
            throw new IllegalArgumentException("Weight should be given to both or neither of the fields");
        }

        //if both label and info weights are set as -1 then default values are set
        if(infoWeight==defaultValue){
            // This is reached only when both weights are -1, since a single unset weight has
            // already thrown; 2 to 1 gives the info column two thirds of the width.
            infoWeight=2;
            labelWeight=1;
        }
        //Sets the texts only if the values are not null
        if(info!= null)setInfoText(info);
        if(label!=null) setLabelText(label);

        // Each setter adds its argument to totalWeight rather than replacing it, so calling them
        // again later increases the total.
        setLabelWeight(labelWeight);
        setInfoWeight(infoWeight);

        // Recycled only after every value has been read, because the TypedArray cannot be used
        // afterwards.
        a.recycle();
    }

    public void setLabelText(String label) {
        labelTextView.setText(label);
    }

    public void setInfoText(String info) {
        infoTextView.setText(info);
    }

    public void setLabelWeight(double weight){
        totalWeight+= weight;
    }
    public void setInfoWeight(double weight){
        totalWeight+= weight;
    }
}
