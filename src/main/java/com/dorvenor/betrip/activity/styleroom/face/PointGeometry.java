/*
 * Stateless static geometry on PointF lists: a closed smoothed Path, bounding boxes, rotation
 * about a center, and scaling in a rotated frame. Every method returns new objects and leaves the
 * input points unmodified, because rotatePoint builds a fresh PointF that the scaling steps then
 * mutate. The rotation uses the same matrix as FacePointDetector.getRotatedFacePoints. zoomPoints
 * and scalePoints share one sequence: find the centroid, undo the rotation, scale along the axes,
 * then rotate back. Apart from toPath and rotatePoints, every method reads element 0 and throws on
 * an empty list.
 */
package com.dorvenor.betrip.activity.styleroom.face;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** 안면 조작에 관련된 좌표·다각형 관련 기하학처리 */
public final class PointGeometry {
    // 외곽선 pnt로부터 곡선화 된 Path를 얻는다
    public static final Path toPath(List<? extends PointF> pnt) {
        // An empty list gives an empty Path. A one-point list throws, because k = 0 - 2 + 1 is
        // still negative.
        Path path = new Path();
        int size = pnt.size();
        for (int i = 0; i < size; ++i) {
            // k and l wrap to the end of the list. For example, with 4 points, i = 0 gives k = 2
            // and l = 3, so the curve closes back on the first segment.
            int k = i - 2;
            if (k < 0) {
                k += size;
            }
            int l = i - 1;
            if (l < 0) {
                l += size;
            }

            // 이전 점 a를 제어점으로, 인접한 두 변의 중점 c, d를 잇는다
            PointF p = pnt.get(k);
            PointF a = pnt.get(l);
            PointF b = pnt.get(i);

            PointF c = new PointF((a.x + p.x) / 2, (a.y + p.y) / 2);
            PointF d = new PointF((b.x + a.x) / 2, (b.y + a.y) / 2);

            // Only the first segment starts with moveTo. Each later c equals the previous d, so
            // the segments join without gaps, and the last d equals the first c, which closes the
            // shape.
            if (i == 0) {
                path.moveTo(c.x, c.y);
            }
            path.quadTo((a.x), (a.y), (d.x), (d.y));
        }
        return path;
    }

    // 점 목록을 감싸는 Rect
    public static final Rect toBoundingRect(List<? extends PointF> pnt) {
        RectF r = getBounds(pnt);
        // The int casts truncate toward zero, so 3.7 becomes 3 and -1.5 becomes -1. The Rect can
        // therefore lose up to one pixel on each side.
        return new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
    }

