/*
 * Paints a decoration over a button layout. Each instance holds a shape type and a paint, and
 * invoke draws that shape on the canvas within the layout's measured bounds. BuyPremiumActivity
 * shares one instance per type between two buttons.
 */
package briretro.reedy.feat.buypremium;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.LinearLayout;

import briretro.reedy.core.views.DynamicLinearLayout;

import unnamed.CommonUtils;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Draws the button decoration: type 0 is a bar along the bottom with an upward notch,
 * type 1 is a tag on the right side with a left-pointing tip.
 */
public final class DrawCallback extends Lambda implements Function2
{
	public final int type;
	/**
	 * Cast to Paint on each draw, so it must be a Paint.
	 */
	public final Object paint;

	public DrawCallback(int type, Object paint)
	{
		super(2);
		this.type = type;
		this.paint = paint;
	}

	@Override
	public final Object invoke(Object target, Object canvasObject) {
		switch (type) {
		// The extra rect squares the band's upper corners, and the triangle rises 10 dp above the
		// band's top at the horizontal center.
		case 0: {
			LinearLayout layout = (DynamicLinearLayout) target;
			Canvas canvas = (Canvas) canvasObject;
			Intrinsics.checkNotNullParameter(layout, "$receiver");
			Intrinsics.checkNotNullParameter(canvas, "canvas");
			float barHeight = CommonUtils.dpToPx(Float.valueOf(20.0F));
			float radius = CommonUtils.dpToPx(Float.valueOf(5.0F));
			float notchHeight = CommonUtils.dpToPx(Float.valueOf(10.0F));
			float width = layout.getMeasuredWidth();
			float height = layout.getMeasuredHeight();
			canvas.save();
			canvas.translate(0.0F, height - barHeight);
			canvas.drawRoundRect(new RectF(0.0F, 0.0F, width, barHeight), radius, radius, (Paint) this.paint);
			canvas.drawRect(0.0F, 0.0F, width, radius, (Paint) this.paint);
			Path path = new Path();
			path.lineTo(width / 2.0F, -notchHeight);
			path.lineTo(width, 0.0F);
			canvas.drawPath(path, (Paint) this.paint);
			canvas.restore();
			return Unit.INSTANCE;
		}
		// The rounded body spans 10 to 50 dp across the full height. The path fills 0 to 20 dp
		// with a V cut into its left edge that reaches 10 dp at mid-height, which also squares the
		// body's left corners.
		case 1: {
			LinearLayout layout = (DynamicLinearLayout) target;
			Canvas canvas = (Canvas) canvasObject;
			Intrinsics.checkNotNullParameter(layout, "$receiver");
			Intrinsics.checkNotNullParameter(canvas, "canvas");
			float tagWidth = CommonUtils.dpToPx(Float.valueOf(50.0F));
			float radius = CommonUtils.dpToPx(Float.valueOf(5.0F));
			float tipWidth = CommonUtils.dpToPx(Float.valueOf(10.0F));
			float bodyStart = CommonUtils.dpToPx(Float.valueOf(20.0F));
			float width = layout.getMeasuredWidth();
			float height = layout.getMeasuredHeight();
			canvas.save();
			canvas.translate(width - tagWidth, 0.0F);
			canvas.drawRoundRect(new RectF(tipWidth, 0.0F, tagWidth, height), radius, radius, (Paint) this.paint);
			Path path = new Path();
			path.lineTo(bodyStart, 0.0F);
			path.lineTo(bodyStart, height);
			path.lineTo(0.0F, height);
			path.lineTo(tipWidth, height / 2.0F);
			canvas.drawPath(path, (Paint) this.paint);
			canvas.restore();
			return Unit.INSTANCE;
		}
		// Any type other than 0 or 1 throws a NullPointerException.
		default:
			throw null;
		}
	}
}
