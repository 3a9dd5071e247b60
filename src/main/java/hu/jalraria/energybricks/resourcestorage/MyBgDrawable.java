/*
 * Draws its bitmap tiled across the bounds and shifted vertically by an offset that animateBy
 * advances. The repeating shader is built on the first draw that has a bitmap and is reused after
 * that.
 */
package hu.jalraria.energybricks.resourcestorage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class MyBgDrawable extends BitmapDrawable {

    private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private boolean mRebuildShader = true;
    private Matrix mMatrix = new Matrix();
    private float anFrame  = 0;
    
    public MyBgDrawable(Bitmap bmp){
        super(bmp);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            if (mRebuildShader) {
                BitmapShader shader = new BitmapShader(bitmap,
                                                       Shader.TileMode.REPEAT,
                                                       Shader.TileMode.REPEAT);
                mPaint.setShader(shader);
                mRebuildShader = false;
            }
            
            // The translation moves the tiles, not the bounds, so the whole area stays covered at
            // any offset.
            mMatrix.setTranslate(0, anFrame);
            canvas.save();
            // concat adds the scroll to the canvas transform, and restore brings the previous one
            // back.
            canvas.concat(mMatrix);
            canvas.drawRect(getBounds(), mPaint);
            canvas.restore();
        }
    }


    public void animateBy(float amount){
        anFrame+= amount;
        // Wraps the offset back into one bitmap height. Example: height 64, offset 60,
        // animateBy(10) gives 70, then 6. Negative amounts are not wrapped.
        while (anFrame > getBitmap().getHeight())
        	anFrame-=getBitmap().getHeight();
        	
    }

    
}