    /**
     * 점 목록을 감싸는 RectF
     * @param pnt       점 목록
     * @return          경계
     */
    public static final RectF getBounds(List<? extends PointF> pnt){
        // Throws on an empty list. The else-if is enough because left never exceeds right, so no
        // value can be both above right and below left.
        float left = pnt.get(0).x;
        float right = pnt.get(0).x;
        float top = pnt.get(0).y;
        float bottom = pnt.get(0).y;
        for (int i = 1, size = pnt.size(); i < size; i++) {
            if (pnt.get(i).x > right) {
                right = pnt.get(i).x;
            } else if (pnt.get(i).x < left) {
                left = pnt.get(i).x;
            }
            if (pnt.get(i).y > bottom) {
                bottom = pnt.get(i).y;
            } else if (pnt.get(i).y < top) {
                top = pnt.get(i).y;
            }
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * 점 목록의 경계를 중심 기준으로 가로 xScaleProp배, 세로 yScaleProp배로 늘린다
     * @param pnt           점 목록
     * @param xScaleProp    가로 배율
     * @param yScaleProp    세로 배율
     * @return              늘린 경계
     */
    public static final RectF getScaledBounds(List<? extends PointF> pnt, float xScaleProp, float yScaleProp){
        float left = pnt.get(0).x;
        float right = pnt.get(0).x;
        float top = pnt.get(0).y;
        float bottom = pnt.get(0).y;
        for (int i = 1, size = pnt.size(); i < size; i++) {
            if (pnt.get(i).x > right) {
                right = pnt.get(i).x;
            } else if (pnt.get(i).x < left) {
                left = pnt.get(i).x;
            }
            if (pnt.get(i).y > bottom) {
                bottom = pnt.get(i).y;
            } else if (pnt.get(i).y < top) {
                top = pnt.get(i).y;
            }
        }

        // The box grows by half the extra size on each side. For example, a width of 100 at scale
        // 1.2 gives dx = 10, so the width becomes 120. A scale below 1 shrinks the box, and 0
        // collapses it to its center.
        float dx = (xScaleProp - 1) * 0.5f * (right - left);
        float dy = (yScaleProp - 1) * 0.5f * (bottom - top);

        return new RectF(left - dx, top - dy, right + dx, bottom + dy);
    }

    /**
     * 점 목록을 center 기준으로 rotRad만큼 회전시킨다
     */
    public static final List<PointF> rotatePoints(List<? extends PointF> list, PointF center, double rotRad) {
        List<PointF> result = new ArrayList<>();
        for (PointF pnt : list) {
            // Rotates about center using the standard 2D matrix. For example, center (0,0), point
            // (1,0) and rotRad PI/2 give about (0,1). With y pointing down, a positive angle turns
            // the point clockwise on screen.
            double x = Math.cos(rotRad) * (pnt.x - center.x) - Math.sin(
                    rotRad) * (pnt.y - center.y) + center.x;
            double y = Math.sin(rotRad) * (pnt.x - center.x) + Math.cos(
                    rotRad) * (pnt.y - center.y) + center.y;
            result.add(new PointF((float) x, (float) y));
        }
        return result;
    }

    /**
     * 특정 점을 특정의 원점을 기준으로 회전시킨다
     * @param center    회전 중심
     * @param p         대상 점
     * @param rotRad    회전 각도 (라디안)
     * @return          처리한 결과 좌표
     */
    public static final PointF rotatePoint(PointF center, PointF p, double rotRad) {
        double x = Math.cos(rotRad) * (p.x - center.x) - Math.sin(
                rotRad) * (p.y - center.y) + center.x;
        double y = Math.sin(rotRad) * (p.x - center.x) + Math.cos(
                rotRad) * (p.y - center.y) + center.y;
        return new PointF((float) x, (float) y);
    }


    /**
     *
     * @param xyArray   원본
     * @param zoomIdx   스케일 대상 idx
     * @param rot       회전 각도 (라디안)
     * @param xProp     늘이는 비율
     * @param yProp     늘이는 비율
     * @return          스케일된 점 목록
     */
    public static final List<PointF> zoomPoints(List<? extends PointF> xyArray, List<Integer> zoomIdx, double rot, float xProp, float yProp){
        // Only the positions listed in zoomIdx are replaced in this copy; an index outside the
        // list makes set throw.
        List<PointF> scaledXyArray = new ArrayList<>(xyArray);
        // The center is the mean of all points, not the middle of their bounding box. The sum
        // starts from element 0, so an empty list throws.
        PointF center = new PointF(xyArray.get(0).x, xyArray.get(0).y);

        // 중심 계산
        for (int i = 1, size = xyArray.size(); i < size; ++i) {
            center.x += xyArray.get(i).x;
            center.y += xyArray.get(i).y;
        }

        center.x /= xyArray.size();
        center.y /= xyArray.size();

        // 스케일 처리한다
        for (int j : zoomIdx) {
            // Each step reads from the untouched xyArray, so a repeated index recomputes the same
            // value instead of scaling twice.
            PointF pnt = xyArray.get(j);
            // 회전된 상태를 원래로 돌린다
            PointF tmpRotP = rotatePoint(center, pnt, -rot);
            // 중심을 원점으로 옮긴다
            tmpRotP.x -= center.x;
            tmpRotP.y -= center.y;
            // 원점 중심으로 스케일 처리한다
            tmpRotP.x *= xProp;
            tmpRotP.y *= yProp;
            // 원래로 되돌리는 계산을 해 준다
            tmpRotP.x += center.x;
            tmpRotP.y += center.y;
            // 되돌린 시점을 최종 회전 상태로 만든다
            PointF newP = rotatePoint(center, tmpRotP, rot);
            scaledXyArray.set(j, newP);
        }
        return scaledXyArray;
    }

    /**
     * 모든 점을 회전을 고려해 중심 기준으로 스케일한다
     * @param xyArray   원본
     * @param rot       회전 각도 (라디안)
     * @param xProp     늘이는 비율
     * @param yProp     늘이는 비율
     * @return          스케일된 점 목록
     */
    public static final List<PointF> scalePoints(List<? extends PointF> xyArray, double rot, float xProp, float yProp){
        PointF center = new PointF(xyArray.get(0).x, xyArray.get(0).y);

        // 중심 계산
        for (int i = 1, size = xyArray.size(); i < size; ++i) {
            center.x += xyArray.get(i).x;
            center.y += xyArray.get(i).y;
        }

        center.x /= xyArray.size();
        center.y /= xyArray.size();

        // 스케일 처리한다
        List<PointF> scaledXyArray = new ArrayList<>(xyArray);
        // Same steps as zoomPoints, applied to every index.
        for (int i = 0, size = xyArray.size(); i < size; ++i) {
            PointF pnt = xyArray.get(i);
            // 회전을 되돌린 뒤 중심 기준으로 스케일하고 다시 회전시킨다
            PointF tmpRotP = rotatePoint(center, pnt, -rot);
            tmpRotP.x -= center.x;
            tmpRotP.y -= center.y;
            tmpRotP.x *= xProp;
            tmpRotP.y *= yProp;
            tmpRotP.x += center.x;
            tmpRotP.y += center.y;
            PointF newP = rotatePoint(center, tmpRotP, rot);
            scaledXyArray.set(i, newP);
        }
        return scaledXyArray;
    }
}
