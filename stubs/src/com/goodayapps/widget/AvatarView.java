// Small working replacement for the goodayapps AvatarView library (not served): a round image view.
// With no image it draws a circle in the placeholder colour with the placeholder text (initials)
// in the middle; an image is clipped to the circle. A border ring of the given width and colour
// is drawn around either; PLACEHOLDER / ALL shading darkens the lower half of the placeholder.
package com.goodayapps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AvatarView extends AppCompatImageView {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private String placeholderText = "";
    private float textSizePercentage = 0.8f;
    private int borderWidth;
    private AvatarDrawable.VolumetricType volumetricType = AvatarDrawable.VolumetricType.NONE;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        shadePaint.setColor(Color.argb(40, 0, 0, 0));
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundPlaceholderColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setTextSizePercentage(float percentage) {
        textSizePercentage = percentage;
        invalidate();
    }

    public void setPlaceholderText(String text) {
        placeholderText = text == null ? "" : text;
        invalidate();
    }

    public String getPlaceholderText() {
        return placeholderText;
    }

    public void setVolumetricType(AvatarDrawable.VolumetricType type) {
        volumetricType = type;
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - borderWidth / 2f;
        if (radius <= 0) return;
        Drawable image = getDrawable();
        if (image == null) {
            canvas.drawCircle(cx, cy, radius, backgroundPaint);
            if (volumetricType == AvatarDrawable.VolumetricType.PLACEHOLDER
                    || volumetricType == AvatarDrawable.VolumetricType.ALL) {
                canvas.save();
                canvas.clipRect(0, cy, getWidth(), getHeight());
                canvas.drawCircle(cx, cy, radius, shadePaint);
                canvas.restore();
            }
            textPaint.setTextSize(radius * textSizePercentage);
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(placeholderText, cx, baseline, textPaint);
        } else {
            clip.reset();
            clip.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        }
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius, borderPaint);
        }
    }
}
