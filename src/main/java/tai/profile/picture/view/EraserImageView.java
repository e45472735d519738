/*
 * Shows a picture the user can either move, zoom and rotate, or erase with finger strokes. mBitmap
 * keeps the source, and mCacheBitmap is a working copy drawn through mCacheCanvas. Strokes go onto
 * that copy with a transparent DST_IN paint, and each finished stroke is recorded with its width
 * so that undo can rebuild the copy from the source. The host feeds touch events to onTouch, which
 * maps points through the inverse of mMatrix so that strokes land in bitmap pixels. setBitmap must
 * run before any touch, undo or reset; openEditor, closeEditor and applyState switch between
 * viewing and erasing.
 */
package tai.profile.picture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.LinkedList;

public class EraserImageView extends AppCompatImageView
{
    private static final int NONE = 0;// 初始状态
    private static final int DRAG = 1;// 拖动

    private static final int ZOOM = 2;// 缩放

    /**
     * Holds NONE, DRAG or ZOOM and only affects the gesture while erasing is off.
     */
    private int mMode;

    private final Matrix mMatrix;

    /**
     * Snapshot of mMatrix at the start of a gesture; each move rebuilds from it, so transforms
     * don't pile up across move events.
     */
    private final Matrix mSavedMatrix;

    /**
     * Finished strokes in order, each with its width; undo replays all but the last onto a fresh
     * copy of mBitmap.
     */
    private final LinkedList<RecordPath> mRecordPaths;

    /**
     * Finger distance when the second pointer went down, used as the denominator of the zoom
     * ratio.
     */
    private float mDist;

    private float mOldRotation;

    /**
     * View-space point of the last touch: the drag origin when not erasing, and updated on every
     * erase move.
     */
    private final PointF mPrePoint;

    private final PointF mMidPoint;

    private Bitmap mBitmap, mCacheBitmap;

    private Canvas mCacheCanvas;

    private Paint mPaint;

    private Path mPath;

    private boolean mIsErase;

    /**
     * Stroke width in bitmap pixels, since paths are drawn on mCacheCanvas in bitmap coordinates.
     */
    private float mSize;

    private DrawCallBack mDrawCallBack;

    public EraserImageView(Context context)
    {
        super(context);
        mSize = 5f;
        mMode = NONE;
        mMatrix = new Matrix();
        mSavedMatrix = new Matrix();
        mDist = 1f;
        mOldRotation = 0f;
        mPrePoint = new PointF();
        mMidPoint = new PointF();
        mRecordPaths = new LinkedList<>();
        init();
    }

