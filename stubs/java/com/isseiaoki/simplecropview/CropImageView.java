// Stand-in for SimpleCropView (com.isseiaoki:simplecropview): shows a bitmap under a crop frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap fitted into the view and, over it, the largest centred frame of the crop mode's
 * shape; dragging moves the frame inside the image. getCroppedBitmap cuts the frame out. The frame
 * is kept in bitmap pixels, so cropping does not depend on the view's size.
 */
public class CropImageView extends View {

    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, SQUARE, CIRCLE_SQUARE
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private Bitmap mBitmap;
    private CropMode mCropMode = CropMode.SQUARE;
    private float mLastX, mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        resetFrame();
    }

    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) {
            return null;
        }
        int left = Math.round(mFrame.left);
        int top = Math.round(mFrame.top);
        int width = Math.max(1, Math.min(Math.round(mFrame.width()), mBitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(mFrame.height()), mBitmap.getHeight() - top));
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    private void resetFrame() {
        if (mBitmap == null) {
            return;
        }
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        float ratio;
        switch (mCropMode) {
            case RATIO_4_3:
                ratio = 4f / 3f;
                break;
            case SQUARE:
            case CIRCLE_SQUARE:
                ratio = 1f;
                break;
            default:
                ratio = w / h;
        }
        float fw = Math.min(w, h * ratio);
        float fh = fw / ratio;
        mFrame.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
        invalidate();
    }

    private float updateMatrix() {
        float scale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f,
                (getHeight() - mBitmap.getHeight() * scale) / 2f);
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        RectF frame = new RectF();
        mMatrix.mapRect(frame, mFrame);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCropMode == CropMode.CIRCLE_SQUARE) {
            outside.addOval(frame, Path.Direction.CW);
        } else {
            outside.addRect(frame, Path.Direction.CW);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawPath(outside, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2f);
        canvas.drawRect(frame, mPaint);
    }

    /**
     * Only moves the frame; it cannot be resized here, unlike SimpleCropView, where dragging the
     * frame's corners resizes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || getWidth() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = updateMatrix();
                float dx = (event.getX() - mLastX) / scale;
                float dy = (event.getY() - mLastY) / scale;
                dx = Math.max(-mFrame.left, Math.min(dx, mBitmap.getWidth() - mFrame.right));
                dy = Math.max(-mFrame.top, Math.min(dy, mBitmap.getHeight() - mFrame.bottom));
                mFrame.offset(dx, dy);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
