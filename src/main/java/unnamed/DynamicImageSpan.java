/*
 * Supplies an inline picture for text, fetched by uri through a BookSource and held only through a
 * soft reference so memory pressure can drop it. getDrawable first reuses the cached drawable,
 * then tries a direct load, then starts a background load with a SpanLoader callback while
 * returning a placeholder. setBitmap stores a loaded bitmap and its pixel size for later
 * getDrawable calls.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

public final class DynamicImageSpan extends DrawableSource {
   public final BookSource source;
   public final String uri;
   public final int maxSize;
   /**
    * Set once a background load is requested, so later getDrawable calls skip both loads while it
    * stays set.
    */
   public boolean loading;
   public long lastLoadTime;
   public int width;
   public int height;
   /**
    * Soft, so the garbage collector may clear it; getScaledDrawable then returns null and
    * getDrawable falls back to loading.
    */
   public SoftReference<Drawable> drawableRef;
   public boolean hasNoUri;

   public DynamicImageSpan(BookSource source, String uri, int maxSize) {
      super();
      this.source = source;
      this.uri = uri;
      this.maxSize = maxSize;
      this.drawableRef = new SoftReference<>(null);
      this.hasNoUri = this.uri == null;
   }

   /**
    * Reapplies bounds on every call, so the one cached drawable takes whatever box the latest
    * caller asked for.
    */
   public final Drawable getScaledDrawable(BoxMetrics dimensions) {
      Drawable drawable = this.drawableRef.get();
      if (drawable == null) {
         return null;
      } else {
         drawable.setBounds(new Rect(0, 0, dimensions.width, dimensions.height));
         return drawable;
      }
   }

   @Override
   public Drawable getDrawable() {
      this.active = true;
      // Pictures are sized as if their pixels were density-independent, as the text is.
      BoxMetrics dimensions = ImageSizeCalculatorHolder.getImageSizeCalculator().calculate(this.width, this.height, AppContext.getContext().getResources().getDisplayMetrics().density);
      Drawable drawable = this.getScaledDrawable(dimensions);
      if (drawable != null) {
         return drawable;
      } else {
         if (this.uri != null && !this.loading) {
            // Without a uri, retry only after the last attempt is older than 10 seconds
            boolean canLoad = !this.hasNoUri || System.currentTimeMillis() - this.lastLoadTime > (long)10000;
            if (canLoad) {
               // A load that hands back a bitmap directly; on null, or if the soft reference is
               // already cleared, control falls through to the background request.
               Bitmap bitmap = this.source.loadImage(this.uri, this.maxSize);
               if (bitmap != null) {
                  this.setBitmap(bitmap);
                  drawable = this.getScaledDrawable(dimensions);
                  if (drawable != null) {
                     return drawable;
                  }
               }

               // Marked before the request so repeated draws while it is pending do not send a
               // second one.
               this.loading = true;
               int screenWidth = ImageSizeCalculatorHolder.getImageSizeCalculator().maxImageSize;
               this.source.loadImage(this.uri, this.maxSize, screenWidth, new SpanLoader(this));
            }
         }

         // A known size gets an empty transparent box of that size so the surrounding text keeps
         // its layout, e.g. a 300x200 box reserves that space; a zero area gets an icon instead,
         // chosen by style and by whether a uri exists.
         if (dimensions.width * dimensions.height > 0) {
            ColorDrawable drawable1 = new ColorDrawable(Color.TRANSPARENT);
            drawable1.setBounds(new Rect(0, 0, dimensions.width, dimensions.height));
            return drawable1;
         } else {
            int iconRes;
            if (this.isAlternateStyle()) {
               iconRes = this.hasNoUri ? 2131165388 : 2131165387;
            } else {
               iconRes = this.hasNoUri ? 2131165340 : 2131165339;
            }

            this.active = false;
            Drawable drawable1 = LocaleUtils.getDrawable(AppContext.getContext(), iconRes);
            DrawableUtilsKt.setBoundsOrIntrinsic(drawable1, 0, 0, 3);
            return drawable1;
         }
      }
   }

   @Override
   public String toString() {
      // Reads e.g. DynamicImageSpan@1234(800x600), the identity hash telling spans of the same
      // size apart.
      return StringBuilders.finish(StringBuilders.newBuilder("DynamicImageSpan@").append(System.identityHashCode(this)).append('(').append(this.width).append('x'), this.height, ')');
   }

   /**
    * Records the bitmap's pixel size, e.g. 800x600, which getDrawable then passes to the size
    * calculator; building the drawable with the app resources makes it scale by screen density.
    */
   public final void setBitmap(Bitmap image) {
      this.width = image.getWidth();
      this.height = image.getHeight();
      Resources res = AppContext.getContext().getResources();
      BitmapDrawable drawable = new BitmapDrawable(res, image);
      DrawableUtilsKt.setBoundsOrIntrinsic(drawable, 0, 0, 3);
      this.drawableRef = new SoftReference<>(drawable);
   }
}
