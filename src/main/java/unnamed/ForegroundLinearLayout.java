/*
 * Draws one optional drawable on top of a LinearLayoutCompat's children, sized and placed by a
 * gravity inside either the whole view or its padded area. The constructor reads the drawable,
 * gravity and fill mode from XML attributes, and setForeground hooks the drawable's callback and
 * state to this view. Layout and size changes only raise boundsChanged. draw then recomputes the
 * drawable's bounds lazily on the next frame, after the children are painted, so the foreground
 * always sits above them.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * A {@link android.widget.LinearLayout} that supports a foreground drawable, similar to
 * {@link android.widget.FrameLayout#setForeground}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ForegroundLinearLayout extends LinearLayoutCompat {

  /**
   * Null means nothing extra is painted and the view goes back to willNotDraw.
   */
  @Nullable
  public Drawable foreground;

  /**
   * Reused rects: frameRect holds the container area and overlayRect holds the result of
   * Gravity.apply, so draw allocates nothing.
   */
  public final Rect frameRect = new Rect();

  public final Rect overlayRect = new Rect();
  /**
   * FILL by default, which makes Gravity.apply stretch the drawable over the whole frameRect
   * whatever its intrinsic size.
   */
  public int foregroundGravity = Gravity.FILL;
  /**
   * When true, the bounds start at 0,0 and span the full width and height; when false they are
   * inset by the four paddings.
   */
  public boolean foregroundFillsView = true;
  /**
   * Raised by layout or size changes and cleared by draw once the bounds have been recomputed.
   */
  public boolean boundsChanged = false;

  public ForegroundLinearLayout(@NonNull Context context) {
    this(context, null);
  }

  public ForegroundLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ForegroundLinearLayout(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray attributes =
        context.obtainStyledAttributes(
            attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
    // The current field value, FILL, is the default when the attribute is absent.
    foregroundGravity =
        attributes.getInt(
            R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);

    // Goes through setForeground so the callback, state and willNotDraw flag are set exactly as
    // for a runtime call.
    final Drawable fg = attributes.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
    if (fg != null) {
      setForeground(fg);
    }

    foregroundFillsView =
        attributes.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);

    // TypedArray is a pooled resource and must be recycled after the last read.
    attributes.recycle();
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // OR-ing keeps a flag raised by onSizeChanged alive when this layout pass reports no change,
    // so an unchanged layout never cancels a pending recompute.
    changed |= boundsChanged;
    boundsChanged = changed;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    boundsChanged = true;
  }

  @Override
  public boolean verifyDrawable(Drawable who) {
    // Claiming the foreground lets the drawable's invalidateSelf and animation callbacks redraw
    // this view; otherwise the framework ignores them.
    return super.verifyDrawable(who) || (who == foreground);
  }

  @Override
  public void drawableStateChanged() {
    super.drawableStateChanged();

    // Stateless drawables ignore state, so the copy is skipped; stateful ones mirror this view's
    // pressed, focused and similar states.
    if (foreground != null && foreground.isStateful()) {
      foreground.setState(getDrawableState());
    }
  }

  @Override
  @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    if (foreground != null) {
      // Skips any state-transition animation so the foreground matches the view's state at once.
      foreground.jumpToCurrentState();
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public void drawableHotspotChanged(float x, float y) {
    super.drawableHotspotChanged(x, y);
    if (foreground != null) {
      // Forwards the touch point so hotspot-aware foregrounds such as ripples can start from it.
      foreground.setHotspot(x, y);
    }
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    // Children are drawn first; painting the foreground afterwards places it on top of them.
    super.draw(canvas);

    final Drawable foreground = this.foreground;
    if (foreground != null) {
      if (boundsChanged) {
        boundsChanged = false;
        final Rect selfBounds = frameRect;
        final Rect overlayBounds = overlayRect;

        final int w = getRight() - getLeft();
        final int h = getBottom() - getTop();

        if (foregroundFillsView) {
          selfBounds.set(0, 0, w, h);
        } else {
          selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }

        // Example: a 20x20 drawable with CENTER in a 100x60 frame gives an overlay from 40,20 to
        // 60,40; with FILL the overlay equals the frame.
        Gravity.apply(foregroundGravity, foreground.getIntrinsicWidth(),
            foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
        foreground.setBounds(overlayBounds);
      }

      foreground.draw(canvas);
    }
  }

  @Override
  @Nullable
  public Drawable getForeground() {
    return foreground;
  }

  @Override
  public void setForeground(@Nullable Drawable drawable) {
    if (foreground != drawable) {
      if (foreground != null) {
        // The old drawable is detached so its later invalidations or scheduled frames no longer
        // reach this view.
        foreground.setCallback(null);
        unscheduleDrawable(foreground);
      }

      foreground = drawable;

      if (drawable != null) {
        // Layouts default to not drawing themselves; clearing the flag makes draw run so the
        // foreground gets painted.
        setWillNotDraw(false);
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          drawable.setState(getDrawableState());
        }
        if (foregroundGravity == Gravity.FILL) {
          Rect padding = new Rect();
          drawable.getPadding(padding);
        }
      } else {
        setWillNotDraw(true);
      }
      // A new layout pass and a repaint are scheduled so the new drawable appears.
      requestLayout();
      invalidate();
    }
  }

  @Override
  public int getForegroundGravity() {
    return foregroundGravity;
  }

  @Override
  public void setForegroundGravity(int foregroundGravity) {
    if (this.foregroundGravity != foregroundGravity) {
      // Missing axes get defaults. CENTER_VERTICAL alone has no horizontal bits, so START is added
      // and CENTER_VERTICAL|START is stored. TOP is added only when no vertical bits are set.
      if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.START;
      }

      if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.TOP;
      }

      this.foregroundGravity = foregroundGravity;

      if (this.foregroundGravity == Gravity.FILL && foreground != null) {
        Rect padding = new Rect();
        foreground.getPadding(padding);
      }

      requestLayout();
    }
  }
}