    public EraserImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mSize = 5f;
        mMode = NONE;
        mMatrix = new Matrix();
        mSavedMatrix = new Matrix();
        mDist = 1f;
        mOldRotation = 0f;
        mPrePoint = new PointF();
        mMidPoint = new PointF();
        mRecordPaths = new LinkedList<>();
        init();
    }

    public EraserImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mSize = 5f;
        mMode = NONE;
        mMatrix = new Matrix();
        mSavedMatrix = new Matrix();
        mDist = 1f;
        mOldRotation = 0f;
        mPrePoint = new PointF();
        mMidPoint = new PointF();
        mRecordPaths = new LinkedList<>();
        init();
    }

    /**
     * Fits a larger bitmap inside the view by its limiting side: 2000x1000 in a 1000x1000 view has
     * ratio 2 > 1, so scale = 0.5, giving 1000x500 shifted down by 250. A bitmap that already fits
     * is only centred, never enlarged.
     */
    private void center()
    {
        mMatrix.reset();
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float width = mBitmap.getWidth();
        float height = mBitmap.getHeight();

        if ((width > viewWidth) || (height > viewHeight))
        {
            float scale;
            if (width / height > viewWidth / viewHeight)
            {
                scale = viewWidth / width;
            }
            else
            {
                scale = viewHeight / height;
            }
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate((viewWidth - width * scale) / 2, (viewHeight - height * scale) / 2);
        }
        else
        {
            mMatrix.postTranslate((viewWidth - width) / 2, (viewHeight - height) / 2);
        }
        setImageMatrix(mMatrix);
    }

    /**
     * Reports true while at least one stroke is recorded, so the host can enable undo or apply.
     */
    private void doCallBack()
    {
        if (mDrawCallBack == null)
        {
            return;
        }

        mDrawCallBack.hasDraw(!mRecordPaths.isEmpty());
    }

    private void init()
    {
        mPaint = new Paint();
        // Under DST_IN the destination keeps its colour times the paint's alpha, so an alpha of 0
        // clears every pixel the stroke covers.
        mPaint.setAlpha(0);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    private void midPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees of the line from the second finger to the first; zoom uses the change in
     * this angle for rotation.
     */
    private float rotation(MotionEvent event)
    {
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * isReset clears the stroke history; undo passes false so it can replay the remaining strokes.
     */
    private void setCoverBitmap(Bitmap bitmap, boolean isReset)
    {
        if ((mCacheBitmap != null) && (!mCacheBitmap.isRecycled()))
        {
            mCacheBitmap.recycle();
            mCacheBitmap = null;
            mCacheCanvas = null;
        }
        // ARGB_8888 is needed so that erased pixels can hold zero alpha whatever the source config
        // is.
        mCacheBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas();
        mCacheCanvas.setBitmap(mCacheBitmap);
        mCacheCanvas.drawBitmap(bitmap, 0, 0, null);
        if (isReset)
        {
            mRecordPaths.clear();
        }
    }

    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns a bitmap built by Bitmap.createBitmap from the current erased picture, not from the
     * source.
     */
    public Bitmap getBitmap()
    {
        return Bitmap.createBitmap(mCacheBitmap);
    }

    public boolean isDoErase()
    {
        return !mRecordPaths.isEmpty();
    }

    public void onTouch(MotionEvent event)
    {
        // The inverted copy maps view coordinates back to bitmap pixels, so strokes follow the
        // picture however it is moved or zoomed.
        Matrix matrix = new Matrix();
        matrix.set(mMatrix);
        matrix.invert(matrix);
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_POINTER_DOWN:
                mDist = spacing(event);
                mOldRotation = rotation(event);
                // Zoom starts only with fingers more than 10 px apart, which keeps the ratio
                // newDist / mDist away from division by a tiny distance.
                if (mDist > 10f)
                {
                    mSavedMatrix.set(mMatrix);
                    midPoint(mMidPoint, event);
                    mMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mSavedMatrix.set(mMatrix);
                mPrePoint.set(event.getX(), event.getY());
                float[] do_points = new float[] {mPrePoint.x, mPrePoint.y};
                matrix.mapPoints(do_points);
                // A new path starts on every first touch, but it is recorded only if erasing is on
                // when the finger lifts.
                mPath = new Path();
                mPath.moveTo(do_points[0], do_points[1]);
                mMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After one of two fingers lifts, later moves do nothing until a fresh first
                // touch.
                mMode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (mIsErase && (mPath != null))
                {
                    RecordPath do_path = new RecordPath();
                    do_path.size = mSize;
                    do_path.path = mPath;
                    mRecordPaths.add(do_path);
                    doCallBack();
                    mPath = null;
                }
                mMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // While erasing, moves draw and never change mMatrix, although setImageMatrix
                // still runs below.
                if (mIsErase)
                {
                    float[] before_points = new float[] {mPrePoint.x, mPrePoint.y};
                    float[] after_points = new float[] {event.getX(), event.getY()};
                    matrix.mapPoints(before_points);
                    matrix.mapPoints(after_points);
                    mPaint.setStrokeWidth(mSize);
                    mPrePoint.set(event.getX(), event.getY());
                    if (mPath != null)
                    {
                        mPath.lineTo(after_points[0], after_points[1]);
                        // The whole growing path is redrawn each move; erasing is idempotent, so
                        // overlap with earlier segments changes nothing.
                        mCacheCanvas.drawPath(mPath, mPaint);
                    }
                    setImageBitmap(mCacheBitmap);
                }
                else
                {
                    if (mMode == DRAG)
                    {
                        // The offset is measured from the touch-down point against the saved
                        // matrix, so it is the total drag and not a per-move step.
                        mMatrix.set(mSavedMatrix);
                        mMatrix.postTranslate(event.getX() - mPrePoint.x,
                                event.getY() - mPrePoint.y);
                    }
                    else if ((mMode == ZOOM))
                    {
                        float newRot = rotation(event);
                        float r = newRot - mOldRotation;
                        float scale;
                        float newDist = spacing(event);
                        if (newDist > 10f)
                        {
                            mMatrix.set(mSavedMatrix);
                            scale = newDist / mDist;
                            // The change is halved around 1: a ratio of 2 becomes 1.5 and 0.5
                            // becomes 0.75.
                            if (scale > 1)
                            {
                                scale = 1 + (scale - 1) / 2;
                            }
                            else
                            {
                                scale = 1 - (1 - scale) / 2;
                            }
                            mMatrix.postScale(scale, scale, mMidPoint.x, mMidPoint.y);
                            // Rotation is halved as well; both scale and rotation pivot on the
                            // midpoint taken when the second finger went down.
                            mMatrix.postRotate(r / 2, mMidPoint.x, mMidPoint.y);
                        }
                    }
                }
                break;
            default:
                break;
        }
        setImageMatrix(mMatrix);
    }

    /**
     * Drops all strokes, restores the source picture and reports that nothing is drawn.
     */
    public void reset()
    {
        setCoverBitmap(mBitmap, true);
        setImageBitmap(mCacheBitmap);
        doCallBack();
    }

    /**
     * The previous source is recycled, so the caller must not use the old bitmap afterwards.
     * isLayout posts center so it runs once the view has its size.
     */
    public void setBitmap(Bitmap bitmap, boolean isLayout)
    {
        if ((mBitmap != null) && (!mBitmap.isRecycled()))
        {
            mBitmap.recycle();
        }
        mBitmap = bitmap;
        setCoverBitmap(bitmap, true);
        setImageBitmap(mCacheBitmap);
        if (isLayout)
        {
            post(this::center);
        }
    }

    /**
     * 回调
     */
    public void setDrawCallBack(DrawCallBack drawCallBack)
    {
        mDrawCallBack = drawCallBack;
    }

    public void setErase(boolean isErase)
    {
        this.mIsErase = isErase;
    }

    /**
     * Starts erasing on the current picture.
     */
    public void openEditor()
    {
        setErase(true);
    }

    /**
     * Leaves erasing and drops the strokes made since the picture was last set or applied.
     */
    public void closeEditor()
    {
        reset();
        setErase(false);
    }

    /**
     * Leaves erasing and keeps the strokes: the erased picture becomes the new source.
     */
    public void applyState()
    {
        // Passes a copy because setCoverBitmap recycles mCacheBitmap; the erased picture becomes
        // the source and the stroke history is cleared.
        setBitmap(mCacheBitmap.copy(Bitmap.Config.ARGB_8888, true), false);
        setErase(false);
        doCallBack();
    }

    public void setSize(float size)
    {
        mSize = size;
    }

    /**
     * With three strokes, the cache is rebuilt from mBitmap, the last stroke is removed and two
     * are replayed, each at its own width.
     */
    public void undo()
    {
        if (mRecordPaths.isEmpty())
        {
            return;
        }
        setCoverBitmap(mBitmap, false);
        mRecordPaths.removeLast();
        for (RecordPath recordPath : mRecordPaths)
        {
            mPaint.setStrokeWidth(recordPath.size);
            mCacheCanvas.drawPath(recordPath.path, mPaint);
        }
        setImageBitmap(mCacheBitmap);
        doCallBack();
    }

    public interface DrawCallBack
    {
        void hasDraw(boolean hasPath);
    }

    public static class RecordPath
    {
        public float size;

        public Path path;

        /**
         * The private constructor means only this view creates stroke records.
         */
        private RecordPath()
        {
        }
    }
}
