/*
 * Draws a measurement chart: it copies a source chart bitmap into a new bitmap of the same size
 * and config, then overlays two guide lines and a diamond marker at the measurement's chart
 * position. The constructor and setMeasurement both run computePointPosition and then draw, and
 * these share the origin and point fields. Because draw always starts by clearing and repainting
 * the source, each redraw replaces the previous marker. Measurement coordinates are in the chart
 * image's own pixel units and are scaled to the bitmap, with y measured upward from the bottom
 * padding.
 */
package com.miterix.face2gene.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.models.Measurement;

public class MeasureChartRenderer {

	private float originX;
	private float originY;
	private float pointX;
	private float pointY;
	private Bitmap sourceBitmap;
	private Bitmap chartBitmap;
	private Measurement measurement;
	private Canvas canvas;
	private Paint strokePaint;
	private Paint fillPaint;
	private Path path;
	
	public MeasureChartRenderer(Measurement measurement, Bitmap sourceBitmap) throws RuntimeException {
		
		// -1 marks "no point yet", and draw checks for it. The fields keep this value until a
		// measurement passes validation.
		pointX = pointY = -1;
		this.sourceBitmap = sourceBitmap;
		this.measurement = measurement;
		
		try {
			chartBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
		} catch (OutOfMemoryError e) {
			// An allocation failure surfaces as a new OutOfMemoryError carrying its own message.
			throw new OutOfMemoryError("Cannot create bitmap");
		}
		
		canvas = new Canvas(chartBitmap);
		
		initPaints();
		computePointPosition();
		draw();
	}
	
	/**
	 * Returns bitmap containing chart with the marker drawn on it
	 */
	public Bitmap getBitmap() {
		return chartBitmap;
	}
	
	/**
	 * Sets measurement and redraws chart with new position
	 */
	public void setMeasurement(Measurement measurement) {
		this.measurement = measurement;
		computePointPosition();
		draw();
	}
	
	private void initPaints() {

		int color = ContextCompat.getColor(Face2GeneApplication.getAppContext(), R.color.case_measure_chart_stroke_color);

		strokePaint = new Paint();
		strokePaint.setDither(true);
		strokePaint.setColor(color);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.SQUARE);
		strokePaint.setStrokeWidth(5);
		
		fillPaint = new Paint();
		fillPaint.setDither(true);
		fillPaint.setColor(color);
		fillPaint.setStyle(Paint.Style.FILL);
		// The fill paint is never used to stroke a line. draw reads this width as the marker's
		// half-diagonal, which is 15 px.
		fillPaint.setStrokeWidth(15);
		
		path = new Path();
	}
	
	private void computePointPosition() {
		
		float canvasWidth = canvas.getWidth();
		float canvasHeight = canvas.getHeight();
		
		// An invalid measurement returns early and leaves the origin and point fields as they
		// were.
		if (!isValidMeasurement(measurement, canvasWidth, canvasHeight)) return;
		
		float pointX = measurement.getChart().getPosition().getX();
		float pointY = measurement.getChart().getPosition().getY();
		float paddingLeft = measurement.getChart().getPaddingLeft();
		float paddingBottom = measurement.getChart().getPaddingBottom();
		
		// Scale factors map chart-image units to bitmap pixels. For example, a 500 px canvas over
		// a total image width of 1000 gives 0.5, so a paddingLeft of 100 becomes originX 50, and
		// pointX 300 becomes (300 - 100) * 0.5 = 100.
		float scaleFactorW = canvasWidth / measurement.getChart().getTotalImageWidth();
		float scaleFactorH = canvasHeight / measurement.getChart().getTotalImageHeight();
		
		setOrigin(paddingLeft * scaleFactorW, paddingBottom * scaleFactorH);
		
		this.pointX = (pointX - paddingLeft) * scaleFactorW;
		this.pointY = (pointY - paddingBottom) * scaleFactorH;
	}
	
	private void setOrigin(float x, float yOffset) {
		originX = x;
		// Canvas y grows downward, so the origin sits yOffset above the bottom edge. For example,
		// a height of 400 and an offset of 40 give originY 360.
		originY = canvas.getHeight() - yOffset;
	}
	
	private boolean isValidMeasurement(Measurement measurement, float w, float h) {
		return measurement != null
				&& measurement.getChart() != null
				&& measurement.getChart().getPosition() != null
				&& w > 0
				&& h > 0;
	}
	
	private void draw() {
		
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		Matrix matrix = new Matrix();
		
		// An identity matrix draws the source at the top-left without scaling. Since both bitmaps
		// have the same size, it covers the whole chart.
		canvas.drawBitmap(sourceBitmap, matrix, null);
		
		// Do not draw if characteristics were missing 
		if (pointX == -1 || pointY == -1) return;
		
		// The point fields are offsets from the origin, with y pointing upward. With originX 50,
		// pointX 100, originY 360 and pointY 100, the marker lands at (150, 260).
		final float relX = originX + pointX;
		final float relY = originY - pointY;
		final float triangleHalfSide = fillPaint.getStrokeWidth();
		
		// Draw guide lines to the point
		canvas.drawLine(relX, originY, relX, relY, strokePaint);
		// This is the horizontal guide from the y axis at originX across to the point. The line
		// just above it is the vertical guide rising from the x axis.
		canvas.drawLine(originX, relY, relX, relY, strokePaint);
		
		// Draw diamond marker at the point
		path.reset();
		// The four vertices sit triangleHalfSide above, left of, below and right of the point, and
		// the last lineTo returns to the top vertex to close the diamond.
		path.moveTo(relX, relY - triangleHalfSide);
		path.lineTo(relX - triangleHalfSide, relY);
		path.lineTo(relX, relY + triangleHalfSide);
		path.lineTo(relX + triangleHalfSide, relY);
		path.lineTo(relX, relY - triangleHalfSide);

		canvas.drawPath(path, fillPaint);
	}
}
