/*
 * Draws a given string into a light-grey bitmap as a verification picture, giving each character a
 * random colour, boldness, skew, size and position and then drawing 20 random lines across it.
 * Sizes are declared in dp and converted to pixels through DpToPxUtil for each call. A lazily
 * created shared instance keeps the last string drawn, which getCode returns.
 */
package com.prilero.legend.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * <li>
 * 类说明：验证图片的工具
 *
 */
public class CheckCodeUtils {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CheckCodeUtils mCodeUtils;

    /**
     * 设定宽高
     */
    private static final int DEFAULT_WIDTH = 150;
    private static final int DEFAULT_HEIGHT = 50;
    /**
     * 字体大小
     */
    private static final int DEFAULT_FONT_SIZE = 15;
    /**
     * 干扰线数量
     */
    private static final int DEFAULT_LINE_NUMBER = 20;
    /**
     * padding值
     */
    private static final int BASE_PADDING_LEFT = 11, RANGE_PADDING_LEFT = 20, BASE_PADDING_TOP = 30, RANGE_PADDING_TOP = 10;

    // 默认色值：浅灰色
    private static final int DEFAULT_COLOR = Color.rgb(238, 238, 238);
    /**
     * 随机数生成器
     */
    private Random mRandom = new Random();

    /**
     * Empty until the first createBitmap call, then the last string drawn.
     */
    private String mCodeMsg = "";


    public static CheckCodeUtils getInstance() {
        if (mCodeUtils == null) {
            mCodeUtils = new CheckCodeUtils();
        }
        return mCodeUtils;
    }

    /**
     * <li>
     * 描述：根据传入的字符串生成图片
     */
    public Bitmap createBitmap(Context mContext, String codeMsg) {
        int mPaddingLeft = 0, mPaddingTop = 0;
        // Bitmap size is fixed by these constants, not by the string length.
        int default_width = DpToPxUtil.dip2px(mContext, DEFAULT_WIDTH);
        int default_height = DpToPxUtil.dip2px(mContext, DEFAULT_HEIGHT);
        Bitmap bp = Bitmap.createBitmap(default_width, default_height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bp);

        mCodeMsg = codeMsg;

        c.drawARGB(0, 0, 0, 0);

        c.drawColor(DEFAULT_COLOR);
        // 创建画笔对象
        Paint paint = new Paint();
        int default_font_size = DpToPxUtil.dip2px(mContext, DEFAULT_FONT_SIZE);
        int base_padding_left = DpToPxUtil.dip2px(mContext, BASE_PADDING_LEFT);
        int range_padding_left = DpToPxUtil.dip2px(mContext, RANGE_PADDING_LEFT);
        int base_padding_top = DpToPxUtil.dip2px(mContext, BASE_PADDING_TOP);
        int range_padding_top = DpToPxUtil.dip2px(mContext, RANGE_PADDING_TOP);

        // A null codeMsg throws here on length().
        for (int i = 0; i < mCodeMsg.length(); i++) {
            // 随机样式
            randomTextStyle(paint);
            // 随机文字大小
            int texe_size = default_font_size + mRandom.nextInt(20);
            // The random extra of 0 to 19 is added in pixels, not dp; for example a 30 px base
            // font gives sizes 30 to 49.
            paint.setTextSize(texe_size);
            // 随机padding值
            mPaddingLeft = mPaddingLeft + base_padding_left + mRandom.nextInt(range_padding_left);
            // Top offset does not accumulate; every baseline falls independently between base and
            // base plus range minus one.
            mPaddingTop = base_padding_top + mRandom.nextInt(range_padding_top);
            // 绘制字符
            char character = codeMsg.charAt(i);
            c.drawText(character + "", mPaddingLeft, mPaddingTop, paint);
        }

        // 绘制干扰线
        for (int i = 0; i < DEFAULT_LINE_NUMBER; i++) {
            // Lines are drawn after the text so they cross the characters; drawLine resets colour
            // and stroke but the last character's bold and skew stay on the paint.
            drawLine(c, paint, default_width, default_height);
        }

        c.save();
        c.restore();
        return bp;
    }

    /**
     * <li>
     * 描述：获取字符串
     */
    public String getCode() {
        return mCodeMsg;
    }

    /**
     * 绘制干扰线
     */
    private void drawLine(Canvas c, Paint paint, int default_width, int default_height) {
        // Both ends are uniform within the bitmap; nextInt requires width and height above zero.
        int mColor = randomColor();
        int startX = mRandom.nextInt(default_width);
        int startY = mRandom.nextInt(default_height);
        int stopX = mRandom.nextInt(default_width);
        int stopY = mRandom.nextInt(default_height);
        paint.setStrokeWidth(1);
        paint.setColor(mColor);
        c.drawLine(startX, startY, stopX, stopY, paint);

    }

    /**
     * 获取随机的颜色
     */
    public int randomColor() {
        Random randomnumber = new Random();
        // 产生0-199的随机数
        String R = Integer.toHexString(randomnumber.nextInt(200)).toUpperCase();
        String g = Integer.toHexString(randomnumber.nextInt(200)).toUpperCase();
        String b = Integer.toHexString(randomnumber.nextInt(200)).toUpperCase();
        // Each channel is 0 to 199 in hex, padded to two digits so parseColor gets #RRGGBB; for
        // example 10 gives "A", padded to "0A". Capping at 199 keeps every channel below the
        // background's 238.
        R = R.length() == 1 ? "0" + R : R;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;
        return Color.parseColor("#" + R + g + b);
    }

    /**
     * 随机生成样式
     */
    private void randomTextStyle(Paint paint) {

        int color = randomColor();
        paint.setColor(color);
        // 加粗
        boolean fakeBold = mRandom.nextBoolean();
        paint.setFakeBoldText(fakeBold);
        // 斜体系数
        float textSkewX = mRandom.nextInt(11) / 10f;
        // 随机正负

        textSkewX = mRandom.nextBoolean() ? textSkewX : -textSkewX;
        // Skew ranges from -1.0 to 1.0 in steps of 0.1; for example nextInt 3 with a false sign
        // gives -0.3.
        paint.setTextSkewX(textSkewX);
    }

    /**
     * 生成指定范围内的随机数
     *
     * @param min 最小值
     * @param max 最大值
     * @return 随机数
     */
    private int randomNumber(int min, int max) {
        // Inclusive of both ends; for min 2 and max 5 the value is truncated from 2.0 up to just
        // under 6.0, giving 2 to 5.
        return (int) (Math.random() * (max - min + 1) + min);
    }
}
